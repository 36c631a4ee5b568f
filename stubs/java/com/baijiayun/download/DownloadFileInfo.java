/*
 * Stand-in for the live core's record of one downloaded playback file (not served): the room
 * and session it belongs to, the lesson's name and extra text given when the task was made,
 * where the file comes from and where it goes.
 */
package com.baijiayun.download;

import java.io.File;

public class DownloadFileInfo {
    public long roomId;
    public long sessionId;
    public String videoName;
    public String extraInfo;
    public String url;
    public String targetFolder;
    public String targetName;
    /** Size of the whole file; 0 until the server tells it. */
    public long totalLength;

    public File getFile() {
        return new File(targetFolder, targetName);
    }
}
