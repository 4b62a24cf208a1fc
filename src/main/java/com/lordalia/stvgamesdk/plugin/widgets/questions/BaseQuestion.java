/*
 * Abstract base for survey question views: setQuestion stores the question in mQuestion for
 * subclasses, and each subclass turns its inputs into a QuestionResult. DIVIDE separates
 * AddressQuestion's two answer parts.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

/**
 * 基类
 */

public abstract class BaseQuestion extends PercentLinearLayout {
    protected Question mQuestion;
    public static final String DIVIDE = "=";
    public BaseQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract QuestionResult getResult();

    public void setQuestion(Question question) {
        this.mQuestion = question;
    }
}
