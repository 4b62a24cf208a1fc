/*
 * Declares the roles of the points-exchange screen. The presenter asks for the exchange list,
 * submits an exchange and fetches the total score. Each outcome comes back through the matching
 * view callback, and failures of an exchange or of the score request share onError.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;

public interface ExchangeContract {

    interface View {

        /**
         * 提交兑换或返回错误
         */
        void onError(String s);

        /**
         * 成功的状态
         */
        void exchangeYCoinSuccess();


        /**
         * 获取兑换列表
         */
        void getExchangeListSuccess(ExchangeBean exchangeBean);

        /**
         * 获取兑换列表 失败
         */
        void getExchangeListError(String s);


        /**
         * 获取到总积分
         */
        void getTotalScoreSuccess(String score);

    }


    /**
     * Has no methods, and the model class that implements it is empty.
     */
    interface Model {

    }

    interface Presenter {

        /**
         * 提交兑换
         */
        void exchangeYcoin(String id);

        /**
         * 获取兑换列表
         */
        void getExchangeList();

        /**
         * 获取总积分
         */
        void getTotalScore();

    }
}
