/*
 * Builds the upload tasks for a finished scan and, in debug mode, relays per-file progress to the
 * view. prepareUploading fills a list of Completables from the remote repository, one for the
 * frame info and one per stored scan entry, all sharing the scan id and device id; callers get it
 * through getUploadsList. In debug mode each scan entry's body reports progress and completion
 * through two subjects, which the presenter observes on the main thread and forwards to the view.
 * prepareUploading must run before getUploadsList, getAmount, getCount or getProgress give current
 * values.
 */
package com.norrobex.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.arellomobile.mvp.MvpPresenter;
import com.norrobex.App;
import com.norrobex.mvp.model.ILocalRepository;
import com.norrobex.mvp.model.IRemoteRepository;
import com.norrobex.mvp.view.UploadView;
import com.norrobex.util.ProgressRequestBody;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPresenter extends MvpPresenter<UploadView> {

    public static final String TAG = "UPLOAD_PRESENTER";
    @Inject
    Context context;
    @Inject
    ILocalRepository localRepository;
    @Inject
    IRemoteRepository remoteRepository;
    /**
     * Receives progress values from the debug request bodies; subscribed in prepareUploading.
     */
    private final PublishSubject<Integer> progressSubject = PublishSubject.create();
    /**
     * Receives file names as debug uploads finish.
     */
    private final PublishSubject<String> uploadSubject = PublishSubject.create();
    /**
     * Names of debug uploads not yet reported finished; created only in debug mode.
     */
    private List<String> pendingUploadList;
    private List<Completable> uploadingList;
    /**
     * amount counts every task including the frame info, count counts finished debug files, and
     * progress is the last value reported.
     */
    private int count = 0, amount = 0, progress = 0;

    /**
     * Held to call the view directly; null while detached, so subject events are then dropped.
     */
    UploadView view;

    public UploadPresenter() {
        App.getAppComponent().inject(this);
    }

    @SuppressLint("CheckResult")
    public void prepareUploading() {
        if (isDebug()) {
            pendingUploadList = new ArrayList<>();

            progressSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> onProgressUpdate(integer)
                            , e -> onError(e));

            uploadSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFinish
                            , e -> onError(e));
        }

        // Counters reset on each call, so a second call starts from zero with a newly built list.
        count = 0;
        progress = 0;
        uploadingList = getUploadingList();
        amount = uploadingList.size();

    }

    @Override
    public void attachView(UploadView view) {
        super.attachView(view);
        this.view = view;
    }

    @Override
    public void detachView(UploadView view) {
        super.detachView(view);
        this.view = null;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDebug() {
        return localRepository.isDebugMode();
    }

    public List<Completable> getUploadsList() {
        return uploadingList;
    }

    private List<Completable> getUploadingList() {

        String scanId = localRepository.getScanData().getScanId();
        String uniqueDeviceId = localRepository.getUniqueDeviceId();
        List<Completable> uplist = new ArrayList<>();
        // The frame info goes first, as a plain body without progress reporting.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), localRepository.getFrameInfoBinary());
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "frameinfo.json", requestFile);
        uplist.add(remoteRepository.uploadScan(body, "frameinfo.json", uniqueDeviceId, scanId));
        for (Map.Entry<String, byte[]> entry : localRepository.getScanList().entrySet()) {

            RequestBody requestData;
            // Only debug bodies report progress; the entry key becomes both the form file name and
            // the name passed to uploadScan.
            if (isDebug()) {
                requestData = new ProgressRequestBody(entry.getKey(), entry.getValue(), progressSubject, uploadSubject);
                pendingUploadList.add(entry.getKey());
            } else {
                requestData = RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue());
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", entry.getKey(), requestData);
            uplist.add(remoteRepository.uploadScan(part, entry.getKey(), uniqueDeviceId, scanId));
        }

        return uplist;
    }

    private void onProgressUpdate(int progress) {

        if (view == null) return;
        this.progress = progress;
        view.onProgress(progress);
    }

    private void onError(Throwable e) {
        if (view == null) return;
        view.onError(e.getMessage());

    }

    private synchronized void onFinish(String file) {
        if (view == null) return;

        // remove returns true only the first time a name is reported, so a repeated finish event
        // for one file adds nothing to count.
        if (pendingUploadList.remove(file)) {
            count++;
            view.onSingleUploaded(count, amount);
        }
    }

}
