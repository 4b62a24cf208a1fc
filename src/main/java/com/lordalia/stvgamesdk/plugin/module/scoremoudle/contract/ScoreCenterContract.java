/*
 * Declares the score-center view callbacks for errors, the score balance and the task list, and
 * the single presenter request that fills both the list and the balance.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;

public interface ScoreCenterContract {

    interface View {

        void onError(String s);//当获取失败时返回的错误信息

        void getMyScoreSuccess(String score);//我的积分余额

        void getScoreTaskSuccess(ScoreTaskBean scoreTaskBean);//获取任务列表信息

    }


    interface Model {

    }

    interface Presenter {

        void getScoreTask();

    }
}
