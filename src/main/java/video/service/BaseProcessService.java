package video.service;

import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;

import app.util.DebugLog;
import app.storage.ImageFiles;
import app.video.editor.ImageResources;
import app.resources.StringResources;

import app.util.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one processing job on a worker thread and reports its status and progress to a bound
 * Messenger and to notification 123. The status values set in this class are 0 after create, 1 at
 * start, 2 while runProcessing runs, 5 on success, 4 on cancel and -1 on error.
 */
public abstract class BaseProcessService extends Service {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public Messenger clientMessenger;
    public StringBuilder logBuilder;
    /**
     * Volatile because the main thread sets these in onStartCommand while the worker thread reads
     * them.
     */
    public volatile ExecutorService executor;
    public volatile boolean cancelled;
    public String errorMessage;
    public boolean fromNotification;
    public int progress;
    public int startProgress;
    public int endProgress;
    public int status;
    public String tag;
    public String outputPath;
    public long startTime;
    public long lastNotifyTime;

    public abstract Class<?> getActivityClass(int status);

    public abstract void processVideo(Intent intent) throws Exception;

    public abstract void runProcessing() throws Exception;

    public abstract void onProcessError(Throwable th);

    public abstract void onProcessFinished();

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.logBuilder=new StringBuilder();
            this.logBuilder.append("BaseService").append(":");
            boolean isWriteGranted = AppUtils.hasStoragePermission(this);
            boolean isReadGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            this.logBuilder.append(" isWriteGranted:").append(isWriteGranted);
            this.logBuilder.append(" isReadGranted:").append(isReadGranted);
        this.notificationManager = (NotificationManager) getSystemService("notification");
        String notificationChannelId = "";
        // Notification channels exist only from API 26. Its sound is cleared so the repeated
        // progress updates stay silent.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationChannelId = "loloapps";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Generating Video", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(0);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        this.notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId);
        NotificationCompat.Builder progressBarIndeterminate = this.notificationBuilder;
        progressBarIndeterminate.setChannelId(notificationChannelId);
        progressBarIndeterminate.setOnlyAlertOnce(true);
        this.status = 0;
    }

    @Override // android.app.Service
    public void onDestroy() {
        this.clientMessenger = null;
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(final Intent intent, int i2, int i3) {
        // A restart without an intent has nothing to resume, so the service is never asked to be
        // recreated.
        if (intent == null || intent.getAction() == null) {
            return Service.START_NOT_STICKY;
        }
        String action = intent.getAction();
        String actionLog = "  Action:" + action;
        if (action.equals("ACTION_CONNECT")) {
            this.clientMessenger = (Messenger) intent.getExtras().get("INTENT_MESSENGER");
            sendStatusUpdate();
        } else if (action.equals("ACTION_DISCONNECT")) {
            this.clientMessenger = null;
        } else if (action.equals("ACTION_START")) {
            this.cancelled = false;
            // Each start gets a new executor, so a cancel only shuts down the most recent job's
            // executor.
            this.executor = Executors.newCachedThreadPool();
            this.executor.submit(() -> BaseProcessService.this.processIntent(intent));
        } else if (action.equals("ACTION_CANCEL")) {
            // The flag is set before shutdownNow so the worker's catch block sees it and reports
            // status 4 instead of -1.
            this.cancelled = true;
            if (this.executor != null) {
                this.executor.shutdownNow();
            }
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs on the executor thread. Status moves 1, then 2, then 5 on success, and a client is told
     * of each change through sendStatusUpdate.
     */
    public void processIntent(Intent intent) {
        this.cancelled = false;
        this.status = 1;
        sendStatusUpdate();
        PowerManager.WakeLock wakeLock = null;
        try {
            // The wake lock is released only in the finally block, so the device stays awake for
            // the whole job, whatever its outcome.
            wakeLock = acquireWakeLock();
            this.outputPath = intent.getStringExtra("INTENT_OUT_PATH");
            showProcessingNotification(this.outputPath);
            processVideo(intent);
            this.status = 2;
            runProcessing();
            String broadcastLog = "broadCast() pOutputPath:" + this.outputPath;
            ImageFiles.scanFile(getApplicationContext(), this.outputPath);
            this.status = 5;
            this.executor.shutdownNow();
            String doneLog = "Process done. curStatus:" + this.status;
        } catch (Exception e3) {
            e3.printStackTrace();
            this.executor.shutdownNow();
            String cancelLog = "isTaskCancelled:" + this.cancelled;
            if (this.cancelled) {
                this.status = 4;
            } else {
                this.status = -1;
                this.errorMessage = e3.getMessage();
                onProcessError(e3);
            }
        } finally {
            // Order matters here. The output check may turn 5 into -1 before the notification and
            // client update, so both report the final status.
            DebugLog.log("actionProcess finally. curStatus:").append(this.status).toString();
            onProcessFinished();
            if (this.status == 5 && !AppUtils.isOutputValid(this, this.outputPath, this.logBuilder)) {
                onProcessError(new RuntimeException("Output video not valid."));
                this.status = -1;
            }
            // stopForeground(true) removes the ongoing notification 123. showResultNotification
            // then posts under the same id as an ordinary notification.
            stopForeground(true);
            showResultNotification(this.outputPath);
            sendStatusUpdate();
            // Drop the partial output unless processing succeeded
            if (this.status != 5 && this.outputPath != null) {
                File finalOut = new File(this.outputPath);
                if (finalOut.exists()) {
                    finalOut.delete();
                }
            }
            releaseWakeLock(wakeLock);
            stopSelf();
        }
    }

    /**
     * Accepts null, since acquireWakeLock returns null when no PowerManager is available.
     */
    public void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public PowerManager.WakeLock acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "MyApp::MyWakelockTag");
            if (!newWakeLock.isHeld()) {
                // The timeout is 1,800,000 ms = 30 minutes, after which the lock lapses even if
                // processing is still running.
                newWakeLock.acquire(1800000L);
                return newWakeLock;
            }
            return newWakeLock;
        }
        return null;
    }

    /**
     * When fromNotification is set, the previous content intent on the builder is kept. Either way
     * the service goes foreground with id 123.
     */
    public void showProcessingNotification(String pOutputPath) {
        if (!this.fromNotification) {
            Intent intent = new Intent(this, getActivityClass(101));
            intent.putExtra("INTENT_SERVICE_CLASS", getClass());
            intent.putExtra("INTENT_OUT_PATH", pOutputPath);
            intent.putExtra("INTENT_FROM_NOTI", true);
            intent.putExtra("INTENT_SERVICE_STATUS", 2);
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder contentIntent = this.notificationBuilder;
            contentIntent.setContentTitle(getString(StringResources.app_name));
            contentIntent.setContentIntent(activity);
            contentIntent.setSound(null);
            contentIntent.setContentText("Video Processing");
            contentIntent.setSmallIcon(ImageResources.ic_launcher);
        } else {
            NotificationCompat.Builder smallIcon = this.notificationBuilder;
            smallIcon.setContentTitle(getString(StringResources.app_name));
            smallIcon.setSound(null);
            smallIcon.setContentText("Video Processing");
            smallIcon.setSmallIcon(ImageResources.ic_launcher);
        }
        startForeground(123, this.notificationBuilder.build());
    }

    /**
     * Posts only for status 5 or a negative status, and only when fromNotification is false. Other
     * statuses, such as cancel (4), post nothing. Failures while notifying go to onProcessError
     * but leave the status unchanged.
     */
    public void showResultNotification(String pOutputPath) {
        if (!this.fromNotification) {
            if (this.status == 5) {
                Intent intent = new Intent(this, getActivityClass(101));
                intent.putExtra("INTENT_SERVICE_CLASS", getClass());
                intent.putExtra("INTENT_OUT_PATH", pOutputPath);
                intent.putExtra("INTENT_FROM_NOTI", true);
                intent.putExtra("INTENT_SERVICE_STATUS", 5);
                PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder contentIntent = this.notificationBuilder;
                contentIntent.setContentTitle(getString(StringResources.app_name));
                contentIntent.setContentIntent(activity);
                contentIntent.setContentText("Video Ready");
                contentIntent.setProgress(0, 0, false);
                contentIntent.setAutoCancel(true);
                contentIntent.setSmallIcon(ImageResources.ic_launcher);
                try {
                    this.notificationManager.notify(123, this.notificationBuilder.build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    onProcessError(e2);
                }
            } else if (this.status < 0) {
                Intent intent2 = new Intent(this, getActivityClass(101));
                intent2.putExtra("INTENT_SERVICE_CLASS", getClass());
                intent2.putExtra("INTENT_OUT_PATH", pOutputPath);
                intent2.putExtra("INTENT_FROM_NOTI", true);
                intent2.putExtra("INTENT_SERVICE_STATUS", this.status);
                PendingIntent activity2 = PendingIntent.getActivity(this, 0, intent2, 134217728 | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder contentIntent2 = this.notificationBuilder;
                contentIntent2.setContentTitle(getString(StringResources.app_name));
                contentIntent2.setContentIntent(activity2);
                contentIntent2.setContentText("Error to Process, please contact developer.");
                contentIntent2.setProgress(0, 0, false);
                contentIntent2.setAutoCancel(true);
                
                contentIntent2.setSmallIcon(ImageResources.ic_launcher);
                try {
                    this.notificationManager.notify(123, this.notificationBuilder.build());
                } catch (Exception e3) {
                    e3.printStackTrace();
                    onProcessError(e3);
                }
            }
        }
    }

    /**
     * Sends status in what, progress in arg1 and the error text in obj. Nothing is sent when no
     * client is connected.
     */
    public void sendStatusUpdate() {
        int i2 = this.status;
        if (i2 != 2) {
            DebugLog.log("sendProcessStatus() curStatus:").append(this.status).append(" mProgress:").append(this.progress).toString();
        }
        Messenger messenger = this.clientMessenger;
        if (messenger != null) {
            Message obtain = Message.obtain(null, 123);
            // This overwrites the 123 passed to obtain, so clients read the status from what.
            obtain.what = this.status;
            obtain.arg1 = this.progress;
            obtain.obj = this.errorMessage;
            try {
                this.clientMessenger.send(obtain);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        if (this.status == 2) {
            long currentTimeMillis = System.currentTimeMillis();
            // Progress notifications are posted at most once every 500 ms. lastNotifyTime starts
            // at 0, so the first update always posts.
            if (currentTimeMillis - this.lastNotifyTime > 500) {
                this.notificationBuilder.setContentText(DebugLog.log("Video Processing ").append(this.progress).append("%").toString());
                this.notificationBuilder.setProgress(100, this.progress, false);
                this.notificationManager.notify(123, this.notificationBuilder.build());
                this.lastNotifyTime = currentTimeMillis;
            }
        }
    }
}
