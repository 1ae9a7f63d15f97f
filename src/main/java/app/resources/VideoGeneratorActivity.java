/*
 * Shows the progress of a background video-generation service, then lets the user play, share and
 * inspect the finished file. onCreate reads the service class and output path from the launching
 * intent and wraps a MessageHandler in a Messenger. It sends that Messenger to the service with
 * ACTION_CONNECT, and the service's messages come back through the handler into onServiceStatus,
 * which switches on a status code to update the progress wheel, show an error dialog or run
 * onTaskDone. The flags isServiceDone and isGenerating carry state between these methods: once
 * isServiceDone is set, callService drops every later service intent, and while isGenerating is
 * true, leaving the screen asks for confirmation. The finished file plays in a VideoView with a
 * Timer that stopVideo and onStop cancel.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.util.DebugLog;
import app.gallery.StyleIds;
import app.activity.LoadingListener;
import app.dialog.ConfirmDialogBuilder;
import app.storage.PrefStore;
import app.media3.MediaManager;
import app.media2.VideoInfo;
import app.util.Logger;

import app.util.AppUtils;
import com.velsavex.corevideo.view.ProgressWheel;
import com.velsavex.corevideo.view.progress.MyProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;

public class VideoGeneratorActivity extends AppCompatActivity implements LoadingListener {
    /**
     * Created in onCreate and passed to MediaManager.showVideoInfo and AppUtils.getVideoInfo along
     * with the output file.
     */
    public StringBuilder logTag;
    /**
     * Read from the INTENT_OUT_PATH extra, so it is null when the launching intent lacks it; the
     * play and sister-editor branches check for null before use.
     */
    public String outputPath;

    /**
     * isPlaying is true from a play click until stopVideo. lastStopTime is the moment of the last
     * stopVideo, used for the 500 ms click guard.
     */
    public boolean isPlaying;
    public long lastStopTime;
    /**
     * isVisible is true between onResume and onPause. hasInfo becomes true once onTaskDone reads a
     * nonzero width and height, and it lets the rate menu item show.
     */
    public boolean isVisible, hasInfo;
    /**
     * Highest percentage shown so far; numeric progress at or below it is ignored, and since it
     * starts at 0 a progress of 0 never updates the wheel.
     */
    public int lastProgress;
    // uiux
    public ProgressWheel progressWheel;
    public RatingBar ratingBar;
    public Button feedbackButton;
    public ImageButton playButton;
    public ImageView thumbnailView;
    public VideoView videoView;
    public View playerLayout;
    public Button runInBackgroundButton;
    public View shareMenuLayout, followMenuLayout;
    // service
    public Messenger serviceMessenger;
    /**
     * Service class taken from the INTENT_SERVICE_CLASS extra; when it is null, onCreate finishes
     * early, and every service call method then skips its work.
     */
    public Class<?> serviceClass;
    /**
     * isGenerating makes home and back ask before leaving. isServiceDone makes callService ignore
     * all further intents.
     */
    public boolean isGenerating, isServiceDone;
    /**
     * Set in onCreateOptionsMenu and given a share intent in onTaskDone; it stays null if the menu
     * setup throws.
     */
    public ShareActionProvider shareActionProvider;


    /**
     * Central dispatch by view or menu id, shared by onOptionsItemSelected and onBtnClick; ids
     * that match no branch do nothing.
     */
    public final void handleItemClick(int id) {
        if (id == ResourceIds.btn_home_gift) {
            onGiftClicked();
        } else if (id == ResourceIds.video_play_ib) {
            // Ignores clicks while playing, before there is a file, or within 500 ms of a stop;
            // for example, a stop at t=1000 and a click at t=1400 differ by 400, so the click is
            // dropped.
            if (isPlaying || System.currentTimeMillis() - lastStopTime <= 500 || outputPath == null) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Uses the same notification id as cancelNotification.
                notificationManager.cancel(123);
            }
            playerLayout.setVisibility(View.VISIBLE);
            isPlaying = true;

            videoView.setVideoPath(outputPath);
            // The empty listener leaves the player layout visible after the end of the video,
            // until a tap runs stopVideo.
            videoView.setOnCompletionListener(mp -> {
            });
            videoView.setOnPreparedListener(mp -> {
                // If stopVideo ran before preparation finished, isPlaying is false and playback
                // never starts.
                if (!isPlaying) {
                    return;
                }

                videoView.start();

                int duration = videoView.getDuration();

                // Timer period in ms: a 20000 ms video gives 200 ms, so about 100 ticks over the
                // clip. A duration under 100 ms, or -1 when unknown, gives 0 or less, and no timer
                // is created, because Timer.schedule rejects a period that is not positive.
                int amountToUpdate = duration / 100;
                DebugLog.join("amountToUpdate:", amountToUpdate, "mp width:").append(mp.getVideoWidth()).toString();
                if (amountToUpdate > 0) {
                    // The first run comes after one period, and then one run every period;
                    // stopVideo and onStop cancel this timer and clear the field.
                    progressTimer = new Timer();
                    progressTimer.schedule(new ProgressTimerTask(this, amountToUpdate, duration), amountToUpdate, amountToUpdate);
                } else {
                    Logger.log("VideoGenerator amountToUpdate <= 0");
                }
            });

        } else if (id == ResourceIds.run_bg_btn) {
            try {
                // Sends the user to the home screen without finishing this activity, so generation
                // continues in the service and the screen can be reopened.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            } catch (final Exception e) {
                e.printStackTrace();
                Logger.logException(e);
            }
        } else if (id == ResourceIds.menu_home) {

            // While generating, a dialog asks first and gets a Message targeting ResultHandler.
            // Otherwise the caller receives RESULT_OK with INTENT_DONE_TO_FINISH set to true.
            if (isGenerating) {
                Message msg = Message.obtain(new ResultHandler(this));
                new ConfirmDialogBuilder(VideoGeneratorActivity.this, StringResources.title_warning, StringResources.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msg).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        } else if (id == android.R.id.home) {
            // The up arrow enabled in onCreate; it goes through the same confirmation as back.
            confirmExit();
        } else if (id == ResourceIds.btn_facebook) {
            // Each share button passes the output file with the generic video MIME type to an
            // AppUtils helper; the messenger and share ids both use the system chooser.
            AppUtils.shareToFacebook(this, new File(outputPath), "video/*", 2);
        } else if (id == ResourceIds.btn_instagram) {
            AppUtils.shareToInstagram(this, new File(outputPath), "video/*");
        } else if (id == ResourceIds.btn_twitter) {
            AppUtils.shareToTwitter(this, new File(outputPath), "video/*");
        } else if (id == ResourceIds.btn_whatsapp) {
            AppUtils.shareToWhatsApp(this, new File(outputPath), "video/*");
        } else if (id == ResourceIds.btn_messenger) {
            AppUtils.shareWithChooser(this, new File(outputPath), "video/*");
        } else if (id == ResourceIds.btn_share) {
            AppUtils.shareWithChooser(this, new File(outputPath), "video/*");
        } else if (id == ResourceIds.btn_save) {
            // Only shows the output path in a centered toast; no file is written in this branch.
            Toast toast = Toast.makeText(this, getString(app.resources.StringResources.str_saved_to, outputPath), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (id == ResourceIds.btn_editor_squarevideo) {
            if (outputPath != null) {
                // The square-video editor gets the file itself, while the collage editor below
                // gets its parent directory.
                AppUtils.openInSisterApp(this, new File(outputPath), "com.example.squarevideo");
            }
        } else if (id == ResourceIds.btn_editor_videocollage) {
            if (outputPath != null) {
                AppUtils.openInSisterApp(this, new File(outputPath).getParentFile(), "com.example.videocollage");
            }
        } else if (id == ResourceIds.btn_rate) {
            AppUtils.rateApp(this);
        } else if (id == ResourceIds.btn_follow_instagram) {
            AppUtils.openInstagramProfile(this);
        } else if (id == ResourceIds.btn_follow_facebook) {
            // getPackageInfo throws when the package is not installed, so control jumps to the
            // catch and opens the web page instead of the in-app page URI. A failure of that first
            // startActivity also falls through to the web page.
            String facebookAppId = getString(app.gallery.ResourceIds.fb_app_id);
            String facebookPageId = getString(app.gallery.ResourceIds.fb_page_id);
            try {
                getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebookAppId))); //Tries to make intent with FB's URI
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/" + facebookPageId));
                try {
                    startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (id == ResourceIds.btn_follow_twitter) {
            try {
                // startActivity throws when no app handles this scheme, and the catch then falls
                // back to a web profile built from a different id string.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + getString(app.gallery.ResourceIds.tw_app_id)));
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/" + getString(app.gallery.ResourceIds.tw_page_id)));
                try {
                    this.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (id == ResourceIds.btn_follow_google) {
            try {
                // Both attempts open web URLs; the fallback differs only in which id string it
                // appends.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + getString(app.gallery.ResourceIds.gp_app_id))));
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://plus.google.com/" + getString(app.gallery.ResourceIds.gp_page_id)));
                try {
                    startActivity(intent);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        } else if (id == ResourceIds.btn_info) {
            // Shows details of the output file, using the same log tag as onTaskDone.
            MediaManager.showVideoInfo(this, new File(outputPath), logTag);
        } else if (id == ResourceIds.feedback_btn) {
            AppUtils.sendFeedback(this);
        }
    }

    /**
     * Play progress bar; stopVideo resets it to 0, and getProgressBar exposes it statically.
     */
    public MyProgressBar progressBar;
    /**
     * Non-null only while a play timer is scheduled; each place that cancels it also sets it to
     * null.
     */
    public Timer progressTimer;

    @SuppressLint("HandlerLeak")
    public final void confirmExit() {
        if (isGenerating) {
            Message msg = Message.obtain(new DiscardHandler(this));
            new ConfirmDialogBuilder(VideoGeneratorActivity.this, StringResources.title_warning, StringResources.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msg).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        // The layout may have no busy_pb view, so the lookup is checked before use.
        if (findViewById(ResourceIds.busy_pb) != null) {
            findViewById(ResourceIds.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (findViewById(ResourceIds.busy_pb) != null) {
            findViewById(ResourceIds.busy_pb).setVisibility(View.GONE);
        }
    }

    // forwards service messages to the activity without keeping it alive
    private static class MessageHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while the service still holds the
         * Messenger; once collected, incoming messages are dropped.
         */
        public WeakReference<VideoGeneratorActivity> activityRef;

        public MessageHandler(VideoGeneratorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoGeneratorActivity activity = activityRef.get();
            if (activity != null) {
                // Maps the message fields onto onServiceStatus: what is the status code, arg1 the
                // percentage and obj an optional text.
                activity.onServiceStatus(msg.what, msg.arg1, msg.obj);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_video_generator);

        logTag = new StringBuilder("VideoGenerator");

        DebugLog.start("onCreate() taskId:").append(getTaskId()).append(" ").append(this).toString();
        // Built before any callService so that the connect intent, and later the cancel and
        // disconnect intents, carry the same Messenger.
        serviceMessenger = new Messenger(new MessageHandler(this));
        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressWheel = (ProgressWheel) findViewById(ResourceIds.generating_pb);

        playButton = (ImageButton) findViewById(ResourceIds.video_play_ib);
        thumbnailView = (ImageView) findViewById(ResourceIds.video_thumb_iv);
        videoView = (VideoView) findViewById(ResourceIds.video_play_vv);
        progressBar = (MyProgressBar) findViewById(ResourceIds.play_pb);
        playerLayout = findViewById(ResourceIds.video_player_ll);

        ratingBar = (RatingBar) findViewById(ResourceIds.rating_rb);
        feedbackButton = (Button) findViewById(ResourceIds.feedback_btn);

        // Only changes made by the user react: 4 stars or more offer the rate dialog, and anything
        // lower, such as 3.5, offers the feedback dialog.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (!fromUser) {
                return;
            }
            if (rating >= 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.AppCompatAlertDialogStyle);
                builder.setTitle("Rate").setMessage("Would you please give us 5 stars?").setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> AppUtils.onRateDialogOk(VideoGeneratorActivity.this, dialog, which)).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.AppCompatAlertDialogStyle);
                builder.setTitle("Feedback").setMessage("Would you please give us some feedback?").setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> AppUtils.onFeedbackDialogOk(VideoGeneratorActivity.this, dialog, which)).show();
            }
        });

        // Every touch event, not only a tap, triggers the click and so stopVideo. Returning false
        // lets the VideoView still handle the event. Repeat calls only re-hide the layout and
        // refresh lastStopTime.
        videoView.setOnTouchListener((v, event) -> {
            videoView.callOnClick();
            return false;
        });
        videoView.setOnClickListener(v -> stopVideo());
        playerLayout.setOnClickListener(v -> stopVideo());

        runInBackgroundButton = (Button) findViewById(ResourceIds.run_bg_btn);

        shareMenuLayout = findViewById(ResourceIds.share_menu_ll);
        followMenuLayout = findViewById(ResourceIds.follow_menu_ll);

        Intent intent = getIntent();

        // get params
        serviceClass = (Class<?>) intent.getSerializableExtra("INTENT_SERVICE_CLASS");
        // Shown in photo_path_tv, and used for playback, sharing, the thumbnail and video info.
        outputPath = intent.getStringExtra("INTENT_OUT_PATH");

        DebugLog.start("serviceClass:").append(serviceClass).append(" pOutputPath:").append(outputPath).toString();
        // Without a service class there is nothing to connect to, so the activity logs the intent
        // and finishes before any view is filled or any service is called.
        if (serviceClass == null) {
            Logger.log(intent.toString());
            Logger.logException(new RuntimeException("serviceClass is null"));
            finish();
            return;
        }

        ((TextView) findViewById(ResourceIds.photo_path_tv)).setText(outputPath);

        // check if it is from notification
        checkNotificationIntent(intent);
        if (serviceClass != null) {
            Intent serviceIntent = new Intent(VideoGeneratorActivity.this, serviceClass);
            serviceIntent.putExtra("INTENT_MESSENGER", serviceMessenger);
            serviceIntent.setAction("ACTION_CONNECT");
            // The connect request hands over serviceMessenger so status messages reach
            // MessageHandler. callService drops it once isServiceDone is set.
            callService(serviceIntent);
        }
        // A no-argument hook, separate from Activity.onPostCreate(Bundle), run at the end of
        // onCreate; it is empty here.
        onPostCreate();
    }

    public void onPostCreate() {
    }

    /**
     * Runs for btn_home_gift; its body is empty here.
     */
    public void onGiftClicked() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item's provider is looked up right after inflation so that onTaskDone can
        // later give it an intent.
        getMenuInflater().inflate(MenuIds.activity_video_generator, menu);
        try {
            MenuItem shareItem = menu.findItem(ResourceIds.menu_share);
            // The share item stays hidden until onTaskDone gives the provider an intent. A
            // failure is caught so the rest of the menu still shows.
            shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
            shareItem.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Tells the service to drop this Messenger; callService skips it once the service is done.
        if (serviceClass != null) {
            Intent intent = new Intent(this, serviceClass);
            intent.putExtra("INTENT_MESSENGER", serviceMessenger);
            intent.setAction("ACTION_DISCONNECT");
            callService(intent);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("onNewIntent()");

        // Notification taps that reach a running instance go through the same check. setIntent is
        // not called, so getIntent, used by status 0, still returns the original launching intent.
        checkNotificationIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item counts as handled, including ids that handleItemClick
        // ignores.
        handleItemClick(item.getItemId());
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isVisible decides whether onTaskDone clears the notification.
        isVisible = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Result actions appear only once the service is done; rate also needs hasInfo.
        // onTaskDone calls invalidateOptionsMenu so this runs again.
        if (isServiceDone) {
            // Each lookup is null-checked because the inflated menu may not hold every id.
            if (menu.findItem(ResourceIds.menu_home) != null) menu.findItem(ResourceIds.menu_home).setVisible(true);
            if (menu.findItem(ResourceIds.menu_share) != null) menu.findItem(ResourceIds.menu_share).setVisible(true);
            if (menu.findItem(ResourceIds.btn_share) != null) menu.findItem(ResourceIds.btn_share).setVisible(true);
            if (menu.findItem(ResourceIds.btn_info) != null) menu.findItem(ResourceIds.btn_info).setVisible(true);
            // Rate also needs hasInfo, while the else branch hides it whatever hasInfo is.
            if (hasInfo) if (menu.findItem(ResourceIds.btn_rate) != null) menu.findItem(ResourceIds.btn_rate).setVisible(true);
        } else {
            if (menu.findItem(ResourceIds.menu_home) != null) menu.findItem(ResourceIds.menu_home).setVisible(false);
            if (menu.findItem(ResourceIds.menu_share) != null) menu.findItem(ResourceIds.menu_share).setVisible(false);
            if (menu.findItem(ResourceIds.btn_share) != null) menu.findItem(ResourceIds.btn_share).setVisible(false);
            if (menu.findItem(ResourceIds.btn_info) != null) menu.findItem(ResourceIds.btn_info).setVisible(false);
            if (menu.findItem(ResourceIds.btn_rate) != null) menu.findItem(ResourceIds.btn_rate).setVisible(false);
        }

        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any leftover busy indicator whenever the screen comes back.
        hideLoading();
        isVisible = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the play timer stops here; the VideoView, isPlaying and the player layout keep
        // their state.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Cancels the timer, hides the player, resets the bar and records the stop time that the play
     * guard compares against.
     */
    public final void stopVideo() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        videoView.stopPlayback();
        playerLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
        lastStopTime = System.currentTimeMillis();
        isPlaying = false;
    }

    public final void checkNotificationIntent(Intent intent) {
        // Without the extras, isFromNotification defaults to false, and the status defaults to
        // 100, a code that onServiceStatus does not handle.
        boolean isFromNotification = intent.getBooleanExtra("INTENT_FROM_NOTI", false);
        int notiStatus = intent.getIntExtra("INTENT_SERVICE_STATUS", 100);
        if (isFromNotification) {
            // This runs before isServiceDone is set, so status 0 can still reach the service
            // through callService.
            onServiceStatus(notiStatus, 0, null);
            if (notiStatus != 2)
                // any status other than progress means the service has finished
                isServiceDone = true;
        }
    }

    /**
     * Switches on the service's status code. Codes with no case, such as the default 100, change
     * nothing.
     */
    public void onServiceStatus(int status, int progress, Object msg) {
        switch (status) {
            case 0:  // read service status
                if (serviceClass != null) {
                    // Reuses the activity's own launching intent, with all its extras, as the
                    // start request; setClass and setAction change that intent object itself.
                    Intent getServiceStatusIntent = getIntent();
                    getServiceStatusIntent.setClass(VideoGeneratorActivity.this, serviceClass);
                    getServiceStatusIntent.setAction("ACTION_START");
                    callService(getServiceStatusIntent);
                }
                break;
            case 1: // generating started
                // Generation has begun: the wheel spins with an initializing text, the play button
                // hides and the run-in-background button appears.
                progressWheel.startSpinning();
                progressWheel.setText(getString(StringResources.initializing));
                progressWheel.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                runInBackgroundButton.setVisibility(View.VISIBLE);
                isGenerating = true;
                break;
            case -1: // error
                // Marks the service done so that later callService requests are dropped, hides the
                // progress controls and rating, and offers feedback. The dialog shows obj when it
                // is a String, and the default error text otherwise.
                isServiceDone = true;
                playButton.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
                runInBackgroundButton.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                feedbackButton.setVisibility(View.VISIBLE);
                isGenerating = false;
                String title = getString(StringResources.title_warning);
                String defaultMsg = getString(StringResources.str_error_process);
                if (!(msg instanceof String)) {
                    msg = defaultMsg;
                }

                new ConfirmDialogBuilder(this, title, (String) msg, getString(android.R.string.ok)).show();
                break;
            case -2: {
                // Same UI reset as the error case, but the dialog asks about restarting and sends
                // a Message to BackPressHandler.
                isServiceDone = true;
                playButton.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
                runInBackgroundButton.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                feedbackButton.setVisibility(View.VISIBLE);
                isGenerating = false;
                Message backPressMsg = Message.obtain(new BackPressHandler(this));
                new ConfirmDialogBuilder(this, StringResources.title_warning, StringResources.str_remove_audio_restart, android.R.string.cancel, android.R.string.ok, backPressMsg).show();
            }

            break;
            case 2: // progress
                // A text message switches the wheel to spinning with that text. A numeric value
                // updates the wheel only when it exceeds lastProgress; for example, 45 gives 45 *
                // 1.0f / 100 * 360 = 162 degrees and the label "45%", and a later 40 or a repeated
                // 45 is ignored.
                if (msg != null) {
                    if (!progressWheel.isSpinning()) {
                        progressWheel.startSpinning();
                    }
                    progressWheel.setText(msg.toString());
                } else if (progress > lastProgress) {
                    if (progressWheel.isSpinning()) {
                        progressWheel.stopSpinning();
                    }
                    lastProgress = progress;
                    progressWheel.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    runInBackgroundButton.setVisibility(View.VISIBLE);
                    progressWheel.setProgress((int) ((progress) * 1.0f / 100 * 360));
                    progressWheel.setText(progress + "%");
                    isGenerating = true;
                }

                break;
            case 5: // task done
                onTaskDone();
                break;
        }
    }

    /**
     * This does nothing once the service is done, because callService drops the intent.
     */
    public static void cancelService(VideoGeneratorActivity activity) {
        // Static form used by cancelService(); it sends ACTION_CANCEL with this activity's
        // Messenger, and only while serviceClass is set.
        if (activity.serviceClass != null) {
            Intent intent = new Intent(activity, activity.serviceClass);
            intent.putExtra("INTENT_MESSENGER", activity.serviceMessenger);
            intent.setAction("ACTION_CANCEL");
            activity.callService(intent);
        }
    }

    public void cancelService() {
        cancelService(this);
    }

    /** Stops the play timer and leaves the screen after a discard. */
    public void stopGeneratorTimer() {
        // Same timer cleanup as stopVideo, then isGenerating is cleared before finish so the exit
        // prompts are not consulted again.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        isGenerating = false;
        finish();
    }

    /**
     * Static access to the play progress bar and timer for code that holds a reference to the
     * activity.
     */
    public static MyProgressBar getProgressBar(VideoGeneratorActivity activity) {
        return activity.progressBar;
    }

    public static Timer getProgressTimer(VideoGeneratorActivity activity) {
        return activity.progressTimer;
    }

    public static void setProgressTimer(VideoGeneratorActivity activity, Timer timer) {
        activity.progressTimer = timer;
    }

    /**
     * The single gate for service intents: once isServiceDone is true, connect, start, cancel and
     * disconnect requests are all dropped.
     */
    public final void callService(Intent serviceIntent) {
        DebugLog.start("callService() isServiceDone:").append(isServiceDone).toString();
        if (isServiceDone) {
            return;
        }
        startService(serviceIntent);
    }

    public final void cancelNotification() {
        // Removes the notification with id 123, the same id the play click cancels.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(123);
        }
    }

    public void onTaskDone() {
        // Set first so that any service intent sent from here on is dropped. The notification is
        // removed only while the screen is visible, so a user who has left it still sees the
        // notification.
        isServiceDone = true;
        DebugLog.start("onTaskDone() isVisible:").append(isVisible).append(" pOutputPath:").append(outputPath).toString();
        if (isVisible) {
            cancelNotification();
        }
        playButton.setVisibility(View.VISIBLE);
        if (shareMenuLayout != null) shareMenuLayout.setVisibility(View.VISIBLE);
        if (followMenuLayout != null) followMenuLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        runInBackgroundButton.setVisibility(View.GONE);
        try {
            // createVideoThumbnail returns null when it cannot read the file; the view is then
            // shown empty. Exceptions are caught so the rest of the result UI still appears.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(outputPath, MediaStore.Images.Thumbnails.MINI_KIND);
            thumbnailView.setVisibility(View.VISIBLE);
            thumbnailView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoInfo videoInfo = AppUtils.getVideoInfo(this, outputPath, logTag);
        TextView photoInfo = (TextView) findViewById(ResourceIds.photo_info1_tv);
        // show video info
        int width = (int) videoInfo.width;
        int height = (int) videoInfo.height;
        // The info line needs both dimensions nonzero; it reads as the formatted duration, then
        // for example 1280x720, then the file size.
        if (width != 0 && height != 0) {
            photoInfo.setText(MediaManager.formatDuration(videoInfo.durationMs) + "  " + width + "x" + height + "   " + AppUtils.formatFileSize(new File(outputPath).length()));
            // The rating bar shows only while the stored count read here is below 3; with nothing
            // stored, the default 0 shows it.
            if (PrefStore.instance.prefs.getInt("", 0) < 3) {
                ratingBar.setVisibility(View.VISIBLE);
            }
            feedbackButton.setVisibility(View.GONE);
            hasInfo = true;
        }
        DebugLog.start("shareActionProvider:").append(shareActionProvider).toString();
        // The share intent sends the file's content Uri as video/mp4 with a tag text.
        // invalidateOptionsMenu re-runs onPrepareOptionsMenu, which now shows the result items,
        // but only inside this branch.
        if (shareActionProvider != null) {
            File f = new File(outputPath);
            Uri uri = AppUtils.getContentUri(this, f);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(StringResources.instagram_tag));
            shareActionProvider.setShareIntent(shareIntent);
            invalidateOptionsMenu();
        }

        // Cleared last, so from here on home and back leave without a prompt.
        isGenerating = false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes a playing video, and only a second press goes to the exit check.
        if (isPlaying) {
            stopVideo();
        } else {
            confirmExit();
        }
    }

    /**
     * Routes a view's click by its id into handleItemClick.
     */
    public void onBtnClick(View v) {
        handleItemClick(v.getId());
    }
}
