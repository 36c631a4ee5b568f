/*
 * Holds a material's name and its passage text as two plain strings, with no checks.
 */
package com.example.zonghenggongkao.Bean.question;

/**
 * The text a material question's questions are about; describe is HTML.
 */
public class QuestionMaterial {
    private String name;
    private String describe;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
