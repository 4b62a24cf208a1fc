package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * The answer of one questionnaire question, as submitted.
 */
public class QuestionResult implements Serializable {
    private String questionId;
    private String result;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
