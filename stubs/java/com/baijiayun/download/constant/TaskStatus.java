package com.baijiayun.download.constant;

/**
 * Stand-in for the live core's download task states (not served).
 */
public enum TaskStatus {
    New, Pause, Downloading, Error, Finish, Deleted, Cancel
}
