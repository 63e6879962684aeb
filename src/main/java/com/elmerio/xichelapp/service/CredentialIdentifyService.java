/*
 * onStartCommand starts a worker thread for the "start_scan" action unless a scan is already
 * running, using the scanning flag as the guard. scan queries the media store for images added
 * within RECENT_SECONDS, newest first. It skips any path already in the shared seen set and sends
 * each new one to the recognition helper. That helper's success callback puts the path and its
 * ScanObject into a PictureResultQueue.
 */
package com.elmerio.xichelapp.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;

import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.PictureResultQueue;
import com.elmerio.xichelapp.utils.helpers.PictureApiHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Action "start_scan": looks through the photos taken in the last few minutes, sends each one not
 * seen before to the driving-licence recognition, and queues every recognised licence
 * (PictureResultQueue, cache key "identify_auto_credential_cache") for the insurance screens.
 */
public class CredentialIdentifyService extends Service {
    /**
     * Five minutes in seconds, because the media store's DATE_ADDED column counts seconds; scan
     * subtracts it from the current millisecond time divided by 1000.
     */
    private static final long RECENT_SECONDS = 5 * 60;
    /**
     * Static, so it lasts as long as the process, not one service instance, and it only grows, so
     * a photo is sent at most once per process; access goes through its own lock.
     */
    private static final Set<String> seen = new HashSet<>();
    /**
     * volatile so the worker's reset in finally is seen by the next onStartCommand call on another
     * thread.
     */
    private volatile boolean scanning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "start_scan".equals(intent.getAction()) && !scanning) {
            scanning = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        scan();
                    } finally {
                        scanning = false;
                    }
                }
            }.start();
        }
        // Not sticky: if the process is killed, the system does not restart the service to repeat
        // a scan.
        return START_NOT_STICKY;
    }

    private void scan() {
        long since = System.currentTimeMillis() / 1000 - RECENT_SECONDS;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATE_ADDED + " > ?",
                    new String[]{String.valueOf(since)}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                final String path = cursor.getString(0);
                synchronized (seen) {
                    // Skips null paths, files deleted since they were indexed, and paths seen
                    // before; seen.add returns false for a duplicate, so the check and the insert
                    // happen in one step.
                    if (path == null || !new File(path).exists() || !seen.add(path)) {
                        continue;
                    }
                }
                // The recognition result arrives through the callback; only a ScanObject result is
                // queued, and failures are dropped without notice.
                PictureApiHelper.getHelper(MimiApplication.getInstance()).vehicleDrivingLicenseIdentify(path, null, new DataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof ScanObject) {
                            new PictureResultQueue().put(path, (ScanObject) obj);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when the query or a helper call
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
