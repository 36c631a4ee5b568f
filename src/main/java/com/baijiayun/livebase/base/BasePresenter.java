/*
 * A contract with no state of its own; a BaseView is given a presenter of this type through
 * setPresenter.
 */
package com.baijiayun.livebase.base;

/**
 * A presenter of a screen part: subscribe when its view is up, unSubscribe when the view goes,
 * destroy at the end.
 */
public interface BasePresenter {
    void subscribe();

    void unSubscribe();

    void destroy();
}
