/*
 * Records the display and the microphone into an MP4 while running as a foreground service.
 * onStartCommand dispatches on the intent's action. A start builds a MediaProjection from the
 * consent carried in the intent, prepares a MediaRecorder, and mirrors the screen into the
 * recorder's surface through a virtual display. A stop, or a status query made while idle, tears
 * everything down and stops the service. The four fields hold the live projection, recorder,
 * display and output descriptor. release frees whichever of them are set and clears them, so it
 * may run more than once.
 */
package click.nobiru.v_lib_01.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import click.nobiru.mycommon.MyConstant;

/**
 * Records the screen, with the microphone, into an MP4 whose name starts with MyConstant.FILE_INI.
 * It is driven by intent actions: start (with the capture consent), stop, and a status query that
 * it answers with a broadcast.
 */
public class ScreenRecorderService extends Service {
    private static final String TAG = "ScreenRecorderService";
    private static final String BASE = "com.serenegiant.service.ScreenRecorderService.";
    public static final String ACTION_START = BASE + "ACTION_START";
    public static final String ACTION_STOP = BASE + "ACTION_STOP";
    public static final String ACTION_QUERY_STATUS = BASE + "ACTION_QUERY_STATUS";
    public static final String ACTION_QUERY_STATUS_RESULT = BASE + "ACTION_QUERY_STATUS_RESULT";
    public static final String EXTRA_RESULT_CODE = BASE + "EXTRA_RESULT_CODE";
    public static final String EXTRA_QUERY_RESULT_RECORDING = BASE + "EXTRA_QUERY_RESULT_RECORDING";

    private static final String CHANNEL_ID = "screen_recorder";
    private static final int NOTIFICATION_ID = 1;

    private MediaProjection mProjection;
    private MediaRecorder mRecorder;
    private VirtualDisplay mDisplay;
    private ParcelFileDescriptor mOutput;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start came through startForegroundService, so each one goes to the foreground.
        startForeground(NOTIFICATION_ID, createNotification());
        String action = intent == null ? null : intent.getAction();
        // A start while mRecorder is set is ignored, so a second start never opens a second file.
        if (ACTION_START.equals(action)) {
            if (mRecorder == null) {
                startRecording(intent);
            }
        } else if (ACTION_STOP.equals(action)) {
            stopRecording();
        } else if (ACTION_QUERY_STATUS.equals(action)) {
            Intent result = new Intent(ACTION_QUERY_STATUS_RESULT);
            // Limits the broadcast to receivers in this app's own package.
            result.setPackage(getPackageName());
            result.putExtra(EXTRA_QUERY_RESULT_RECORDING, mRecorder != null);
            sendBroadcast(result);
            // Idle means the service was started only to answer, so it stops again right away.
            if (mRecorder == null) {
                stopRecording();
            }
        }
        // The system does not recreate the service after killing it unless start intents are still
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private Notification createNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does nothing, so repeating this on every
            // start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle(TAG)
                .build();
    }

    private void startRecording(Intent intent) {
        int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The start intent itself is passed as the consent data, so it must carry the consent
        // along with EXTRA_RESULT_CODE, which reads as 0 when absent.
        mProjection = manager.getMediaProjection(resultCode, intent);
        if (mProjection == null) {
            stopRecording();
            return;
        }
        // Android 14 and later refuse a virtual display to a projection that has no callback.
        mProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecording();
            }
        }, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The encoder wants even sizes.
        int width = metrics.widthPixels / 2 * 2;
        // Halving and then doubling rounds down, so a 1081-pixel width becomes 1080 and 2400 stays
        // 2400.
        int height = metrics.heightPixels / 2 * 2;
        // Locale.US keeps the stamp in ASCII digits whatever the device language is.
        String name = MyConstant.FILE_INI + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then the output format, then the encoders,
            // size, rate and bit rate, then the output and prepare. A setter called out of order
            // throws IllegalStateException, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            // 6000000 bit/s is 6 Mbit/s.
            recorder.setVideoEncodingBitRate(6000000);
            if (Build.VERSION.SDK_INT >= MyConstant.API_29_Q_MS) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                // The row goes under Movies in shared storage. The write descriptor is kept in
                // mOutput so that it stays open while recording, and release closes it.
                Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                mOutput = getContentResolver().openFileDescriptor(uri, "w");
                recorder.setOutputFile(mOutput.getFileDescriptor());
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                dir.mkdirs();
                recorder.setOutputFile(new File(dir, name).getPath());
            }
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecording:", e);
            // The local recorder is not yet in mRecorder, so it is released here. stopRecording
            // then frees the projection and any descriptor already opened.
            recorder.release();
            stopRecording();
            return;
        }
        // The recorder is stored before the display is made so that release covers it from here
        // on. Its surface exists only after prepare.
        mRecorder = recorder;
        mDisplay = mProjection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
    }

    /** Releases whatever is recording, leaves the foreground and stops this service. */
    private void stopRecording() {
        release();
        // STOP_FOREGROUND_REMOVE needs API 24. Older levels take the boolean form, where true also
        // removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }

    private void release() {
        if (mRecorder != null) {
            try {
                // Stopping first finishes the MP4 before its surface and descriptor go away.
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the file is dropped then.
                Log.w(TAG, "stop:", e);
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (mDisplay != null) {
            mDisplay.release();
            mDisplay = null;
        }
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                Log.w(TAG, "close:", e);
            }
            mOutput = null;
        }
        if (mProjection != null) {
            // The field is cleared before stop() because stop fires the onStop callback, which
            // calls stopRecording and so release again. With the field already null, that nested
            // call skips the projection.
            MediaProjection projection = mProjection;
            mProjection = null;
            projection.stop();
        }
    }
}
