/*
 * Gathers the shared enums of the room's UI: drawing source, upload kinds with their request
 * codes, and list, upload and homework download states.
 */
package com.baijiayun.liveuibase.base;

/**
 * Constants of the room's UI.
 */
public class BaseUIConstant {

    /** The drawing toolbar's button a drawing mode was chosen from. */
    public enum SelectSrc {
        Text
    }

    /** What a picked file is uploaded as; the value is the file picker's request code. */
    public enum UploadType {
        /**
         * The codes must stay distinct from each other and from the activity's other request codes
         * (the room screen uses 1502 for screenshots), or a result would reach the wrong handler.
         */
        StaticDoc(1001), AnimDoc(1002), StaticCloudFile(1003), AnimCloudFile(1004), HomeWork(1005), TransferFromChatImg(1006);

        private final int value;

        UploadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A file list's state: being asked for, empty, or with items. */
    public enum ListState {
        Requesting, Empty, NotEmpty
    }

    /** An upload's state past sending: failed, being translated on the server, or failed there. */
    public enum FileUploadState {
        UploadFailed, Translating, TranslateFailed
    }

    /** A homework file's download. */
    public enum HomeworkDownloadState {
        Downloading, HasDownload, DownloadFailed
    }
}
