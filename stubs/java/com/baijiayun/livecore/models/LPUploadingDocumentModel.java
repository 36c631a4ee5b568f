/*
 * Stand-in for the live core's document being uploaded (com.baijiayun.livecore, not served): the
 * upload's id and the local file it sends.
 */
package com.baijiayun.livecore.models;

public class LPUploadingDocumentModel {
    private final String uuid;
    private final String filePath;

    public LPUploadingDocumentModel(String uuid, String filePath) {
        this.uuid = uuid;
        this.filePath = filePath;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFilePath() {
        return filePath;
    }
}
