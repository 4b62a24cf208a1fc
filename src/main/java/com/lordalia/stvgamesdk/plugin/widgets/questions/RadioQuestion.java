/*
 * Shows a single-choice question as a grid of OptionView rows and reports the one chosen option.
 * setQuestion clears earlier rows, pads the option list, lays options out in uiLayout columns, and
 * keeps every cell in optionViews. Each cell's listener records a new selection through
 * resetOther, which unselects the rest, or clears selectedOpt when the recorded option is clicked
 * off. getResult turns selectedOpt into a QuestionResult that carries the option id.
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

import java.util.ArrayList;
import java.util.List;

public class RadioQuestion extends BaseQuestion {

    private Context mContext;
    private LinearLayout options;
    private TextView tv_question;
    private int column = 2;
    /**
     * Every OptionView built by the latest setQuestion, blank padding cells included; resetOther
     * walks this list to unselect the others.
     */
    private List<OptionView> optionViews = new ArrayList<>();
    /**
     * The selected option. It is null while none is selected, and getResult returns null then.
     */
    private OptionView selectedOpt = null;

    public RadioQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_radio_question, this);
        options = (LinearLayout) findViewById(R.id.options);
        tv_question = (TextView) findViewById(R.id.tv_question);
    }


    public RadioQuestion(Context context) {
        this(context, null);
    }

    /**
     * The option just selected becomes the recorded one. Every other
     * option is set unselected, which also resets their icons.
     */
    private void resetOther(OptionView optionView) {
        selectedOpt = optionView;
        for (OptionView view : optionViews) {
            if (view != optionView) {
                // setSelected does not call the OnSelectedListener, since only clicks do, so
                // clearing the others leaves selectedOpt untouched.
                view.setSelected(false);
            }
        }
    }

    @Override
    public QuestionResult getResult() {
        if (selectedOpt == null) return null;
        QuestionResult questionResult = new QuestionResult();
        questionResult.setQuestionId(mQuestion.getId());
        // Padding cells are not clickable, so the selected option is always one whose id was
        // non-null when its cell was built.
        questionResult.setResult(selectedOpt.getOption().getId());
        return questionResult;
    }


    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_question.setText(question.getQuestionDesc());
        // Clearing both the list and the container lets setQuestion run again without stacking old
        // rows or leaving stale cells for resetOther.
        optionViews.clear();
        options.removeAllViews();
        List<SoListBean> items = question.getSoList();
        adapterQuestionLayout(question, items);
        // This local value is the one the grid uses. Example: uiLayout 2 with 4 options needs no
        // padding and gives 2 rows of 2.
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
                if (index > items.size() - 1) {
                    break;
                } else {
                    OptionView optionView = new OptionView(mContext);
                    // Blank padding entries have a null id, so they fill a cell but are made
                    // neither focusable nor clickable.
                    boolean isOption = items.get(index).getId() != null;
                    optionView.setFocusable(isOption);
                    optionView.setClickable(isOption);
                    optionView.setOption(items.get(index));
                    optionViews.add(optionView);
                    optionView.setOnSelectedListener(new OptionView.OnSelectedListener() {
                        @Override
                        public void onSelected(OptionView optionView, boolean isSelected) {
                            // Clicking an option on makes it the only selected one. Clicking an
                            // option off clears selectedOpt only if it was the recorded one, after
                            // which getResult returns null.
                            if (isSelected) {
                                resetOther(optionView);
                            } else if (selectedOpt == optionView) {
                                selectedOpt = null;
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
     * Changes the list from getSoList in place. Example: 2 options with uiLayout 4 give 2 % 4 = 2,
     * so a blank entry makes 3, and setQuestion then caps the columns at 3.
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
