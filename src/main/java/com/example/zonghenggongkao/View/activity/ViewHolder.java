/*
 * Holds one row view of an adapter list and caches lookups of its child views. get() either
 * inflates a new row or takes the holder back from the tag of a recycled row, and then records the
 * current position. getView() calls findViewById once per id and serves repeat calls from a
 * SparseArray.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private View convertView;
    private SparseArray<View> views;
    private int position;

    public ViewHolder(Context ctx, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(ctx).inflate(layoutId, parent, false);
        // get() depends on this tag to recover the holder from a recycled row. A convertView that
        // was not made here would give a null holder or a failed cast.
        convertView.setTag(this);
    }


    public static ViewHolder get(Context ctx, View convertView, ViewGroup parent, int layoutId, int position) {
        if (null == convertView) {
            return new ViewHolder(ctx, parent, layoutId, position);
        }

        // The same row is reused for a different item, so only the position changes. The cached
        // child views stay valid because the view tree is the same.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null entry is also what get returns when the id was not found, so a missing id is
        // looked up again on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. If T does not match the real view type, a ClassCastException is
        // thrown where the caller assigns the result.
        return (T) view;
    }
}
