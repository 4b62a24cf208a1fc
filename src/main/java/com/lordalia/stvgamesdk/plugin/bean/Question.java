/*
 * One question of a questionnaire, with its text, type, layout, status, ids and a list of
 * SoListBean entries; it implements Serializable so it can be passed as a whole.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

    /**
     * Values for quesType: 0 single choice, 1 multiple choice, 2 free input, 3 address, 4 phone
     * verification. Nothing here checks that quesType holds one of them.
     */
    public static final int QUESTION_TYPE_RADIO = 0;
    public static final int QUESTION_TYPE_MULTIPLE = 1;
    public static final int QUESTION_TYPE_INPUT = 2;
    public static final int QUESTION_TYPE_ADDRESS = 3;
    public static final int QUESTION_TYPE_VERIFY_PHONE = 4;

    private String questionDesc;
    private long createTime;
    private int uiLayout;
    /**
     * Questionnaire id kept on each question, separate from the question's own id.
     */
    private String syhdQuestionnaireId;
    private String id;
    private int quesType;
    private int status;
    /**
     * Null until setSoList is called; no default list is created.
     */
    private List<SoListBean> soList;

    public Question() {
    }

    /**
     * Sets only the type and leaves everything else at its default, e.g. new
     * Question(QUESTION_TYPE_INPUT) gives quesType 2.
     */
    public Question(int quesType) {
        this.quesType = quesType;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUiLayout() {
        return uiLayout;
    }

    public void setUiLayout(int uiLayout) {
        this.uiLayout = uiLayout;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSyhdQuestionnaireId() {
        return syhdQuestionnaireId;
    }

    public void setSyhdQuestionnaireId(String syhdQuestionnaireId) {
        this.syhdQuestionnaireId = syhdQuestionnaireId;
    }

    public int getQuesType() {
        return quesType;
    }

    public void setQuesType(int quesType) {
        this.quesType = quesType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SoListBean> getSoList() {
        return soList;
    }

    public void setSoList(List<SoListBean> soList) {
        this.soList = soList;
    }



}
