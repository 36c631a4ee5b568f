/*
 * Stand-in for the live core's view-model of a school's cloud files (com.baijiayun.livecore, not
 * served). The files are kept on the live service's document server, which the local room has
 * not: its requests (the list, a search, a page more, back up the folder path) find nothing to
 * answer with.
 */
package com.baijiayun.livecore.viewmodels;

public class CloudFileVM {
    public void requestCloudFileAll() {
    }

    public void requestSearchFile(String key, boolean refresh) {
    }

    public void requestBackDirRecord(int position) {
    }

    public void onRefresh() {
    }

    public void loadNextPage(String key) {
    }
}
