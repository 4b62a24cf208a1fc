/*
 * Turns exchange-screen requests into Api calls and routes each asynchronous JsonCallback result
 * to the view held by BasePresenter. The exchange list, a point exchange and the total score are
 * separate requests, and none waits for another. The context is taken from the owning dialog once
 * and reused for every call.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ExchangeContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class ExchangePresenter extends BasePresenter<ExchangeContract.View> implements ExchangeContract.Presenter {

    /**
     * Taken from the dialog at construction and passed to Api or InitInfo on every request.
     */
    private final Context context;

    public ExchangePresenter(BaseMvpDialog baseMvpView) {
        super(baseMvpView);
        context = baseMvpView.getContext();
    }

    @Override
    public void getExchangeList() {
        Api.getIntegralRuleList(context, new JsonCallback<ExchangeBean>() {
            @Override
            public void onError(Exception e) {
                getView().getExchangeListError(e.getMessage());
            }

            @Override
            public void onResponse(ExchangeBean response) {
                getView().getExchangeListSuccess(response);
            }
        });
    }

    /**
     * 提交兑换
     */
    @Override
    public void exchangeYcoin(String ycoin) {
        Api.integralExchangeYcoin(context, ycoin, new JsonCallback<ExchangeResult>() {
            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ExchangeResult response) {
                // Flag 1 is success. Flag 0 becomes a message asking the user to join score tasks
                // first, and flag 2 a message saying too few points remain. Any other flag reaches
                // no view callback, so the view gets no answer.
                if (response.getFlag() == 1) {
                    getView().exchangeYCoinSuccess();
                } else if (response.getFlag() == 0) {
                    getView().onError("请参与积分任务，再兑换积分");
                } else if (response.getFlag() == 2) {
                    getView().onError("剩余积分不足");
                }
            }
        });
    }

    /**
     * 我的可用积分
     */
    @Override
    public void getTotalScore() {
        // The score request is keyed by the user token read from the context. The reply string
        // goes to the view as received, without parsing.
        String userTk = InitInfo.getUserTk(context);
        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "get my score has exception :" + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LOG.i("JsonCallback", "get my score result = " + s);
                getView().getTotalScoreSuccess(s);
            }
        });

    }
}
