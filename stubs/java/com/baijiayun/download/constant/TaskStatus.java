/*
 * Stand-in for the live core's download task states (not served).
 */
package com.baijiayun.download.constant;

public enum TaskStatus {
    New, Pause, Downloading, Error, Finish, Deleted, Cancel
}
