/*
 * Holds one selectable study target with its id, name, creation time and a checked flag for
 * selection state.
 */
package com.example.zonghenggongkao.Bean;

public class StudyTarget {

    private boolean isChceked;
    private String studyTargetId;
    private String createTime;
    private String name;

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The flag is read through getIsChceked and written through setChceked, so the getter and
     * setter names do not form a matching bean property pair.
     */
    public boolean getIsChceked() {
        return isChceked;
    }

    public String getName() {
        return name;
    }

    public String getStudyTargetId() {
        return studyTargetId;
    }

    public void setChceked(boolean chceked) {
        isChceked = chceked;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStudyTargetId(String studyTargetId) {
        this.studyTargetId = studyTargetId;
    }
}
