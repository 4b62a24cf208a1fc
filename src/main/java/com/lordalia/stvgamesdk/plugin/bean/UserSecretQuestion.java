/*
 * Mutable holder for three question slots, each pairing an id string with its question text; every
 * field stays null until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * uc用户密保信息
 */

public class UserSecretQuestion {
    /**
     * Each numbered id belongs with the question of the same number, so q1Id and question1 must be
     * set and read as a pair, and likewise for slots 2 and 3.
     */
    private String q1Id;
    private String question1;

    private String q2Id;
    private String question2;

    private String q3Id;
    private String question3;

    public String getQ1Id() {
        return q1Id;
    }

    public void setQ1Id(String q1Id) {
        this.q1Id = q1Id;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQ2Id() {
        return q2Id;
    }

    public void setQ2Id(String q2Id) {
        this.q2Id = q2Id;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQ3Id() {
        return q3Id;
    }

    public void setQ3Id(String q3Id) {
        this.q3Id = q3Id;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }
}
