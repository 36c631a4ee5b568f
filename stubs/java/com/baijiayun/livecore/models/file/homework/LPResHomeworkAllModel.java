/*
 * Stand-in for the live core's answer with a room's homework files (com.baijiayun.livecore, not
 * served): the files of the pages loaded so far.
 */
package com.baijiayun.livecore.models.file.homework;

import java.util.ArrayList;
import java.util.List;

public class LPResHomeworkAllModel {
    public List<LPHomeworkModel> list = new ArrayList<>();
}
