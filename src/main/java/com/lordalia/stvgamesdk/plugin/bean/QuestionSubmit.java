/*
 * Answer payload for one questionnaire: its id plus the list of QuestionResult answers. Neither
 * field has a default, so both stay null until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionSubmit implements Serializable {

    private String sQuestionnaireId;
    private List<QuestionResult> answer;

    public String getsQuestionnaireId() {
        return sQuestionnaireId;
    }

    public void setsQuestionnaireId(String sQuestionnaireId) {
        this.sQuestionnaireId = sQuestionnaireId;
    }

    public List<QuestionResult> getAnswer() {
        return answer;
    }

    public void setAnswer(List<QuestionResult> answer) {
        this.answer = answer;
    }
}
