/*
 * Stand-in for the live core's file or folder of a school's cloud storage (com.baijiayun.livecore,
 * not served): its name, and for a step of the folder path made by a search, the search's key.
 */
package com.baijiayun.livecore.models.file.cloudfile;

public class LPCloudFileModel {
    private final String name;
    private final String searchKey;

    public LPCloudFileModel(String name, String searchKey) {
        this.name = name;
        this.searchKey = searchKey;
    }

    public String getName() {
        return name;
    }

    public String getSearchKey() {
        return searchKey;
    }
}
