/*
 * Shows a dialog where the user spends points on a grid of exchange items, confirms one, and sees
 * an animated reward before returning to the grid. Each time the dialog is shown it asks the
 * presenter for the item list, and getExchangeListSuccess fills the grid and the balance label. A
 * grid click stores selectedExchange and opens the confirmation pane; OK asks the presenter to
 * exchange that item. exchangeYCoinSuccess then refreshes the score, the balance and the user
 * center, and plays the reward animation, which ends back on the grid. The totalScore and
 * isRefreshYCoin fields carry state between these presenter callbacks. initView must run first,
 * since every other step uses the views it looks up.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.List;

public class ExchangeWindowPortrait extends BaseMvpDialog<ExchangeContract.View, ExchangePresenter> implements ExchangeContract.View {


    private static final String TAG = "ExchangeWindow";
    /**
     * Holds the exchange items shown in the grid; a clicked position is read back from it to pick
     * the selected item.
     */
    private ExchangeAdapter adapter;

    private FocusGridView gv_exchange;
    private List<Exchange> exchanges;


    private TextView tv_title;
    private ScoreTopBarLayout score_top_bar;

    private TextView tv_exchange_desc;
    private TextView tv_total_ycoin;
    private TextView xy_mine_gold;




    private GradientDrawable messageBg;
    private Button btn_cancle;
    private Button btn_ok;
    private PercentLinearLayout left_menu;
    private PercentLinearLayout exchange_content;
    private PercentLinearLayout y_coin_count;
    private PercentRelativeLayout ll_exchange_message;
    private TextView exchangePoints;
    /**
     * Set only by a grid click and read by scoreNotEnough, the confirmation text, the OK button
     * and exchangeYCoinSuccess. It stays null until the first click, so the confirmation pane is
     * reached only through that click.
     */
    private Exchange selectedExchange;

    /**
     * Called from the dismiss listener, so it fires on every close of the dialog, whether or not
     * an exchange happened.
     */
    private OnExchangeCompleteListener onExchangeCompleteListener;
    private PercentRelativeLayout rl_animation;
    private View rotatetion_view;
    /**
     * True from a successful exchange until the next list response or list error. While it is
     * true, a list response updates only the balance and keeps the grid items as they are.
     */
    private boolean isRefreshYCoin;
    /**
     * A value of -1 means the score is not known yet; scoreNotEnough then lets the exchange go
     * ahead rather than blocking it.
     */
    private int totalScore = -1;


    public interface OnExchangeCompleteListener {
        void onComplete();
    }

    public ExchangeWindowPortrait(@NonNull Context context) {
        super(context);
    }


    private void initGV(View view) {
        adapter = new ExchangeAdapter(view.getContext());
        gv_exchange = view.findViewById(R.id.gv_exchange);
        gv_exchange.setAdapter(adapter);
        gv_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedExchange = adapter.get(position);
                switchView(1);
            }
        });
    }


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
     * The three states are 0 = grid, 1 = confirmation pane, 2 = reward animation. State 2 does not
     * touch the title or the grid, because it is only reached from state 1, where both are already
     * hidden.
     */
    private void switchView(int viewID) {
        if (viewID == 0) {
            tv_title.setVisibility(View.VISIBLE);
            gv_exchange.setVisibility(View.VISIBLE);
            ll_exchange_message.setVisibility(View.GONE);
            rl_animation.setVisibility(View.GONE);

        } else if (viewID == 1) {
            tv_title.setVisibility(View.GONE);
            gv_exchange.setVisibility(View.GONE);
            ll_exchange_message.setVisibility(View.VISIBLE);

            // A shortfall swaps the cost prompt for a message telling the user to earn more
            // points; the OK button handles that case by closing the dialog.
            if (scoreNotEnough()) {
                tv_exchange_desc.setText("积分不足，快去赚取积分吧");
            } else {
                // The cost goes into %d, so an item costing 100 points shows 100 inside the prompt
                // that also names the pay description.
                tv_exchange_desc.setText(String.format("此次" + SubjectManager.getInstance().getPayDesc() + "兑换需消耗%d积分，确认是否兑换",
                        selectedExchange.getIntegralNumber()));
            }

        } else if (viewID == 2) {
            ll_exchange_message.setVisibility(View.GONE);
            rl_animation.setVisibility(View.VISIBLE);
        }
    }

    private boolean scoreNotEnough() {
        // Example: totalScore 80 with an item costing 100 gives true; totalScore -1 gives false
        // whatever the cost is.
        return totalScore != -1 && totalScore < selectedExchange.getIntegralNumber();
    }


    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }


    /**
     * Builds "+" plus the amount plus the pay description; for num 50 the text starts "+50". The
     * size span covers everything except the last two characters, which keep the TextView's own
     * size.
     */
    private void setNum(int num) {
        String s = "+" + num + SubjectManager.getInstance().getPayDesc();
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(120)), 0, spannableString.length() - 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        exchangePoints.setText(spannableString);

    }

    /**
     * The reward text is scaled from 0.3 to full size about its centre while fading in over 300
     * ms. When that ends, the rotation view turns once in 2000 ms at constant speed, and then the
     * grid is shown again. fillAfter keeps each animation's final frame on screen until the next
     * step starts.
     */
    private void startAnimation() {

        switchView(2);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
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
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        switchView(0);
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

    void setOnExchangeCompleteListener(OnExchangeCompleteListener listener) {
        this.onExchangeCompleteListener = listener;
    }

    /**
     * "120" sets the score to 120. An empty string, or one that is not an integer, leaves the
     * previous value in place; a parse failure is only printed.
     */
    void setTotalScore(String totalScore) {
        if (!TextUtils.isEmpty(totalScore)) {
            try {
                this.totalScore = Integer.valueOf(totalScore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
        ToastUtil.show(mContext, error);
    }

    @Override
    public void getExchangeListSuccess(ExchangeBean exchangeBean) {


        LOG.i(TAG, "exchangeBean = " + exchangeBean);

        // A null response changes nothing, including the refresh flag, so the next response is
        // still treated as the one after an exchange.
        if (exchangeBean == null) {
            return;
        }

        // The items are replaced only on a plain load; after an exchange only the balance label is
        // refreshed.
        if (!isRefreshYCoin) {
            // The adapter only learns of new items through notifyDataSetChanged, so both calls are
            // needed for the grid to redraw.
            adapter.replace(exchangeBean.getyCoinList());
            adapter.notifyDataSetChanged();
        }

        //更新总的星耀币数量
        tv_total_ycoin.setText(String.valueOf(exchangeBean.getFundNum()));

        // Reset here so that later loads, such as the next showing of the dialog, replace the
        // items again.
        isRefreshYCoin = false;
    }

    @Override
    public void exchangeYCoinSuccess() {
        switchView(1);
        // The flag is set before the list is requested so that the response refreshes only the
        // balance and leaves the grid as it is.
        isRefreshYCoin = true;
        // Refetching the score keeps the next scoreNotEnough check in line with the points just
        // spent.
        presenter.getTotalScore();
        presenter.getExchangeList();
        // The user center dialog is reached through a static field and is refreshed only while
        // that field is non-null.
        if (UserCenterDialog.userCenterDialog!=null){
            UserCenterDialog.userCenterDialog.getServerInfo();
        }

        // The reward text is set before startAnimation so it is already in place when the scale-in
        // begins.
        setNum(selectedExchange.getYNumber());
        startAnimation();
    }

    @Override
    public void getTotalScoreSuccess(String totalScore) {
        setTotalScore(totalScore);
    }

    @Override
    public void getExchangeListError(String message) {
        ToastUtil.show(mContext, message);
        // Cleared on error as well; otherwise a later successful load would skip replacing the
        // grid items.
        isRefreshYCoin = false;

    }

    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_exchange_protrait;
    }

    @Override
    public void initView(final View view) {
        initGV(view);
        rotatetion_view = view.findViewById(R.id.rotatetion_view);
        // The 1.5 scale is set once here and stays as the base size that the later rotation turns.
        rotatetion_view.setScaleX(1.5f);
        rotatetion_view.setScaleY(1.5f);
        score_top_bar = view.findViewById(R.id.score_top_bar);
        score_top_bar.setTitleAndAction("兑换" + SubjectManager.getInstance().getPayDesc(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title = view.findViewById(R.id.tv_title_count);
        tv_exchange_desc = view.findViewById(R.id.tv_exchange_desc);
        tv_total_ycoin = view.findViewById(R.id.tv_total_ycoin);
        exchangePoints = view.findViewById(R.id.text);

        xy_mine_gold = view.findViewById(R.id.xy_mine_gold);
        xy_mine_gold.setText("我的" + SubjectManager.getInstance().getPayDesc() + "余额");

        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        left_menu = view.findViewById(R.id.left_menu);
        exchange_content = view.findViewById(R.id.exchange_content);
        y_coin_count = view.findViewById(R.id.y_coin_count);
        ll_exchange_message = (PercentRelativeLayout) view.findViewById(R.id.ll_exchange_message);
        rl_animation = view.findViewById(R.id.rl_animation);
        rl_animation.setVisibility(View.GONE);


        // The corner radius is the value 12 scaled by DisplayHelper's minimum-width sizing. The
        // same drawable object is used as the background of all three panels.
        int sizeByMinWidth = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(12);
        messageBg = SelectorUtil.getDrawable(sizeByMinWidth, Color.parseColor("#2F2E43"), 0, 0);
        y_coin_count.setBackgroundDrawable(messageBg);
        ll_exchange_message.setBackgroundDrawable(messageBg);
        rl_animation.setBackgroundDrawable(messageBg);


        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(0);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When points fall short, OK closes the dialog instead of sending a request; that
                // close also fires the completion listener.
                if (scoreNotEnough()) {
                    dismiss();
                } else {
                    presenter.exchangeYcoin(selectedExchange.getId());
                }
            }
        });


        // The list is requested on every show, so reopening the dialog reloads both the items and
        // the balance.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                presenter.getExchangeList();


            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onExchangeCompleteListener != null) {
                    onExchangeCompleteListener.onComplete();
                }
            }
        });
    }
}
