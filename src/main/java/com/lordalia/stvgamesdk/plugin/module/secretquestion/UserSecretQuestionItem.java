/*
 * A form row for picking one security question from a drop-down list and typing its answer, with
 * the answer checked as it is typed against the chosen question's length and character rules.
 * setQuestionData supplies the full question list. setOtherSelectId records the question ids
 * chosen at other positions and removes them from the list the popup offers. A pick in the popup
 * reaches onItemClick, which applies that question's rules and posts an EventQuestion on RxBus
 * carrying the question id and this row's position. setType(1) moves the typed answer into the
 * bean and clears the field for a second entry, which checkAnswer then compares.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.utils.CheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentFrameLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's click listener so that picks made in SwitchSecretQuestionPopup come
 * back to onItemClick.
 */
public class UserSecretQuestionItem extends PercentLinearLayout implements SecretQuestionAdapter.ItemClickListener {
    /**
     * These are compared case-insensitively with the bean's answer type. Only "digit" switches the
     * field to numeric input, and only "mix_weak" adds the letters-or-digits check; "char", "mix"
     * and any other value get plain text input with no extra check.
     */
    public static final String ANSWER_TYPE_DIGIT = "digit";//数字
    public static final String ANSWER_TYPE_CHAR = "char";//字母
    public static final String ANSWER_TYPE_MIX = "mix";//数字+字母
    public static final String ANSWER_TYPE_MIX_WEAK = "mix_weak";//只能输入数字、字母
    private TextView tvQuestion, tvQuestionName, txtQuestion,txtAnswer;
    /**
     * 0 shows the question selector; any other value shows the question as a fixed label instead.
     */
    private int currentType;//0密保问题  1问题
    private EditText editQuestionAnswer;
    private PercentFrameLayout layoutQuestion;
    private SwitchSecretQuestionPopup popupWindow;
    private List<QuestionBean> data;
    private QuestionBean questionBean;
    /**
     * Written only by checkTxt. The public isOk() method validates again from scratch and does not
     * read this field.
     */
    private boolean isOk;
    /**
     * -1 turns a limit off: no length is below -1, and the maximum is applied only when it is
     * above 0.
     */
    private int minLength = -1, maxLength = -1;
    private ImageView ivError;
    /**
     * Written by the answer field's focus listener.
     */
    private volatile boolean isEditHasFocus;
    private int selectionStart, selectionEnd;
    private View editNextUpView;
    private View editNextDownView;
    /**
     * Set by setTxtQuestion and sent with each EventQuestion.
     */
    private int itemPosition;
    private String answerType = ANSWER_TYPE_DIGIT;
    /**
     * The full list minus questions chosen at other positions; this is what the popup shows.
     */
    private List<QuestionBean> showData;
    /**
     * Maps a position to the qId chosen there.
     */
    private Map<Integer, String> mapIds = new HashMap<>(5);

    public UserSecretQuestionItem(Context context) {
        this(context, null);
    }

    public UserSecretQuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListener();
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_secret_question, this, true);
        tvQuestion = view.findViewById(R.id.tv_question);
        tvQuestionName = view.findViewById(R.id.tv_question_name);
        txtQuestion = view.findViewById(R.id.txt_question);
        txtAnswer = view.findViewById(R.id.txt_answer);
        layoutQuestion = view.findViewById(R.id.layout_switch);
        Drawable bgSecret = SelectorUtil.getBgSelector(context, 12, "#505259", "#505259", "#505259", "#FFE500", 3);
        layoutQuestion.setBackground(bgSecret);
        editQuestionAnswer = view.findViewById(R.id.edit_question_answer);

        ivError = view.findViewById(R.id.iv_error);

        // Seeding keys 0 to 2 makes mapIds.size() at least 3, so the loop in setOtherSelectId
        // always visits these positions. "-1" removes a question only if some qId equals it.
        mapIds.put(0, "-1");
        mapIds.put(1, "-1");
        mapIds.put(2, "-1");
    }

    private void initListener() {
        editQuestionAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Runs on every change, including setText calls made by this class.
                checkTxt(s);
            }
        });

        // Clicking the selector box toggles the popup open or closed.
        layoutQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPopup()) {
                    popupWindow.dismiss();
                } else {
                    showPop();
                }
            }
        });


        if(editQuestionAnswer != null){
            editQuestionAnswer.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    isEditHasFocus = hasFocus;
                }
            });
        }
    }

    /**
     * Empty text returns at once and leaves the error icon and isOk as they were.
     */
    private void checkTxt(Editable c) {
        String s = c.toString();
        if(TextUtils.isEmpty(s)){
            return;
        }
        final int length = s.length();
        if (length < minLength) {
            changeIvErrorStatus(true);
            isOk = false;
            return;
        }
        // Trims the character just before the cursor, together with any selected range. Example:
        // with maxLength 4 and a fifth character typed at the end, the selection is (5,5) and
        // delete(4,5) removes it. The edit fires the watcher again with the shorter text, which
        // then gets the normal checks.
        if (maxLength > 0 && length > maxLength) {
            selectionStart = editQuestionAnswer.getSelectionStart();
            selectionEnd = editQuestionAnswer.getSelectionEnd();
            c.delete(selectionStart - 1, selectionEnd);
            editQuestionAnswer.setText(c);
            editQuestionAnswer.setSelection(c.length());
            return;
        }

        // On this failure isOk keeps its earlier value.
        if (ANSWER_TYPE_MIX_WEAK.equalsIgnoreCase(answerType)) {
            if (!CheckUtils.isNumberOrLetter(s)) {
                changeIvErrorStatus(true);
                return;
            }
        }
        changeIvErrorStatus(false);

        isOk = true;
    }

    /**
     * Resets both limits and the hint, then reloads them from the bean. An empty or unparseable
     * value leaves that limit at -1. Example: minLen "6" and maxLen "" give minLength 6 with no
     * maximum.
     */
    private void changeTvAttr() {
        minLength = -1;
        maxLength = -1;
        editQuestionAnswer.setHint("请输入密保问题答案");
        if (questionBean != null) {
            String mInLen = questionBean.getMinLen();
            try {
                if (!TextUtils.isEmpty(mInLen)) {
                    minLength = Integer.parseInt(mInLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String mAxLen = questionBean.getMaxLen();
            try {
                if (!TextUtils.isEmpty(mAxLen)) {
                    maxLength = Integer.parseInt(mAxLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null type makes equalsIgnoreCase return false, so the field gets text input.
            answerType = questionBean.getAnswerType();

            if (ANSWER_TYPE_DIGIT.equalsIgnoreCase(answerType)) {
                editQuestionAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editQuestionAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (!TextUtils.isEmpty(questionBean.getSample())) {
                editQuestionAnswer.setHint("例如: " + questionBean.getSample());
            }
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the icon's space, so showing or hiding it does not shift the
     * row.
     */
    private void changeIvErrorStatus(boolean isShow) {
        if (editQuestionAnswer == null) {
            return;
        }
        editQuestionAnswer.setActivated(isShow);
        ivError.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * The popup is built once, when first opened. Its width and three-row height come from the
     * selector box's measured size at that moment. After that, only setOtherSelectId updates its
     * list.
     */
    private void showPop() {
        if (popupWindow == null) {
            popupWindow = new SwitchSecretQuestionPopup(getContext())
                    .setOnItemClickListener(this)
                    .setPopWidth(layoutQuestion.getWidth())
                    .setPopHeight(layoutQuestion.getHeight() * 3)
                    .setData(showData);
        }
        if (!popupWindow.isShowing() && layoutQuestion != null) {
            popupWindow.showAsDropDown(layoutQuestion, 0, 10);
            // After one second the selector's focus-down target is set to the popup's first item.
            // If that item does not exist yet, nothing changes.
            layoutQuestion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final View itemView = popupWindow.getItemView(0);
                    if (itemView == null) {
                        return;
                    }
                    layoutQuestion.setNextFocusDownId(itemView.getId());
                }
            }, 1000);
        }
    }

    /**
     * Both branches below copy the question text into the two labels.
     */
    public void setType(int currentType) {
        this.currentType = currentType;

        final boolean isEmpty = this.currentType == 0;
        layoutQuestion.setVisibility(isEmpty ? VISIBLE : GONE);
        tvQuestionName.setVisibility(isEmpty ? GONE : VISIBLE);

        if (isEmpty) {
            //显示布局
            if (questionBean != null) {
                tvQuestionName.setText(questionBean.getQuestion());
                tvQuestion.setText(questionBean.getQuestion());
                editQuestionAnswer.setText(questionBean.getAnswer());
            }
        } else {
            // Moves the first answer into the bean and clears the field for a second entry.
            // Clearing it fires the watcher with empty text, which returns early.
            if(currentType == 1){
                if (questionBean != null) {
                    questionBean.setAnswer(editQuestionAnswer.getText().toString());
                    tvQuestionName.setText(questionBean.getQuestion());
                    tvQuestion.setText(questionBean.getQuestion());
                }
                editQuestionAnswer.setText("");
            }
            // Focus neighbours for the answer field are set only when currentType is not 0.
            if (editNextUpView != null) {
                editQuestionAnswer.setNextFocusUpId(editNextUpView.getId());
            }
            if (editNextDownView != null) {
                editQuestionAnswer.setNextFocusDownId(editNextDownView.getId());
            }
        }
    }

    /************************secret_question**************************/

    public void setQuestionInfo(QuestionBean questionBean) {
        // Each call clears the typed answer. A null bean shows the prompt text and turns both
        // limits off through changeTvAttr.
        this.questionBean = questionBean;
        editQuestionAnswer.setText("");

        if (questionBean == null) {
            tvQuestionName.setText("请选择一个密保问题");
            tvQuestion.setText("请选择一个密保问题");
            changeTvAttr();
            return;
        }

        tvQuestionName.setText(questionBean.getQuestion());
        tvQuestion.setText(questionBean.getQuestion());
        changeTvAttr();
    }

    public boolean isShowPopup() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * @return 是否显示着
     */
    public boolean isShowPopupAndDismiss() {
        // Returns true only when this call closed an open popup, so the caller can tell whether
        // something was dismissed.
        if (isShowPopup()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    public void requestlayoutFocus() {
        if(layoutQuestion != null){
            // The request waits 500 ms before it is made.
            layoutQuestion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutQuestion.requestFocus();
                }
            }, 500);
        }
    }

    /**
     * edit requestFocus
     */
    public void requestEditLayoutFocus() {
        if(editQuestionAnswer != null){
            editQuestionAnswer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editQuestionAnswer.requestFocus();
                }
            }, 500);
        }
    }

    public void editNextDownView(View view) {
        this.editNextDownView = view;
    }

    public void editNextUpView(View view) {
        this.editNextUpView = view;
    }

    /**
     * A null list is ignored. showData restarts as a full copy, so filtering from earlier
     * setOtherSelectId calls is lost until the next call. The current selection is cleared as
     * well.
     */
    public void setQuestionData(List<QuestionBean> data) {
        if (data == null) {
            return;
        }

        this.data = data;
        this.showData = new ArrayList<>(data);
        setQuestionInfo(null);
    }

    /**
     * @param position 密保问题的itemPosition ,不能小于0 ,否则不生效
     */
    public void setTxtQuestion(int position) {
        // Negative positions change nothing. Otherwise the position is stored and shown in both
        // labels.
        if(position < 0){
            return;
        }
        itemPosition = position;
        if (txtQuestion != null) {
            txtQuestion.setText("问题" + position);
        }
        if (txtAnswer != null) {
            txtAnswer.setText("问题" + position + "答案");
        }
    }

    public QuestionBean getQuestionBean() {
        // Copies the field's text into the bean first. After setType(1) this replaces the saved
        // first answer with whatever is typed at that moment.
        if (questionBean != null) {
            questionBean.setAnswer(editQuestionAnswer.getText().toString());
        }
        return questionBean;
    }


    /**
     * 检查所选问题和答案是否有效
     */
    public boolean isOk() {
        // Checks run in this order: question chosen, answer not empty, minimum length, maximum
        // length, character set. Only the first failure is toasted, prefixed with the row's label.
        // Example: with minLen 6 and answer "abc", the toast ends with "不能小于6位数".
        final String tips = txtQuestion.getText().toString();
        if (questionBean == null) {
            toast(tips + ": 请选择一个密保问题");
            return false;
        }
        String answer = editQuestionAnswer.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            changeIvErrorStatus(true);
            toast(tips + ": 请输入密保问题答案");
            return false;
        }
        if (answer.length() < minLength) {
            changeIvErrorStatus(true);
            toast(tips + ": 输入的答案不能小于" + minLength + "位数");
            return false;
        }
        if (maxLength > 0 && answer.length() > maxLength) {
            changeIvErrorStatus(true);
            toast(tips + ": 输入的答案不能大于" + maxLength + "位数");
            return false;
        }

        if (ANSWER_TYPE_MIX_WEAK.equalsIgnoreCase(answerType)) {
            if (!CheckUtils.isNumberOrLetter(answer)) {
                changeIvErrorStatus(true);
                toast(tips + ": 只能输入数字、字母");
                return false;
            }
        }

        changeIvErrorStatus(false);
        return true;
    }

    public boolean checkAnswer() {
        // Returns false without any toast when no question is chosen.
        if (editQuestionAnswer == null || questionBean == null) {
            return false;
        }
        String question = txtQuestion.getText().toString();
        String answer = editQuestionAnswer.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            toast(question + ": 请输入密保问题答案");
            changeIvErrorStatus(true);
            return false;
        }
        // An exact, case-sensitive match with the answer saved by setType(1) is required.
        if (!answer.equals(questionBean.getAnswer())) {
            toast(question + ": 2次密保问题答案不一致");
            changeIvErrorStatus(true);
            return false;
        }
        questionBean.setAnswer(answer);
        changeIvErrorStatus(false);
        return true;
    }

    @Override
    public void onItemClick(QuestionBean question, int i) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (question == null) {
            return;
        }
        setQuestionInfo(question);

        // After a pick, moving focus down from the selector goes to the answer field.
        layoutQuestion.setNextFocusDownId(editQuestionAnswer.getId());


        // Carries the chosen qId and this row's position.
        RxBus.getDefault().post(new EventQuestion(question.getqId(), itemPosition));
    }

    /**
     * 记录其他位置已选的问题, 并从可选列表中去掉这些问题
     * position是位置 id是所选问题的qId
     */
    public void setOtherSelectId(int position, String id) {
        // The filtered list is rebuilt from the full data, dropping every question whose qId
        // matches a value stored under keys 0 to size()-1. Example: values "-1", "q7" and "-1" at
        // keys 0 to 2 drop only q7. A key outside that range is skipped: with keys 0, 1, 2 and 5,
        // the size is 4, so the loop checks keys 0 to 3 and never key 5.
        mapIds.put(position, id);
        if(data == null || data.isEmpty()){
            return;
        }

        final int dataSize = data.size();
        List<QuestionBean> tempData = new ArrayList<>(data);

        final int mapSize = mapIds.size();

        for (int i = 0; i < mapSize; i++) {
            if (mapIds.containsKey(i)) {
                String selectId = mapIds.get(i);
                for (int j = 0; j < dataSize; j++) {
                    QuestionBean question = data.get(j);
                    if (question == null) {
                        continue;
                    }
                    if (TextUtils.equals(selectId, question.getqId())) {
                        tempData.remove(question);
                    }
                }
            }
        }
        showData = tempData;
        // If the popup has not been built yet, showPop builds it later from this showData.
        if (popupWindow != null) {
            popupWindow.setData(showData);
        }
    }

    private void toast(String msg) {
        // Without a context no toast is shown.
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(getContext(), msg);
    }

}
