package com.mdroid.lib.core.base;

// Stand-in for the mdroid base library's presenter (com.mdroid.lib.core.base.BasePresenter): it
// holds the view between attachView and detachView.
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
