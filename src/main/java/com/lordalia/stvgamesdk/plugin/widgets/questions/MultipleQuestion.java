/*
 * Shows a multiple-choice question as a grid of OptionView rows and turns the ticked options into
 * a QuestionResult. setQuestion sets the question text and may pad the option list. It then builds
 * rows of uiLayout columns and gives each real option a listener that adds or removes its id in
 * selectedMap. getResult reads that map later, so it reflects whatever the user has toggled since
 * then.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.bean.SoListBean;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleQuestion extends BaseQuestion {

    private Context mContext;
    private LinearLayout options;
    private TextView tv_question;


    public MultipleQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_radio_question, this);
        options = (LinearLayout) findViewById(R.id.options);
        tv_question = (TextView) findViewById(R.id.tv_question);
    }


    public MultipleQuestion(Context context) {
        this(context, null);
    }

    /**
     * Ids of the currently ticked options, stored as both key and value, and only the keys are
     * read. Ticking an option and then unticking it leaves no entry.
     */
    private Map<String, String> selectedMap = new HashMap<>();

    @Override
    public QuestionResult getResult() {
        // Joins the ids with '=' by appending each key plus '=' and then dropping the last
        // character. For example, ids a and b give "a=b=" and then "a=b". The order follows
        // HashMap iteration, not the order of clicks.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> stringStringEntry : selectedMap.entrySet()) {
            String k = stringStringEntry.getKey();
            String v = stringStringEntry.getValue();
            sb.append(k).append("=");
        }
        // With nothing ticked the buffer stays empty and null is returned instead of a result.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            QuestionResult questionResult = new QuestionResult();
            questionResult.setQuestionId(mQuestion.getId());
            questionResult.setResult(sb.toString());
            return questionResult;
        }
        return null;
    }

    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_question.setText(question.getQuestionDesc());
        List<SoListBean> items = question.getSoList();
        adapterQuestionLayout(question, items);
        // Read after padding, so the cap below compares against the padded size. Example: uiLayout
        // 4 with two options is padded to three, so column drops to 3 and one row is built.
        int column = question.getUiLayout();
        //避免列数大于选项个数
        if (column > items.size()) {
            column = items.size();
        }
        //总共需要多少行
        int rows = (items.size() / column) + (items.size() % column == 0 ? 0 : 1);
        for (int i = 0; i < rows; i++) {
            LinearLayout row_ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams r_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            r_params.topMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(24);
            row_ll.setLayoutParams(r_params);
            for (int j = 0; j < column; j++) {
                int index = i * column + j;
                // Stops filling the final, shorter row once the index passes the last option.
                if (index > items.size() - 1) {
                    break;
                } else {
                    OptionView optionView = new OptionView(mContext);
                    // Padding entries added by adapterQuestionLayout have a null id, so they fill
                    // a cell but are made neither focusable nor clickable.
                    boolean isOption = items.get(index).getId() != null;
                    optionView.setFocusable(isOption);
                    optionView.setClickable(isOption);
                    optionView.setOption(items.get(index));
                    optionView.setOnSelectedListener(new OptionView.OnSelectedListener() {
                        @Override
                        public void onSelected(OptionView optionView, boolean isSelected) {
                            String id = optionView.getOption().getId();
                            if (isSelected) {
                                selectedMap.put(id, id);
                            } else {
                                selectedMap.remove(id);
                            }
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Weight 1 on every cell makes the cells of a row share its width equally.
                    params.weight = 1;
                    optionView.setLayoutParams(params);
                    row_ll.addView(optionView);
                }
            }
            options.addView(row_ll);
        }
    }

    /**
     * Appends one blank SoListBean when the option count leaves a remainder of 2 against the
     * column count, so the last row fills out; for example, 5 options in 3 columns become 6. A
     * single option returns early, and the list returned by getSoList is changed in place.
     */
    private void adapterQuestionLayout(Question question, List<SoListBean> items) {
        int column = question.getUiLayout();
        //余数为2时补一个空选项
        int s = items.size();
        if (s <= column) {
            if (s % column == 1) {
                return;
            }
        }
        if (items.size() % column == 2) {
            items.add(new SoListBean());
        }
    }
}
