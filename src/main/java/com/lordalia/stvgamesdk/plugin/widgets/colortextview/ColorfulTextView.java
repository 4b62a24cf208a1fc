/*
 * A TextView that shows a list of ColorfulText pieces joined in order, each piece colored by its
 * own foreground span.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class ColorfulTextView extends TextView {
    public ColorfulTextView(Context context) {
        this(context, null);
    }

    public ColorfulTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStringList(List<ColorfulText> textList) {
        SpannableStringBuilder builder = initColorfunText(textList);
        setText(builder);
    }

    /**
     * lastTextLength tracks the builder's length, so each span covers exactly its own piece: "ab"
     * then "cde" give spans 0–2 and 2–5. Exclusive-exclusive spans do not spread to text inserted
     * at their edges. An empty list yields empty text.
     */
    private SpannableStringBuilder initColorfunText(List<ColorfulText> textList) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        int lastTextLength = 0;
        for (int i = 0; i < textList.size(); i++) {
            ColorfulText colorfulText = textList.get(i);
            String text = colorfulText.getText();
            int color = colorfulText.getColor();
            int startIndex = lastTextLength;
            int endIndex = startIndex + text.length();

            spanBuilder.append(colorfulText.getText());
            spanBuilder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastTextLength += text.length();
        }
        return spanBuilder;
    }

}
