/*
 * Shows one questionnaire as a scrollable list of question widgets and submits the answers. When
 * the dialog appears, initQuestions fills in the title and then either the already-done notice or
 * one widget per Question, picked by its type. The submit button runs checkResult, which collects
 * each widget's result in order and stops at the first unanswered one. Only when every widget has
 * a result does submit send the answers as URL-encoded JSON. A response flag of "4" closes this
 * dialog and opens QuestionGiftWindow with the same questionnaire id and the coin text from
 * setYCoin.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.bean.QuestionSubmit;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.questions.AddressQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.BaseQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.InputQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.MultipleQuestion;
import com.lordalia.stvgamesdk.plugin.widgets.questions.RadioQuestion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QuestionnaireWindow extends BaseDialog {

    private PercentRelativeLayout roo_view;

    private PercentLinearLayout questions_view;

    private ScrollView scroll_view;

    private Button submit;

    private TextView tv_has_done;

    private TextView tv_title;

    private TextView tv_desc;

    private Questionnaire mQuestionnaire;

    private List<Question> questions;

    /**
     * Filled again on every submit press, in widget order.
     */
    private List<QuestionResult> questionResults = new ArrayList<>();

    /**
     * Passed to the gift window; it stays null unless setYCoin is called before a submission
     * succeeds.
     */
    private String yCoin;

    public QuestionnaireWindow(@NonNull Context context, Questionnaire questionnaire) {
        super(context);
        mQuestionnaire = questionnaire;
    }

    public void setYCoin(String yCoin) {
        this.yCoin = yCoin;
    }

    @Override

    public int getLayout() {
        return R.layout.layout_questionnaire;
    }

    @Override
    public void initView(View view) {
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        roo_view = (PercentRelativeLayout) view.findViewById(R.id.roo_view);
        questions_view = (PercentLinearLayout) view.findViewById(R.id.questions_view);
        submit = (Button) view.findViewById(R.id.submit);
        tv_has_done = (TextView) view.findViewById(R.id.tv_has_done);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        GradientDrawable drawableDialog = SelectorUtil.getDrawable(getSizeByHeight(20),
                Color.parseColor("#CC22252F"),
                getSizeByHeight(1),
                Color.parseColor("#66FFFFFF"));
        roo_view.setBackgroundDrawable(drawableDialog);
        submit.setBackgroundDrawable(SelectorUtil.getBgSelector(getContext()));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkResult();
            }
        });
        // Questions are built once the dialog is shown, after initView has bound the views they
        // fill.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initQuestions(mQuestionnaire);
            }
        });
    }

    private void checkResult() {
        // Cleared first, so a second press after fixing an answer does not send results twice.
        questionResults.clear();
        boolean hasDone = true;
        for (int i = 0; i < questions_view.getChildCount(); i++) {
            // Each child of questions_view must be a BaseQuestion; only the init methods below add
            // children.
            BaseQuestion question = (BaseQuestion) questions_view.getChildAt(i);
            QuestionResult result = question.getResult();
            // A null result means unanswered. With three questions and the second one blank, the
            // results hold only the first, the view scrolls to the second's top and nothing is
            // sent.
            if (result == null) {
                hasDone = false;
                int height = questions_view.getChildAt(i).getTop();
                scroll_view.scrollTo(0, height);
                break;
            } else {
                questionResults.add(result);
            }
        }

        if (hasDone) {
            submit();
        }
    }

    private void submit() {
        QuestionSubmit submit = new QuestionSubmit();
        submit.setsQuestionnaireId(mQuestionnaire.getsQuestionnaireId());
        submit.setAnswer(questionResults);
        Logger.i("QuestionnaireWindow", GsonUtil.bean2JsonWithoutEscaping(submit));
        String usertk = InitInfo.getUserTk(getContext());
        // Stays null only if the encoder throws, and UTF-8 is a charset that every Java platform
        // supports.
        String answer = null;
        try {
            // The answer JSON is URL-encoded before it goes to the API.
            answer = URLEncoder.encode(GsonUtil.bean2JsonWithoutEscaping(submit), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Api.submitQuestion(usertk, answer, new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
            }

            @Override
            public void onResponse(BaseResult response) {
                // Flag "4" is the only response that leads to the gift window; any other flag just
                // shows the message.
                if (!response.getFlag().equals("4")) {
                    ToastUtil.show(mContext, response.getMessage());
                } else {
                    ToastUtil.getInstance(mContext).makeText(response.getMessage());
                    showGift();
                }
            }
        });
    }

    private void showGift() {
        // This dialog closes before the gift dialog opens, and both use mContext.
        dismiss();
        QuestionGiftWindow giftWindow = new QuestionGiftWindow(mContext, mQuestionnaire.getsQuestionnaireId());
        giftWindow.setYCoin(yCoin);

        giftWindow.show();

    }

    private void initQuestions(Questionnaire questionnaire) {
        mQuestionnaire = questionnaire;
        tv_title.setText(mQuestionnaire.getTitle());
        tv_desc.setText(mQuestionnaire.getSubTitle());
        // Flag "1" shows the already-done notice and hides the list and the submit button, so no
        // widgets are built.
        if ("1".equals(mQuestionnaire.getFlag())) {
            tv_has_done.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } else {
            questions = mQuestionnaire.getQuesAndOption();
            if (questions != null && questions.size() > 0) {
                BaseQuestion question = null;
                // i is the index in the questionnaire, not a count of widgets, so if the first
                // question has an unknown type, the first widget added still gets a top margin.
                for (int i = 0; i < questions.size(); i++) {
                    Question ques = questions.get(i);
                    question = null;
                    // Type 0 is radio, 1 is multiple, 2 and 4 are input and 3 is address; any
                    // other type adds no widget, so checkResult never sees it.
                    if (ques.getQuesType() == 0) {
                        question = initRadioQuestion(i);
                    } else if (ques.getQuesType() == 1) {
                        question = initMultiple(i);
                    } else if (ques.getQuesType() == 2) {
                        question = initInputQuestion(i);
                    } else if (ques.getQuesType() == 3) {
                        question = initAddress(i);
                    } else if (ques.getQuesType() == 4) {
                        question = initInputQuestion(i);
                    }
                    if (question != null) {
                        // Each widget is added to questions_view before it receives its Question.
                        question.setQuestion(ques);
                    }
                }
            }
        }
    }

    private BaseQuestion initRadioQuestion(int index) {
        // The four init methods differ only in the widget class: full width, content height and a
        // scaled top gap on every widget except index 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            layoutParams.topMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        }
        RadioQuestion radioQuestion = new RadioQuestion(mContext);
        radioQuestion.setLayoutParams(layoutParams);
        questions_view.addView(radioQuestion);
        return radioQuestion;
    }

    private BaseQuestion initInputQuestion(int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            layoutParams.topMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        }
        InputQuestion inputQuestion = new InputQuestion(mContext);
        inputQuestion.setLayoutParams(layoutParams);
        questions_view.addView(inputQuestion);
        return inputQuestion;
    }

    private BaseQuestion initMultiple(int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            layoutParams.topMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        }
        MultipleQuestion multipleQuestion = new MultipleQuestion(mContext);
        multipleQuestion.setLayoutParams(layoutParams);
        questions_view.addView(multipleQuestion);
        return multipleQuestion;
    }

    private BaseQuestion initAddress(int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            layoutParams.topMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        }
        AddressQuestion addressQuestion = new AddressQuestion(mContext);
        addressQuestion.setLayoutParams(layoutParams);
        questions_view.addView(addressQuestion);
        return addressQuestion;
    }

    @Override
    public void onBackPressed() {
        // Dismisses explicitly after the base back handling.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }
}
