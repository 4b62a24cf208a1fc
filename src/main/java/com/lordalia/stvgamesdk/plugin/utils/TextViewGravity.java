package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

public class TextViewGravity {

    /**
     * 当文本过长的时候，设置靠左对齐，默认是靠右对齐
     * @param textView
     */
    public static int setTextViewGravity(TextView textView){
        // Returns -1 for a null view, otherwise the gravity that was applied.
        if(textView==null) return -1;
        Paint  paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        String text = textView.getText().toString();
        float textLength = paint.measureText(text);
        // getWidth is 0 before layout, so any non-empty text measures wider and gets LEFT. The
        // padding is taken off, so the text is compared with the content area only.
        int width = Math.max(0, textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());

        if(textLength>width){
            textView.setGravity(Gravity.LEFT);
            return Gravity.LEFT;
        }else {
            textView.setGravity(Gravity.RIGHT);
            return Gravity.RIGHT;
        }
    }
}
