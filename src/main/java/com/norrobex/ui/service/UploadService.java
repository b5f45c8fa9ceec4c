/*
 * Runs the upload as a started service. The first start command prepares the presenter and
 * concatenates its uploads, so they run one at a time on the io scheduler with results delivered
 * on the main thread. Later start commands are ignored while that chain exists. Progress and
 * per-file counts update one notification. Success and failure both post a sticky event and stop
 * the service, and onDestroy then disposes the chain and detaches the presenter.
 */
package com.norrobex.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.norrobex.R;
import com.norrobex.event.UploadType;
import com.norrobex.event.UploadingEvent;
import com.norrobex.mvp.presenter.UploadPresenter;
import com.norrobex.mvp.view.UploadView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads the scan's frame info and saved frames one after another, shows the per-file progress
 * in debug mode and posts the result as a sticky UploadingEvent before it stops.
 */
public class UploadService extends Service implements UploadView {

    private static final String CHANNEL_ID = "uploads";
    /**
     * A single id, so every progress or count update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private UploadPresenter presenter;
    private Disposable disposable;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new UploadPresenter();
        presenter.attachView(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions the builder's channel
        // id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.upload_channel), NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.upload_title));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null disposable means a chain is already running, so a repeated startService does
        // not start a second upload.
        if (disposable == null) {
            presenter.prepareUploading();
            // concat subscribes to each upload only after the previous one completes, and the
            // first error ends the chain and goes to onError.
            disposable = Completable.concat(presenter.getUploadsList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUploaded, e -> onError(e.getMessage()));
        }
        // With START_NOT_STICKY, a service killed with its process is not restarted, so an
        // interrupted upload is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onUploaded() {
        // Posting sticky means a subscriber that registers later still receives this last result.
        EventBus.getDefault().postSticky(new UploadingEvent(UploadType.IMAGES_UPLOAD, getString(R.string.upload_done), true));
        stopSelf();
    }

    @Override
    public void onError(String msg) {
        EventBus.getDefault().postSticky(new UploadingEvent(UploadType.IMAGES_UPLOAD, msg, false));
        stopSelf();
    }

    @Override
    public void onProgress(int progress) {
        // The maximum is 100, so the value is read as a share of 100; for example, 40 fills the
        // bar to 40%.
        notificationManager.notify(NOTIFICATION_ID, notification.setProgress(100, progress, false).build());
    }

    @Override
    public void onSingleUploaded(int cur, int max) {
        // The two counts fill upload_count in order; for example, cur 2 and max 5 are passed as 2
        // then 5.
        notificationManager.notify(NOTIFICATION_ID,
                notification.setContentText(getString(R.string.upload_count, cur, max)).build());
    }

    @Override
    public void onDestroy() {
        // The disposable is null if no start command came before destruction.
        if (disposable != null)
            disposable.dispose();
        presenter.detachView(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
