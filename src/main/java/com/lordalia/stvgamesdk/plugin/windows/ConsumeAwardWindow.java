/*
 * Callers build the window, then call addData with the gifts. Each gift becomes a white TextView
 * appended to the list, and the focused OK button closes it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;

import java.util.List;

/**
 * The gifts given for a payment (ConsumeAwardHelper): one line per gift, "name x count", and a
 * button that closes it.
 */
public class ConsumeAwardWindow extends BaseDialog {
    private LinearLayout llAwardList;

    public ConsumeAwardWindow(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_consume_award;
    }

    @Override
    public void initView(View view) {
        llAwardList = (LinearLayout) view.findViewById(R.id.ll_award_list);
        View btnOk = view.findViewById(R.id.btn_award_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent, so the screen behind is not dimmed as it is with BaseDialog's
        // default.
        return Color.parseColor("#00000000");
    }

    /**
     * Appends rather than replaces: calling it twice lists both sets, an empty list adds nothing,
     * and a null list throws.
     */
    public void addData(List<PayGift> payGifts) {
        for (PayGift payGift : payGifts) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.WHITE);
            // For example, a gift named Gold with count 5 reads "Gold x5".
            textView.setText(payGift.getGiftName() + " x" + payGift.getGiftNum());
            llAwardList.addView(textView);
        }
    }
}
