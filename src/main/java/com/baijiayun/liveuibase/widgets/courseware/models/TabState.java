/*
 * Selects which of the adapter's lists refresh builds its rows from.
 */
package com.baijiayun.liveuibase.widgets.courseware.models;

/**
 * The courseware window's tabs: the room's documents, the school's cloud files, the homework.
 */
public enum TabState {
    DocFile, CloudFile, HomeworkFile
}
