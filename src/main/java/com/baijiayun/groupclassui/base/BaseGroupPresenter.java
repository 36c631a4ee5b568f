/*
 * Subclasses add their subscriptions to disposables in subscribe, using the router set beforehand.
 * Once destroy has disposed the composite, anything added to it later is disposed at once.
 */
package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A presenter of a small-class window: set the router, then subscribe; destroy ends its
 * subscriptions.
 */
public abstract class BaseGroupPresenter {
    protected IRouter router;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public IRouter getRouter() {
        return router;
    }

    public void setRouter(IRouter router) {
        this.router = router;
    }

    public void subscribe() {
    }

    public void destroy() {
        disposables.dispose();
    }
}
