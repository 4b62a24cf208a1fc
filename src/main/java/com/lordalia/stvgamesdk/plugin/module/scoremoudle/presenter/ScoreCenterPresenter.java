/*
 * Loads the score center's first screen by starting two requests with one user token: the task
 * list and the score balance. Neither waits for the other, so their callbacks can arrive in either
 * order. Each callback reports to its own view method, so the view must cope with the balance
 * arriving before the task list or without it.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.presenter;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract.ScoreCenterContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class ScoreCenterPresenter extends BasePresenter<ScoreCenterContract.View> implements ScoreCenterContract.Presenter {

    private final Context context;

    public ScoreCenterPresenter(BaseMvpDialog baseMvpView) {
        super(baseMvpView);
        context = baseMvpView.getContext();
    }

    /**
     * 首次进入，获取任务列表，用户积分余额信息
     */
    @Override
    public void getScoreTask() {
        // Read once and shared by both requests below.
        String userTk = InitInfo.getUserTk(context);
        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e("JsonCallback", "get score task has exception = " + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean response) {
                // The task list reaches the view only when the response is non-null and getEmpty()
                // equals "Y". In every other case neither success nor error is reported.
                if (response != null && response.getEmpty().equals("Y")) {
                    //返回成功之后在进入页面
                    getView().getScoreTaskSuccess(response);
                }
            }

        });
        Api.getMyScore(userTk, new JsonCallback<String >() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "get my score has exception :" + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LOG.i("JsonCallback", "get my score result = " + s);
                getView().getMyScoreSuccess(s);
            }
        });
    }
}
