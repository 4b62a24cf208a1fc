/*
 * Dialog where the user spends points on exchange items, working with ExchangePresenter through
 * the ExchangeContract callbacks. Showing the dialog loads the list into the grid. Picking an item
 * opens a confirm panel, and OK either closes the dialog when points are short or asks the
 * presenter to exchange the item. On success the dialog refreshes the score and balance, plays a
 * reward animation and goes back to the grid. totalScore is -1 until the presenter reports a
 * parseable score, and that unknown value counts as enough points. Every dismiss notifies the
 * OnExchangeCompleteListener.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Exchange;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.presenter.ExchangePresenter;
import com.lordalia.stvgamesdk.plugin.ui.adapter.ExchangeAdapter;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.List;

public class ExchangeWindow extends BaseMvpDialog<ExchangeContract.View, ExchangePresenter> implements
        ExchangeContract.View {
    private static final String TAG = "ExchangeWindow";
    private ScoreTopBarLayout score_top_bar;
    private TextView tv_title;
    private TextView tv_total_ycoin;
    private FocusGridView gv_exchange;
    private ExchangeAdapter adapter;
    private Exchange selectedExchange;
    private List<Exchange> exchanges;
    private Button btn_cancle;
    private Button btn_ok;
    private TextView tv_exchange_desc;
    private PercentRelativeLayout ll_exchange_message;
    private TextView exchangePoints;
    private PercentRelativeLayout rl_animation;
    private View rotatetion_view;
    private TextView xy_mine_gold;

    /**
     * True from a successful exchange until the next list response or list error, so that the
     * refresh after an exchange updates only the balance text and leaves the grid alone.
     */
    private boolean isRefreshYCoin;
    private int totalScore = -1;
    private OnExchangeCompleteListener onExchangeCompleteListener;

    private GradientDrawable messageBg;

    /**
     * The presenter gets this dialog as its view, so its results come back through the callback
     * methods below.
     */
    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    public ExchangeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exchange;
    }

    @Override
    public void initView(View root) {
        initGV(root);
        rotatetion_view = root.findViewById(R.id.rotatetion_view);
        // The rotating view is drawn at 1.5 times its layout size before the rotation runs in
        // startAnimation.
        rotatetion_view.setScaleX(1.5f);
        rotatetion_view.setScaleY(1.5f);
        score_top_bar = (ScoreTopBarLayout) root.findViewById(R.id.score_top_bar);
        score_top_bar.setTitleAndAction("兑换" + SubjectManager.getInstance().getPayDesc(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        tv_title = (TextView) root.findViewById(R.id.tv_title_count);
        tv_exchange_desc = (TextView) root.findViewById(R.id.tv_exchange_desc);
        tv_total_ycoin = (TextView) root.findViewById(R.id.tv_total_ycoin);
        exchangePoints = (TextView) root.findViewById(R.id.text);
        xy_mine_gold = (TextView) root.findViewById(R.id.xy_mine_gold);
        xy_mine_gold.setText("我的" + SubjectManager.getInstance().getPayDesc() + "余额");
        btn_cancle = (Button) root.findViewById(R.id.btn_cancle);
        btn_ok = (Button) root.findViewById(R.id.btn_ok);

        ll_exchange_message = (PercentRelativeLayout) root.findViewById(R.id.ll_exchange_message);
        rl_animation = (PercentRelativeLayout) root.findViewById(R.id.rl_animation);
        // The animation panel stays hidden until swichView(2) shows it.
        rl_animation.setVisibility(View.GONE);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swichView(0);

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When points are short, the confirm panel already shows the shortage text, so OK
                // simply closes the dialog and sends no request.
                if (scoreNotEnough()) {
                    dismiss();
                } else {
                    presenter.exchangeYcoin(selectedExchange.getId());
                }
            }
        });

        // The list is fetched again each time the dialog is shown, not once at creation.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                presenter.getExchangeList();
            }
        });


        // The listener fires on every dismiss, whether or not an exchange took place.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onExchangeCompleteListener != null) {
                    onExchangeCompleteListener.onComplete();
                }
            }
        });


    }

    private void initGV(View root) {

        adapter = new ExchangeAdapter(root.getContext());
        gv_exchange = (FocusGridView) root.findViewById(R.id.gv_exchange);
        gv_exchange.setVerticalSpacing(DisplayHelper.getInstance(root.getContext()).getSizeByMinWidth(30));
        gv_exchange.setAdapter(adapter);

        gv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item drives the confirm text, the score check, the exchange id sent
                // and the reward amount shown after success.
                selectedExchange = adapter.get(position);
                swichView(1);
            }
        });
    }


    /**
     * The title-bar back action also comes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * State 0 shows the title and grid and hides both panels. State 1 hides the title and grid and
     * shows the confirm panel with text for selectedExchange. State 2 hides the confirm panel and
     * shows the animation panel, relying on state 1 having already hidden the grid. Any other
     * value changes nothing. Example: with totalScore 50 and an item costing 80, state 1 shows the
     * shortage text.
     */
    private void swichView(int state) {
        if (state == 0) {
            tv_title.setVisibility(View.VISIBLE);
            gv_exchange.setVisibility(View.VISIBLE);
            ll_exchange_message.setVisibility(View.GONE);
            rl_animation.setVisibility(View.GONE);

        } else if (state == 1) {
            tv_title.setVisibility(View.GONE);
            gv_exchange.setVisibility(View.GONE);
            ll_exchange_message.setVisibility(View.VISIBLE);
            if (scoreNotEnough()) {
                tv_exchange_desc.setText("积分不足，快去赚取积分吧");
            } else {
                String desc = SubjectManager.getInstance().getPayDesc();
                String result = "此次" + desc + "兑换需消耗" + selectedExchange.getIntegralNumber() + "积分，确认是否兑换";
                tv_exchange_desc.setText(result);
            }

        } else if (state == 2) {
            ll_exchange_message.setVisibility(View.GONE);
            rl_animation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Examples: totalScore -1 gives false for any cost, 50 against a cost of 80 gives true, and 80
     * against 80 gives false.
     */
    private boolean scoreNotEnough() {
        return totalScore != -1 && totalScore < selectedExchange.getIntegralNumber();
    }

    /**
     * The large size covers every character except the last two. Example: for num 10 and a
     * two-character desc, the text has length 5, so the span covers indexes 0 to 3, which is
     * "+10".
     */
    private void setNum(int num) {
        String desc = SubjectManager.getInstance().getPayDesc();
        String s = "+" + num + desc;
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayHelper.getInstance
                        (getContext()).getSizeByMinWidth
                        (120)), 0,
                spannableString.length() - 2, Spanned
                        .SPAN_INCLUSIVE_INCLUSIVE);
        exchangePoints.setText(spannableString);
    }


    /**
     * Switches to state 2, then scales exchangePoints from 0.3 to 1 about its centre while fading
     * it in, over 300 ms. fillAfter keeps the final frame. When that ends, rotatetion_view makes
     * one linear turn over 2000 ms, after which the dialog returns to the grid.
     */
    private void startAnimation() {
        swichView(2);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation
                .RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        exchangePoints.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        swichView(0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rotatetion_view.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    void setOnExchangeCompleteListener(OnExchangeCompleteListener onExchangeCompleteListener) {
        this.onExchangeCompleteListener = onExchangeCompleteListener;
    }


    public interface OnExchangeCompleteListener {
        void onComplete();
    }

    /**
     * An empty or unparseable score leaves totalScore unchanged, which may still be -1. Example:
     * "120" gives 120, while "abc" only prints a stack trace.
     */
    void setTotalScore(String score) {
        if (!TextUtils.isEmpty(score)) {
            try {
                totalScore = Integer.valueOf(score);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    @Override
    public void onError(String error) {
        ToastUtil.show(mContext, error);
    }

    @Override
    public void getExchangeListSuccess(ExchangeBean exchangeBean) {
        // A null result is ignored and leaves isRefreshYCoin as it was.
        if (exchangeBean == null) {
            return;
        }
        if (!isRefreshYCoin && exchangeBean.getyCoinList() != null) {
            adapter.replace(exchangeBean.getyCoinList());
            adapter.notifyDataSetChanged();
        }
        // The balance text is updated on every non-null result, including the refresh after an
        // exchange.
        tv_total_ycoin.setText(String.valueOf(exchangeBean.getFundNum()));
        isRefreshYCoin = false;

    }

    @Override
    public void exchangeYCoinSuccess() {
        // Showing state 1 again re-renders the confirm text. The flag is set before the list
        // request so that its response skips the grid. The reward text is set before
        // startAnimation so the scale-in shows the new amount.
        swichView(1);
        isRefreshYCoin = true;
        presenter.getTotalScore();
        presenter.getExchangeList();
        if (UserCenterDialog.userCenterDialog != null) {
            UserCenterDialog.userCenterDialog.getServerInfo();
        }
        setNum(selectedExchange.getYNumber());
        startAnimation();
    }

    @Override
    public void getTotalScoreSuccess(String totalScore) {
        setTotalScore(totalScore);
    }

    /**
     * Clearing the flag here lets a later list load replace the grid again.
     */
    @Override
    public void getExchangeListError(String msg) {
        ToastUtil.show(mContext, msg);
        isRefreshYCoin = false;
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }
}
