/*
 * Checks the server for a newer app version, then downloads the new APK and shows its progress in
 * an ongoing system notification. checkUpdate stores the Context that showNotification later uses,
 * so it must run on the same instance before downloadUpdate. Results go out through two
 * EventLiveData streams: updateLiveData fires when a newer version is reported, and
 * apkPathLiveData fires with the saved file path after a finished download. The notification
 * objects are static and so shared by every instance.
 */
package com.quadario.main.upgrade.viewmodel;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;

import com.quadario.chatlive.arch.EventLiveData;
import com.quadario.chatlive.biz2.config.ConfigApi;
import com.quadario.chatlive.biz2.model.config.UpdateModel;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.download.FileDownloader;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.util.NotificationBuilder;
import com.quadario.chatlive.util.PendingIntentUtils;
import com.quadario.chatlive.util.VersionUtils;
import com.quadario.chatlive.util.FileUtils;
import com.quadario.chatlive.util.AppUtils;
import com.quadario.main.R;

import java.io.File;

public class UpgradeViewModel extends AndroidViewModel {

    public EventLiveData<UpdateModel> updateLiveData = new EventLiveData<>();
    public EventLiveData<String> apkPathLiveData = new EventLiveData<>();

    // 通知
    private static NotificationBuilder notificationBuilder;
    private static NotificationManager notificationManager;
    private static Notification notification;
    /**
     * Every notify and cancel call uses this one id, so a new download's notification replaces the
     * previous one instead of adding another.
     */
    private static int notificationId = -1;

    /**
     * Bound to the main looper, so the finished path is published on the main thread whichever
     * thread the downloader reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String downloadedFilePath;
    private Context context;

    public UpgradeViewModel(Application app) {
        super(app);
    }

    public void checkUpdate(Context context) {
        this.context = context;

        ConfigApi.getInstance().checkUpdate(null, UserManager.instance().getUpdateParam(), new ResponseCallback<UpdateModel>() {
            @Override
            public void onSuccess(String tag, UpdateModel appBaseModel) {
                // 存在新版本时推送升级
                if (VersionUtils.compare(appBaseModel.data.android.version,
                        AppUtils.getVersionName(getApplication())) > 0) {
                    updateLiveData.setEvent(appBaseModel);
                }
            }

            @Override
            public void onFailure(String tag, String errCode, String errMsg) {
            }
        });
    }

    public void downloadUpdate(UpdateModel updateModel) {
        String downloadDirPath = FileUtils.getDirPath("download");
        // The notification is created before the download starts, so the progress callbacks find
        // the manager and builder already set.
        showNotification(updateModel.data.android.version);
        // Saves to the download directory as the APK base name plus ".apk"; onComplete builds the
        // same name again, so the two must change together.
        FileDownloader.getInstance().download(new FileDownloader.Request(updateModel.data.android.url, downloadDirPath, AppUtils.getApkBaseName() + ".apk", true,
                new FileDownloader.Listener() {

                    @Override
                    public void onCancel(FileDownloader.Task task) {
                        notificationManager.cancel(notificationId);
                    }

                    @Override
                    public void onStart(FileDownloader.Task task) {
                    }

                    @Override
                    public void onProgress(FileDownloader.Task task, long totalBytes, long downloadBytes) {
                        // Float division avoids integer truncation before scaling: 512 of 2048
                        // bytes gives 0.25 times 100, which is cast to 25.
                        int percent = (int) (downloadBytes * 1f / (totalBytes * 1f) * 100);
                        updateProgress(percent);
                    }

                    @Override
                    public void onComplete(FileDownloader.Task task) {
                        // The path is rebuilt from the request's directory and the same file name
                        // given to the Request, not read from the task.
                        downloadedFilePath = task.getRequest().getDirPath() + File.separator + AppUtils.getApkBaseName() + ".apk";
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                apkPathLiveData.setEvent(downloadedFilePath);
                            }
                        });
                        // This removes the ongoing progress notification; cancel, error and stop
                        // remove it too, so no terminal callback leaves it showing.
                        notificationManager.cancel(notificationId);
                    }

                    @Override
                    public void onError(FileDownloader.Task task, int statusCode, String errMsg, Throwable e) {
                        notificationManager.cancel(notificationId);
                    }

                    @Override
                    public void onStop(FileDownloader.Task task, boolean isCompleted) {
                        notificationManager.cancel(notificationId);
                    }
                }));
    }

    private void showNotification(String version) {
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent gotoIntent = new Intent();
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 and a
        // matching Intent before a new one is made.
        PendingIntent contentIntent =
                PendingIntentUtils.create(context, 0, gotoIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder = new NotificationBuilder(context);
        notificationBuilder.setChannel("update", "升级");
        notificationBuilder.setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(context.getResources().getString(R.string.version) + " " + version)
                .setTicker(context.getResources().getString(R.string.version) + " " + version)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setContentText("0%")
                .setProgress(100, 0, false);

        notificationBuilder.setContentIntent(contentIntent);
        notification = notificationBuilder.build();
        // Assigning rather than or-ing replaces the flags set by build() with FLAG_ONGOING_EVENT
        // alone, which keeps the user from swiping the notification away during the download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        notificationManager.notify(notificationId, notification);
    }

    private void updateProgress(int progress) {
        if (notificationManager != null && notificationBuilder != null && notification != null) {
            try {
                notificationBuilder.setContentText(progress + "%");
                notificationBuilder.setProgress(100, progress, false);

                // The builder is rebuilt and posted again under the same id, so the system updates
                // the existing notification in place, for example showing "40%" and a bar at 40 of
                // 100.
                notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;

                notificationManager.notify(notificationId, notification);

            } catch (Exception e) {
                // ignore
            }
        }
    }
}
