/*
 * Gives every screen the same startup, event and teardown sequence. The lifecycle provider and
 * PausedHandler are created before initPresenter, because presenter constructors take both.
 * initData runs after the presenter is attached, so it can call the presenter at once. EventBus
 * registration comes last in onCreate and is undone first in onDestroy, so doNotify only ever sees
 * a fully set-up screen. onDestroy then closes the process dialog, clears the handler and detaches
 * the presenter, which runs the presenter's destroy(). BuriedPoint is given each start and touch
 * event when it is available.
 */
package com.dalnolia.pingche.base;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.dalnolia.pingche.dialog.ProcessDialog;
import com.dalnolia.pingche.network.ApiResult;
import com.dalnolia.pingche.network.smallbus.SmallBusApi;
import com.dalnolia.pingche.network.statistic.MonitorBody;
import com.dalnolia.pingche.utils.ToolBarUtils;
import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.utils.UIUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every screen. onCreate sets the content view, binds views, creates the lifecycle
 * provider, the PausedHandler and the presenter (with this activity attached as its view when there
 * is one), calls initData, and then receives EventBus events until onDestroy; each one reaches
 * doNotify on the main thread. The handler holds its actions while the activity is paused.
 */
public abstract class AppBaseActivity<V extends AppBaseView, T extends BasePresenter<V>> extends AppCompatActivity {

    protected T mPresenter;
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    private PausedHandler mHandler;
    private ProcessDialog mProcessDialog;

    protected abstract int getContentView();

    protected abstract String getPageTitle();

    /** The status the screen starts in; may be null. */
    protected abstract Status getCurrentStatus();

    /** The presenter, or null for a screen without one. */
    protected abstract T initPresenter();

    protected abstract void initData(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds views from it.
        setContentView(getContentView());
        ButterKnife.bind(this);
        mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
        mHandler = new PausedHandler();
        // Relies on mLifecycleProvider and mHandler already existing, since presenters receive
        // them through their constructors.
        mPresenter = initPresenter();
        // Some screens keep a presenter without implementing its view; they get none attached.
        if (mPresenter != null && this instanceof AppBaseView) {
            mPresenter.attachView((V) this);
        }
        initData(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BuriedPoint buriedPoint = getBuriedPoint();
        if (buriedPoint != null) {
            buriedPoint.onActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases actions that the handler held while the activity was paused.
        mHandler.resume();
    }

    @Override
    protected void onPause() {
        // Paused before super.onPause, so nothing queued from here on runs against a paused
        // screen.
        mHandler.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops any event from reaching doNotify while the screen is being
        // torn down.
        EventBus.getDefault().unregister(this);
        dismissProcessDialog();
        // A null token removes every pending callback and message, including those held during the
        // pause.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            // For presenters based on AppBaseActivityPresenter this runs destroy() before the view
            // is cleared.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BuriedPoint buriedPoint = getBuriedPoint();
        if (buriedPoint != null) {
            buriedPoint.dispatchTouchEvent(this, getWindow(), ev);
        }
        // BuriedPoint only observes the touch event; it is dispatched normally either way.
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(EventBusEvent event) {
        doNotify(event);
    }

    /** Receives every EventBusEvent posted while this screen exists. */
    public void doNotify(EventBusEvent event) {
    }

    /** Messages of a subclass's own Handler. */
    protected void processMessage(Message msg) {
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    /** Closes the screen; subclasses add what must happen first. */
    public void executeFinish() {
        finish();
    }

    public void requestStatusBarLight() {
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    /** Centres the title in the toolbar and adds a back arrow that acts as Back. */
    public TextView requestBaseInitWithBack(Toolbar toolbar, String title) {
        TextView titleView = UIUtil.setCenterTitle(toolbar, title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return titleView;
    }

    public TextView requestBaseInitWithNoBack(Toolbar toolbar, String title) {
        return UIUtil.setCenterTitle(toolbar, title);
    }

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProcessDialog() {
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // request is dropped.
        if (isFinishing()) {
            return;
        }
        // Created once and reused by every later show and dismiss.
        if (mProcessDialog == null) {
            mProcessDialog = ProcessDialog.create(this);
        }
        mProcessDialog.show();
    }

    public void dismissProcessDialog() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
        }
    }

    /** Sends a monitor record to the data host; the outcome is not waited for. */
    public void uploadMonitorLog(MonitorBody body) {
        // Runs on the io scheduler, and both the result and the error are discarded. The error
        // consumer means a failed upload does not end up as an unhandled RxJava error.
        SmallBusApi.getStatisticApi().uploadMonitorLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /** Reports a tap on a dialog button (viewText: the dialog, event: the button) to BuriedPoint. */
    public void pushEvent(String viewText, String event) {
        BuriedPoint buriedPoint = getBuriedPoint();
        if (buriedPoint != null) {
            buriedPoint.pushDialogEvent(viewText, event);
        }
    }

    /** The instance App started; null if BuriedPoint could not start. */
    private BuriedPoint getBuriedPoint() {
        return BuriedPoint.getInstance(getApplicationContext(), Constants.BP_HOST);
    }
}
