/*
 * Runs UploadUtil.uploadPending on an IO thread each time the job fires, and tells the scheduler
 * when the upload completes. Returning true from onStartJob keeps the job open until jobFinished.
 * Passing false to jobFinished asks for no reschedule.
 */
package com.dalnolia.pingche.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dalnolia.pingche.upload.UploadUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Periodic job (scheduled by AppLocationActivity) that sends the HTTP logs still pending in
 * UploadUtil.
 */
public class UploadService extends JobService {

    private Disposable mDisposable;

    @Override
    public boolean onStartJob(final JobParameters params) {
        mDisposable = UploadUtil.uploadPending()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        jobFinished(params, false);
                    }
                });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Disposing stops an upload in progress when the system ends the job early; returning true
        // asks the system to run the job again later.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        return true;
    }
}
