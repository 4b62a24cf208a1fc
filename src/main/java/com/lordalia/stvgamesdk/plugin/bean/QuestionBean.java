package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * A secret question: answerType and the min/max answer length decide the allowed answers,
 * sample is the hint, answer what the user typed.
 */
public class QuestionBean implements Serializable {
    private String qId;
    private String question;
    private String answerType;
    private String minLen;
    private String maxLen;
    private String sample;
    private String answer;

    public String getqId() {
        return qId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getMinLen() {
        return minLen;
    }

    public String getMaxLen() {
        return maxLen;
    }

    public String getSample() {
        return sample;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
