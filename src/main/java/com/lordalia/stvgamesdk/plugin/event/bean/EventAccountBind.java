/*
 * Event carrying an account binding result; the no-arg constructor leaves the result null, so
 * getBindResult callers must handle null.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

public class EventAccountBind {

    public EventAccountBind() {
    }

    public EventAccountBind(AccountBindBean mBindResult) {
        this.bindResult = mBindResult;
    }

    public AccountBindBean getBindResult() {
        return bindResult;
    }

    private AccountBindBean bindResult;

}
