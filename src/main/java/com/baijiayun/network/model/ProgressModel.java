/*
 * A plain holder of transfer progress, with a fraction of bytesWritten / totalBytes that holds
 * only when totalBytes is positive; 512 of 2048 is 0.25.
 */
package com.baijiayun.network.model;

/**
 * Progress of an upload or download: the bytes moved so far and the whole length (-1 when the
 * server gives none).
 */
public class ProgressModel {
    public long bytesWritten;
    public long totalBytes;

    public ProgressModel() {
    }

    public ProgressModel(long bytesWritten, long totalBytes) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
    }
}
