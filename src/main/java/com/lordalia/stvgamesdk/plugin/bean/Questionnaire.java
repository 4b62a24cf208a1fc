/*
 * Questionnaire result built on BaseResult, holding an id, title, subtitle, a count kept as a
 * string and the list of Question objects.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

public class Questionnaire extends BaseResult implements Serializable{

    private String sQuestionnaireId;
    /**
     * Holds the questions in the order given; null until set.
     */
    private List<Question> quesAndOption;
    private String title;
    private String subTitle;
    /**
     * Read with getYCount and written with setyCount, so callers must use those exact spellings.
     */
    private String yCount;


    public String getsQuestionnaireId() {
        return sQuestionnaireId;
    }

    public void setsQuestionnaireId(String sQuestionnaireId) {
        this.sQuestionnaireId = sQuestionnaireId;
    }

    public List<Question> getQuesAndOption() {
        return quesAndOption;
    }

    public void setQuesAndOption(List<Question> quesAndOption) {
        this.quesAndOption = quesAndOption;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getYCount() {
        return yCount;
    }

    public void setyCount(String yCount) {
        this.yCount = yCount;
    }





}
