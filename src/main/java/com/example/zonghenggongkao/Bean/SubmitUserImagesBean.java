/*
 * Request body holding a list of image address strings and the id of the task they belong to; the
 * list keeps the order given and is null until set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * Request body: the addresses of the answer pictures uploaded for one supervised-study task.
 */
public class SubmitUserImagesBean {
    private List<String> images;
    private int supervisorTaskId;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getSupervisorTaskId() {
        return supervisorTaskId;
    }

    public void setSupervisorTaskId(int supervisorTaskId) {
        this.supervisorTaskId = supervisorTaskId;
    }
}
