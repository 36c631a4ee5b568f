/*
 * Extends the shared question fields with one material index and makes toString emit JSON through
 * fastjson, so the string form of a page can be stored and parsed back into this type.
 */
package com.example.zonghenggongkao.Bean;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.question.AbstractSingleMultipleQuestion;

/**
 * One page of the answer sheet: a question of any type with the user's answer so far.
 * parentindex is the index of the material a question belongs to, or -1 for a question on its own.
 */
public class NewSubmitAllTypeBean extends AbstractSingleMultipleQuestion {
    /**
     * Starts at -1 rather than 0 because 0 is itself a valid list index, so a page built without a
     * material reads as standalone.
     */
    private int parentindex = -1;

    public int getParentindex() {
        return parentindex;
    }

    public void setParentindex(int parentindex) {
        this.parentindex = parentindex;
    }

    /** The bean as JSON, which the answer sheet parses again. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
