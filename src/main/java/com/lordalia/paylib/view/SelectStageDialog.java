/*
 * Wraps a full-screen Android Dialog around an inner view that offers three instalment plans of 3,
 * 6 or 12 periods, showing each plan's per-period amount and fee. The caller builds it, passes the
 * amount through setData, registers a confirm listener and calls show. Tapping a plan row records
 * its period count and moves the selection mark to that row. The confirm button hands the count to
 * the listener as the clicked view's tag, or shows a toast when no row has been tapped yet.
 */
package com.lordalia.paylib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SelectStageDialog {

    private Context mContext;

    private Dialog dialog;

    private SelectStageView selectStageView;

    public SelectStageDialog(Context context) {
        mContext = context;
        selectStageView = new SelectStageView(mContext);
        // The content view is created once here and reused each time the dialog is shown, so the
        // chosen plan and the amounts persist between shows.
        dialog = new Dialog(mContext, R.style.dialog_no_title);
        dialog.setContentView(selectStageView);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // Width always fills the screen. Height uses DisplayHelper.int4scalY(1080) except in
        // portrait, where it fills the screen too.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayHelper.int4scalY(1080);
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        dialog.getWindow().setAttributes(layoutParams);
    }

    public void show() {
        // Repeated calls while visible do nothing.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    public void setData(Double amount) {
        selectStageView.initData(amount);
    }

    /**
     * The listener receives the confirm TextView, whose tag is the Integer period count of 3, 6 or
     * 12.
     */
    public void setOnConfirmCallBack(View.OnClickListener onClickListener) {
        selectStageView.setOnConfirm(onClickListener);
    }

    private class SelectStageView extends FrameLayout {

        private PercentRelativeLayout prlStage1;
        private PercentRelativeLayout prlStage2;
        private PercentRelativeLayout prlStage3;
        private TextView tvRate1;
        private TextView tvRate2;
        private TextView tvRate3;
        private TextView tvStage1;
        private TextView tvStage2;
        private TextView tvStage3;
        private TextView tvConfirm;
        private View vIconSelect1;
        private View vIconSelect2;
        private View vIconSelect3;

        /**
         * Fee rates are in parts per thousand of the whole amount, spread evenly over the periods;
         * 23 means 2.3% in total for 3 periods.
         */
        private static final int RATE_STAGE_1 = 23;

        private static final int RATE_STAGE_2 = 45;

        private static final int RATE_STAGE_3 = 75;

        private static final int STAGE_1 = 3;

        private static final int STAGE_2 = 6;

        private static final int STAGE_3 = 12;

        /**
         * stage and selected are only ever set by a row tap and never cleared, so a choice
         * survives dismissing and reshowing the dialog.
         */
        private int stage;

        private boolean selected;

        private View.OnClickListener onConfirm;

        public SelectStageView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        public SelectStageView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public SelectStageView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View contentView = layoutInflater.inflate(R.layout.layout_select_stage, this, true);
            prlStage1 = contentView.findViewById(R.id.prl_stage_1);
            prlStage2 = contentView.findViewById(R.id.prl_stage_2);
            prlStage3 = contentView.findViewById(R.id.prl_stage_3);
            tvStage1 = contentView.findViewById(R.id.tv_stage_1);
            tvStage2 = contentView.findViewById(R.id.tv_stage_2);
            tvStage3 = contentView.findViewById(R.id.tv_stage_3);
            tvRate1 = contentView.findViewById(R.id.tv_rate_1);
            tvRate2 = contentView.findViewById(R.id.tv_rate_2);
            tvRate3 = contentView.findViewById(R.id.tv_rate_3);
            vIconSelect1 = contentView.findViewById(R.id.v_icon_select_1);
            vIconSelect2 = contentView.findViewById(R.id.v_icon_select_2);
            vIconSelect3 = contentView.findViewById(R.id.v_icon_select_3);
            tvConfirm = contentView.findViewById(R.id.tv_confirm);
            prlStage1.setOnClickListener(onClickListener);
            prlStage2.setOnClickListener(onClickListener);
            prlStage3.setOnClickListener(onClickListener);
            tvConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected) {
                        ToastUtil.getInstance(v.getContext()).makeText("请选择具体的分期数");
                        return;
                    }
                    if (onConfirm != null) {
                        // The tag is set just before the callback so the listener can read the
                        // chosen period count from the view.
                        v.setTag(stage);
                        onConfirm.onClick(v);
                    }
                }
            });
        }

        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * initView assigns it to the rows.
         */
        private View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                selected = true;
                // Clear all three marks first so exactly one row shows as selected after any tap.
                vIconSelect1.setBackgroundResource(R.drawable.icon_circular_no_selected);
                vIconSelect2.setBackgroundResource(R.drawable.icon_circular_no_selected);
                vIconSelect3.setBackgroundResource(R.drawable.icon_circular_no_selected);
                if (viewId == R.id.prl_stage_1) {
                    stage = STAGE_1;
                    vIconSelect1.setBackgroundResource(R.drawable.icon_circular_selected);
                } else if (viewId == R.id.prl_stage_2) {
                    stage = STAGE_2;
                    vIconSelect2.setBackgroundResource(R.drawable.icon_circular_selected);
                } else if (viewId == R.id.prl_stage_3) {
                    stage = STAGE_3;
                    vIconSelect3.setBackgroundResource(R.drawable.icon_circular_selected);
                }
            }
        };

        public void initData(Double amount) {
            // A null, zero or negative amount returns early and leaves the plan texts as the
            // layout defines them.
            if (amount == null || amount <= 0) {
                return;
            }
            // The cast drops any fraction (99.9 becomes 99), and the resulting integer is treated
            // as hundredths when divided by 100.00 for display.
            int amount2Fen = (int) (amount * 1.0);
            stage3(amount2Fen);
            stage6(amount2Fen);
            stage12(amount2Fen);
        }

        /**
         * The principal and the fee are each divided with integer division, which rounds down. For
         * 10000, principal is 3333 and fee is 230000/3/1000 = 76, so the texts read ￥34.09*3期 and
         * a fee of ￥0.76 per period.
         */
        private void stage3(int amount2Fen) {
            int amourt = amount2Fen / STAGE_1;
            // Int arithmetic: amount2Fen * rate must fit in an int, or it wraps before the
            // divisions.
            int tax = (amount2Fen * RATE_STAGE_1 / STAGE_1) / 1000;
            tvStage1.setText("￥" + (amourt + tax) / 100.00 + "*3期");
            tvRate1.setText("含手续费￥" + tax / 100.00 + "/期");
        }

        private void stage6(int amount2Fen) {
            int amourt = amount2Fen / STAGE_2;
            // For 10000, principal is 1666 and fee is 450000/6/1000 = 75, which gives ￥17.41 for
            // each of 6 periods.
            int tax = (amount2Fen * RATE_STAGE_2 / STAGE_2) / 1000;
            tvStage2.setText("￥" + (amourt + tax) / 100.00 + "*6期");
            tvRate2.setText("含手续费￥" + tax / 100.00 + "/期");
        }

        private void stage12(int amount2Fen) {
            int amourt = amount2Fen / STAGE_3;
            // For 10000, principal is 833 and fee is 750000/12/1000 = 62, which gives ￥8.95 for
            // each of 12 periods.
            int tax = (amount2Fen * RATE_STAGE_3 / STAGE_3) / 1000;
            tvStage3.setText("￥" + (amourt + tax) / 100.00 + "*12期");
            tvRate3.setText("含手续费￥" + tax / 100.00 + "/期");
        }

        public void setOnConfirm(View.OnClickListener onConfirm) {
            this.onConfirm = onConfirm;
        }

    }
}
