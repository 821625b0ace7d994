package com.syterio.model;

/**
 * One saved result: the photo's file, its BP score and the date it was saved.
 */
public class SyteRio {
    /**
     * All three values are the table's text as read, and each stays null until set.
     */
    private String filename = null;
    private String score = null;
    private String regDate = null;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
