/*
 * Pairs an integer position with a text label through plain accessors. Position starts at 0 and
 * label at null until set.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.utilBean;

public class SortableImage {
    private int position;
    private String label;

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
