package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for the MZBanner library (not served): makes a new page holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
