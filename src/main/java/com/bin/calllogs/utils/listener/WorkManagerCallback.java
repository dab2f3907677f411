package com.bin.calllogs.utils.listener;

import androidx.work.ListenableWorker;

/*
 * Callback interface to send the work results back
 */
public interface WorkManagerCallback {

    /**
     * The result carries the WorkManager outcome: success, failure or retry.
     */
    void onWorkCompleted(ListenableWorker.Result result);

}
