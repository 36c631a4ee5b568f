/*
 * Flat tag holder with a key, a display value and a checked flag, read and written through plain
 * accessors.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A tag of a paper's questions: key is sent back when picking questions, value is shown.
 */
public class QuestionTagBean {
    private String key;
    private String value;
    /**
     * Selection state for the picker, false by default, so every tag starts unchecked until set.
     */
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
