/*
 * Gives key-frame adapters a shared backing list and two abstract hooks. The base adds no
 * RecyclerView behaviour of its own, so subclasses supply the holders, the item count and the
 * binding.
 */
package com.baijiayun.videoplayer.ui.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of key frames that follows the playing time: setData gives the rows, update the time in
 * seconds.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Starts empty rather than null, so its size can be read before setData has run.
     */
    protected List<KeyFrameBean> list = new ArrayList<>();

    public abstract void setData(List<KeyFrameBean> data);

    public abstract void update(int offset);
}
