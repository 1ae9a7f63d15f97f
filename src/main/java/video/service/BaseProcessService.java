/*
 * Runs a video job in a foreground Android service and reports its status and progress to a client
 * Messenger and through a notification. onStartCommand dispatches on the intent action: connect
 * and disconnect swap the Messenger, start hands processIntent to a new thread pool, and cancel
 * raises the flag and interrupts that pool. processIntent holds a wake lock around the subclass
 * hooks processVideo and runProcessing. Its finally block checks the output, notifies, deletes a
 * failed output and stops the service. Status goes 0, then 1, then 2, and ends at 5, 4 if
 * cancelled, or -1 on error.
 */
package video.service;

import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public abstract class BaseProcessService extends Service {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public Messenger clientMessenger;
    public StringBuilder logBuilder;
    public volatile ExecutorService executor;
    /**
     * Volatile because the cancel action sets it on the main thread while the worker thread reads
     * it in processIntent's catch block.
     */
    public volatile boolean cancelled;
    public String errorMessage;
    public boolean fromNotification;
    /**
     * Read as a percentage of 100. It is sent to the client as arg1 and drawn as the
     * notification's progress bar.
     */
    public int progress;
    public int startProgress;
    public int endProgress;
    public int status;
    public String tag;
    public String outputPath;
    public long startTime;
    public long lastNotifyTime;

    /**
     * Chooses the activity that a notification tap opens. Each call in this class passes 101.
     */
    public abstract Class<?> getActivityClass(int status);

    /**
     * Runs with status 1 on the worker thread. Any exception skips runProcessing and goes to the
     * error or cancel path.
     */
    public abstract void processVideo(Intent intent) throws Exception;

    public abstract void runProcessing() throws Exception;

    /**
     * May run more than once per job: for a caught exception, for invalid output, and again if
     * posting the result notification throws.
     */
    public abstract void onProcessError(Throwable th);

    /**
     * Called in finally for every outcome, before the output is checked or deleted.
     */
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
            boolean isReadGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            this.logBuilder.append(" isWriteGranted:").append(isWriteGranted);
            this.logBuilder.append(" isReadGranted:").append(isReadGranted);
        this.notificationManager = (NotificationManager) getSystemService("notification");
        String notificationChannelId = "";
        // Notification channels exist from Android 8.0. On older versions NotificationCompat
        // ignores the empty channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelId = "loloapps";
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Generating Video", NotificationManager.IMPORTANCE_DEFAULT);
            // A silent channel plus setOnlyAlertOnce keeps the frequent progress posts under id
            // 123 from alerting again.
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        this.notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId);
        NotificationCompat.Builder builder = this.notificationBuilder;
        builder.setChannelId(notificationChannelId);
        builder.setOnlyAlertOnce(true);
        this.status = 0;
    }

    @Override // android.app.Service
    public void onDestroy() {
        this.clientMessenger = null;
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent or action is ignored.
        if (intent == null || intent.getAction() == null) {
            return Service.START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action.equals("ACTION_CONNECT")) {
            // The client hands over its Messenger and gets the current status at once, so it can
            // attach to a job that is already running.
            this.clientMessenger = (Messenger) intent.getExtras().get("INTENT_MESSENGER");
            sendStatusUpdate();
        } else if (action.equals("ACTION_DISCONNECT")) {
            this.clientMessenger = null;
        } else if (action.equals("ACTION_START")) {
            this.cancelled = false;
            this.executor = Executors.newCachedThreadPool();
            // Work leaves the main thread. The captured intent supplies the output path and job
            // extras to processIntent.
            this.executor.submit(() -> BaseProcessService.this.processIntent(intent));
        } else if (action.equals("ACTION_CANCEL")) {
            // shutdownNow interrupts the worker. If the interrupted work throws, the catch block
            // sees cancelled and records status 4.
            this.cancelled = true;
            if (this.executor != null) {
                this.executor.shutdownNow();
            }
        }
        return Service.START_NOT_STICKY;
    }

    public void processIntent(Intent intent) {
        this.cancelled = false;
        this.status = 1;
        sendStatusUpdate();
        PowerManager.WakeLock wakeLock = null;
        try {
            // A partial wake lock keeps the CPU running with the screen off for the job, and
            // finally releases it.
            wakeLock = acquireWakeLock();
            this.outputPath = intent.getStringExtra("INTENT_OUT_PATH");
            // Must come before the long work, because startForeground inside it makes this a
            // foreground service with notification id 123.
            showProcessingNotification(this.outputPath);
            processVideo(intent);
            this.status = 2;
            runProcessing();
            ImageFiles.scanFile(getApplicationContext(), this.outputPath);
            this.status = 5;
            this.executor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
            this.executor.shutdownNow();
            // A cancel and a real failure both land here. Only a failure stores the message for
            // the client and calls onProcessError.
            if (this.cancelled) {
                this.status = 4;
            } else {
                this.status = -1;
                this.errorMessage = e.getMessage();
                onProcessError(e);
            }
        } finally {
            DebugLog.log("actionProcess finally. curStatus:").append(this.status).toString();
            onProcessFinished();
            // Only a finished job is checked. An invalid file drops status to -1 before the
            // notification, client update and deletion below, so all three see the failure.
            if (this.status == 5 && !AppUtils.isOutputValid(this, this.outputPath, this.logBuilder)) {
                onProcessError(new RuntimeException("Output video not valid."));
                this.status = -1;
            }
            // Removes the ongoing notification. showResultNotification then posts the result under
            // the same id 123, or posts nothing for a cancelled job.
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
            // Released only after cleanup, so the device stays awake until the file is deleted and
            // the service stops.
            releaseWakeLock(wakeLock);
            stopSelf();
        }
    }

    public void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Each call makes a new lock, so isHeld is false and the lock is acquired with an 1800000 ms
     * (30 minute) timeout. Returns null without a PowerManager.
     */
    public PowerManager.WakeLock acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(1800000L);
                return wakeLock;
            }
            return wakeLock;
        }
        return null;
    }

    /**
     * Tapping reopens the activity with status 2 and the output path. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras. When fromNotification
     * is set, only the texts are refreshed.
     */
    public void showProcessingNotification(String path) {
        if (!this.fromNotification) {
            Intent intent = new Intent(this, getActivityClass(101));
            intent.putExtra("INTENT_SERVICE_CLASS", getClass());
            intent.putExtra("INTENT_OUT_PATH", path);
            intent.putExtra("INTENT_FROM_NOTI", true);
            intent.putExtra("INTENT_SERVICE_STATUS", 2);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = this.notificationBuilder;
            builder.setContentTitle(getString(StringResources.app_name));
            builder.setContentIntent(pendingIntent);
            builder.setSound(null);
            builder.setContentText("Video Processing");
            builder.setSmallIcon(ImageResources.ic_launcher);
        } else {
            NotificationCompat.Builder builder = this.notificationBuilder;
            builder.setContentTitle(getString(StringResources.app_name));
            builder.setSound(null);
            builder.setContentText("Video Processing");
            builder.setSmallIcon(ImageResources.ic_launcher);
        }
        startForeground(123, this.notificationBuilder.build());
    }

    /**
     * Posts only for status 5 or a negative status. A cancelled job (4) gets none, so after
     * stopForeground(true) no notification is left.
     */
    public void showResultNotification(String path) {
        if (!this.fromNotification) {
            if (this.status == 5) {
                Intent intent = new Intent(this, getActivityClass(101));
                intent.putExtra("INTENT_SERVICE_CLASS", getClass());
                intent.putExtra("INTENT_OUT_PATH", path);
                intent.putExtra("INTENT_FROM_NOTI", true);
                intent.putExtra("INTENT_SERVICE_STATUS", 5);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = this.notificationBuilder;
                builder.setContentTitle(getString(StringResources.app_name));
                builder.setContentIntent(pendingIntent);
                builder.setContentText("Video Ready");
                builder.setProgress(0, 0, false);
                builder.setAutoCancel(true);
                builder.setSmallIcon(ImageResources.ic_launcher);
                try {
                    // A failed post is reported through onProcessError but does not change status.
                    this.notificationManager.notify(123, this.notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    onProcessError(e);
                }
            } else if (this.status < 0) {
                Intent intent = new Intent(this, getActivityClass(101));
                intent.putExtra("INTENT_SERVICE_CLASS", getClass());
                intent.putExtra("INTENT_OUT_PATH", path);
                intent.putExtra("INTENT_FROM_NOTI", true);
                intent.putExtra("INTENT_SERVICE_STATUS", this.status);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = this.notificationBuilder;
                builder.setContentTitle(getString(StringResources.app_name));
                builder.setContentIntent(pendingIntent);
                builder.setContentText("Error to Process, please contact developer.");
                builder.setProgress(0, 0, false);
                builder.setAutoCancel(true);
                
                builder.setSmallIcon(ImageResources.ic_launcher);
                try {
                    this.notificationManager.notify(123, this.notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    onProcessError(e);
                }
            }
        }
    }

    /**
     * Message.obtain sets what to 123, but what is then replaced by status. The client reads
     * status from what, progress from arg1, and the error text from obj, which is null until a
     * failure stores one.
     */
    public void sendStatusUpdate() {
        if (this.status != 2) {
            DebugLog.log("sendProcessStatus() curStatus:").append(this.status).append(" mProgress:").append(this.progress).toString();
        }
        Messenger messenger = this.clientMessenger;
        if (messenger != null) {
            Message message = Message.obtain(null, 123);
            message.what = this.status;
            message.arg1 = this.progress;
            message.obj = this.errorMessage;
            try {
                this.clientMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Posts the progress notification only when more than 500 ms have passed. With
        // lastNotifyTime 1000, a call at 1500 is skipped and one at 1501 posts.
        if (this.status == 2) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastNotifyTime > 500) {
                this.notificationBuilder.setContentText(DebugLog.log("Video Processing ").append(this.progress).append("%").toString());
                this.notificationBuilder.setProgress(100, this.progress, false);
                this.notificationManager.notify(123, this.notificationBuilder.build());
                this.lastNotifyTime = currentTimeMillis;
            }
        }
    }
}
