/*
 * Carries the fixed option data together with the user's choice state, so one object serves both
 * showing the option and marking it.
 */
package com.example.zonghenggongkao.Bean.question;

/**
 * One option of a choice question: its key ("A"), its text (HTML), whether it is right, and whether
 * the user has chosen it (null until the screen sets it).
 */
public class QuestionOption {
    private String key;
    private String value;
    /**
     * A primitive, so it reads false when unset.
     */
    private boolean right;
    /**
     * A Boolean object, so it can be null as well as true or false. Unboxing it while it is null
     * throws NullPointerException, so test for null first.
     */
    private Boolean choose;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public Boolean getChoose() {
        return choose;
    }

    public void setChoose(Boolean choose) {
        this.choose = choose;
    }
}
