/*
 * Base fragment with the same lifecycle as AppBaseActivity. onCreate creates the lifecycle
 * provider, the handler and the presenter, then registers for EventBus events. onCreateView wraps
 * the layout in a StateViewLayout. onViewCreated then binds views and calls initView, initData,
 * and lazyInitView if the fragment is already visible. setUserVisibleHint covers fragments that
 * become visible later. onDestroy undoes onCreate in reverse order.
 */
package com.dalnolia.pingche.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base fragment with the conventions of AppBaseActivity. The content sits in a StateViewLayout that
 * starts in getCurrentStatus(). initView runs once the views are bound; lazyInitView runs each time
 * the fragment is shown to the user with its views made (subclasses load once).
 */
public abstract class LazyLoadFragment<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> extends Fragment {

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    protected T mPresenter;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    protected View mErrorView;
    private PausedHandler mHandler;
    private StateViewLayout mStateView;

    protected abstract int getContentView();

    protected abstract String getPageTitle();

    /** The status the content starts in; may be null. */
    protected abstract Status getCurrentStatus();

    protected abstract T initPresenter();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void lazyInitView(View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A fragment's context is its host activity, so this cast matches the normal case.
        // dismissProcessDialog and toastMsg rely on it.
        mActivity = (Activity) context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initPresenter, because AppBaseFragmentPresenter takes both objects in its
        // constructor.
        mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
        mHandler = new PausedHandler();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // Unlike the activity, this attaches without an instanceof check, so a fragment with a
            // presenter must implement V.
            mPresenter.attachView((V) this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mStateView = new StateViewLayout(inflater.getContext());
        // attachToRoot is true, so the content becomes a child of the state view and the state
        // view is what the fragment returns.
        inflater.inflate(getContentView(), mStateView, true);
        mStateView.switchStatus(getCurrentStatus());
        return mStateView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView(view);
        initData(savedInstanceState);
        // The hint is true unless a pager sets it, so a fragment outside a pager loads right away.
        if (getUserVisibleHint()) {
            lazyInitView(view);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView returns. A hint set earlier is picked up by the
        // check in onViewCreated instead.
        if (isVisibleToUser && getView() != null) {
            lazyInitView(getView());
        }
    }

    /** The content's views are bound here. */
    protected void initView(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    public void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no event reaches doNotify during teardown.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            // This runs the presenter's destroy() and then clears its view.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(EventBusEvent event) {
        doNotify(event);
    }

    /** Receives every EventBusEvent posted while this fragment exists. */
    public void doNotify(EventBusEvent event) {
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    public void switchStatus(Status status) {
        // mStateView exists only after onCreateView; calling this earlier would throw a
        // NullPointerException.
        mStateView.switchStatus(status);
    }

    /** A new error view; hand it to setErrorView. */
    protected View initErrorView() {
        TextView error = new TextView(mActivity);
        error.setText("加载失败，点击重试");
        error.setGravity(Gravity.CENTER);
        error.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return error;
    }

    /** Replaces the content's error view; the new one becomes mErrorView. */
    public void setErrorView(View errorView) {
        mStateView.setErrorView(errorView);
        mErrorView = errorView;
    }

    public void toastMsg(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /** Dismisses the host screen's process dialog. */
    public void dismissProcessDialog() {
        // With any other host there is no process dialog, so nothing happens.
        if (mActivity instanceof AppBaseActivity) {
            ((AppBaseActivity) mActivity).dismissProcessDialog();
        }
    }
}
