/*
 * Pairs a province name with a checked flag that starts false and changes only through setChceked.
 */
package com.example.zonghenggongkao.Bean;

/**
 * A province shown as a chip; the misspelled checked accessor matches StudyTarget's.
 */
public class provinceResponseItem {
    private String name;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean isChceked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsChceked() {
        return isChceked;
    }

    public void setChceked(boolean chceked) {
        isChceked = chceked;
    }
}
