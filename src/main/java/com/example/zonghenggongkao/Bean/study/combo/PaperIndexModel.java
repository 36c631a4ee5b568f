/*
 * Carries one practice paper's listing data: its id, name, kind, optional PDF location, two
 * practice counts and an average score, with plain getters and setters.
 */
package com.example.zonghenggongkao.Bean.study.combo;

/**
 * One practice paper of a province: its counts and average score, and its PDF if it has one.
 * type is "essay" or "error" for papers that are read rather than answered.
 */
public class PaperIndexModel {
    private int paperId;
    private String name;
    /**
     * type is free text; values other than the two the class comment names are stored unchanged.
     */
    private String type;
    /**
     * Stays null unless a PDF location is set.
     */
    private String pdfUri;
    /**
     * practiceTotalCount and personPracticeCount are kept apart; nothing here relates one to the
     * other.
     */
    private int practiceTotalCount;
    private int personPracticeCount;
    /**
     * A double, so a fractional average such as 72.5 keeps its decimals; it is 0.0 until set.
     */
    private double averageScore;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPdfUri() {
        return pdfUri;
    }

    public void setPdfUri(String pdfUri) {
        this.pdfUri = pdfUri;
    }

    public int getPracticeTotalCount() {
        return practiceTotalCount;
    }

    public void setPracticeTotalCount(int practiceTotalCount) {
        this.practiceTotalCount = practiceTotalCount;
    }

    public int getPersonPracticeCount() {
        return personPracticeCount;
    }

    public void setPersonPracticeCount(int personPracticeCount) {
        this.personPracticeCount = personPracticeCount;
    }

    public double getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
    }
}
