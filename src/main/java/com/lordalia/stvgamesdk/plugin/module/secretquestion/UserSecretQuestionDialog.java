/*
 * Loads questions each time the dialog is shown: the full list for setting types, or the account's
 * own questions otherwise. Next first requires every item to pass its check. Answering types then
 * send the answers to Api.checkSecretQuestion and pass the returned token to
 * RetrievePasswordStep4Dialog. Setting types switch the items to a confirm mode, and a second Next
 * saves the answers through Api.setSecretQuestion. An RxBus subscription, made in initView and
 * ended on dismiss, takes each item's chosen question out of the other item's choices.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Secret questions of an account. Type 0 (and 4, to change them) sets two questions: each is
 * chosen and answered, then answered again. Type 2 (an account that forgot its password) and 3
 * (the logged-in account) answer the account's questions; right answers give the token with which
 * RetrievePasswordStep4Dialog sets a new password.
 */
public class UserSecretQuestionDialog extends BaseDialog {
    /**
     * 0 or 4 sets the questions (see isSetting); any other type answers them.
     */
    private int currentType;
    /**
     * The account whose questions are loaded and checked; the shorter constructors use the
     * logged-in user's name.
     */
    private String account;
    /**
     * Set only through isAccountBind; it decides whether a successful set posts EventAccountBind.
     */
    private boolean accountBind;
    /**
     * False on the first Next pass; setting types turn it true once, and nothing here turns it
     * back.
     */
    private boolean confirming;
    /**
     * Two items, at positions 1 and 2; the positions match those carried by EventQuestion.
     */
    private UserSecretQuestionItem[] items;
    private Button btn_next;
    private Subscription questionSubscription;

    public UserSecretQuestionDialog(@NonNull Context context) {
        // Type 0, to set the questions of the logged-in account.
        this(context, 0);
    }

    public UserSecretQuestionDialog(@NonNull Context context, int type) {
        // The account comes from the login's init info.
        this(context, type, Launcher.getInstance().getUserLogin().getInitInfo().getXyCloudUserName());
    }

    public UserSecretQuestionDialog(@NonNull Context context, int type, String account) {
        super(context);
        this.currentType = type;
        this.account = account;
        // Questions load on every show, so reopening the dialog fetches and sets the item data
        // again.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadQuestions();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_secret_question_dialog;
    }

    @Override
    public void initView(View view) {
        items = new UserSecretQuestionItem[]{
                (UserSecretQuestionItem) view.findViewById(R.id.item_question1),
                (UserSecretQuestionItem) view.findViewById(R.id.item_question2)};
        for (int i = 0; i < items.length; i++) {
            // Each item is labelled with its 1-based position.
            items[i].setTxtQuestion(i + 1);
        }
        btn_next = view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        ((ScoreTopBarLayout) view.findViewById(R.id.top_back)).setTitleAndBack("密保问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A question chosen in one item is taken out of the other's list.
        questionSubscription = RxBus.getDefault().toObservable(EventQuestion.class).subscribe(new Action1<EventQuestion>() {
            @Override
            public void call(EventQuestion event) {
                for (int i = 0; i < items.length; i++) {
                    // Positions are 1-based and indices 0-based, so the item that sent the event
                    // is skipped. For example, a choice in item 2 (position 2) updates only
                    // items[0].
                    if (i + 1 != event.getPosition()) {
                        items[i].setOtherSelectId(event.getPosition(), event.getqId());
                    }
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Ending the subscription on dismiss stops a closed dialog from reacting to later
                // events.
                questionSubscription.unsubscribe();
            }
        });
    }

    /**
     * A bind asked for from the account bind hint: a set tells it (EventAccountBind).
     */
    public void isAccountBind(boolean accountBind) {
        this.accountBind = accountBind;
    }

    private boolean isSetting() {
        return currentType == 0 || currentType == 4;
    }

    private void loadQuestions() {
        JsonCallback<List<QuestionBean>> callback = new JsonCallback<List<QuestionBean>>() {
            @Override
            public void onResponse(List<QuestionBean> questions) {
                for (int i = 0; i < items.length; i++) {
                    if (isSetting()) {
                        // When setting, every item gets the whole list and type 0.
                        items[i].setQuestionData(questions);
                        items[i].setType(0);
                    } else {
                        // When answering, item i gets the i-th question, or null if fewer came
                        // back. For example, one returned question leaves items[1] with null.
                        items[i].setQuestionInfo(i < questions.size() ? questions.get(i) : null);
                        items[i].setType(2);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        };
        if (isSetting()) {
            Api.getSecretQuestionList(callback);
        } else {
            Api.getUserSecretQuestion(account, callback);
        }
    }

    private void onNext() {
        for (UserSecretQuestionItem item : items) {
            // The first pass checks isOk and the confirm pass checks checkAnswer. The first item
            // that fails stops Next.
            if (confirming ? !item.checkAnswer() : !item.isOk()) {
                return;
            }
        }
        // Answering types check once on the first pass; only setting types get a confirm pass.
        if (!isSetting()) {
            checkAnswers();
        } else if (!confirming) {
            // The answers are typed again before they are kept.
            confirming = true;
            for (UserSecretQuestionItem item : items) {
                item.setType(1);
            }
            // The button's text changes for the confirm pass.
            btn_next.setText("确定");
        } else {
            setQuestions();
        }
    }

    /**
     * One qId/answer map per item, in item order, serialized to JSON by GsonUtil.
     */
    private String getAnswers() {
        List<Map<String, String>> answers = new ArrayList<>();
        for (UserSecretQuestionItem item : items) {
            QuestionBean question = item.getQuestionBean();
            Map<String, String> answer = new HashMap<>();
            answer.put("qId", question.getqId());
            answer.put("answer", question.getAnswer());
            answers.add(answer);
        }
        return GsonUtil.bean2Json(answers);
    }

    private void setQuestions() {
        showLoadingView();
        // Saving uses the logged-in user's token.
        Api.setSecretQuestion(InitInfo.getUserTk(mContext), getAnswers(), new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                ToastUtil.show(mContext, "密保问题设置成功");
                if (accountBind) {
                    RxBus.getDefault().post(new EventAccountBind());
                }
                // Closing after success also ends the RxBus subscription.
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // On failure the dialog stays open with its answers, so Next can be pressed again.
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    private void checkAnswers() {
        showLoadingView();
        // The check uses the account name rather than a login token, so it serves type 2 as well
        // as type 3.
        Api.checkSecretQuestion(account, getAnswers(), new JsonCallback<String>() {
            @Override
            public void onResponse(String pToken) {
                hideLoadingView();
                RetrievePasswordStep4Dialog step4Dialog = new RetrievePasswordStep4Dialog(mContext);
                // The third argument is true only for type 2.
                step4Dialog.initData(account, pToken, currentType == 2);
                step4Dialog.show();
                // The password step is shown before this dialog closes.
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // On failure only the message is shown; the dialog stays open to try again.
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
