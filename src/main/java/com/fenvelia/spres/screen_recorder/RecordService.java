/*
 * Foreground service that records the screen and one audio input into an MP4 under the public
 * Movies folder. onStartCommand receives the capture consent in an intent, turns it into a
 * MediaProjection and starts a recording. A stop comes from the static stopRecording, called by
 * the bound activity or by onDestroy. Starting runs configureRecorder to prepare the
 * MediaRecorder, mirrors the screen onto the recorder's surface, then starts it. Stopping
 * finalizes the file and releases the display and projection. All recording state lives in public
 * static fields, so static and instance methods share one recorder and one flag. Both transitions
 * notify listener fields of several activities, each call in its own try.
 */
package com.fenvelia.spres.screen_recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.robin.cemic.R;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Double;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Lyric;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Single_Square;
import com.fenvelia.spres.Act_Land_Ani_Cube_Four_Sequence_square;
import com.fenvelia.spres.Act_Ocr_Tts;
import com.fenvelia.spres.Act_Por_Ani_Cube_Single_Square;
import com.fenvelia.spres.Act_Portrait;
import com.fenvelia.spres.Act_landscape;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordService extends Service {

    public static MediaProjection mediaProjection;
    public static VirtualDisplay virtualDisplay;
    public static MediaRecorder mediaRecorder;
    public static int dpi;
    public static MediaProjectionManager projectionManager;
    public static int resultCode;
    public static String outputPath;
    /**
     * True between a successful mediaRecorder.start and the next stopRecording; it keeps either
     * step from running twice.
     */
    public static boolean recording;
    public static File outputFile;
    public static Intent projectionData = new Intent();
    /**
     * Chosen input: "MIC", "CAMCODER", or any other value, which goes through Bluetooth SCO; read
     * by configureRecorder.
     */
    public static String audioSource;
    /**
     * Output size of both the virtual display and the encoded video; must be set before a
     * recording starts.
     */
    public static int videoWidth;
    public static int videoHeight;
    private static AudioManager audioManager;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        // create HandlerThread for Recording.
        HandlerThread serviceThread = new HandlerThread("service_thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();

        recording = false;
        mediaRecorder = new MediaRecorder();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        /* Prepare Notification of Service */
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a channel for the notification; older versions ignore the id,
        // so an empty one is enough there.
        String channelId =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        createNotificationChannel(notificationManager) : "";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        notificationBuilder.setOngoing(true);

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);

        // A foreground service needs an ongoing notification with a nonzero id; this keeps the
        // system from stopping the service while it records.
        startForeground(1, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a recording still running ends and is saved, and the recorder is freed
        stopRecording();
        // Runs after stopRecording has reset the recorder; once released it can't be used again.
        mediaRecorder.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            projectionData = intent.getParcelableExtra("INTENT_DATA");
        } catch (Exception e) {
            // a restart after the system killed the service brings no intent
            stopSelf();
            return START_NOT_STICKY;
        }
        // set service's resultcode
        resultCode = intent.getIntExtra("RESULT_OK", 0);
        Log.i(" resultCode", String.valueOf(resultCode));
        // The result code and data from the capture dialog are exchanged for the projection that
        // supplies the screen image.
        mediaProjection = projectionManager.getMediaProjection(resultCode, projectionData);
        setMediaProjection(mediaProjection);
        startRecording();
        // START_STICKY has the system recreate the service if it is killed; that restart is the
        // case the catch above handles.
        return START_STICKY;
    }

    /**
     * The channel is built with high importance and lowered to none before it is registered, so it
     * is created silent.
     */
    private String createNotificationChannel(NotificationManager notificationManager) {
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Stores only the density, into the shared static dpi that startVirtualDisplay reads.
     */
    public void setDpi(int width, int height, int dpi) {
        this.dpi = dpi;
    }

    public void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    /**
     * Must run after configureRecorder, since the recorder's input surface exists only once
     * prepare has succeeded. AUTO_MIRROR copies the screen onto it at videoWidth by videoHeight.
     */
    private void startVirtualDisplay() {
        Log.d(" widthPenuh", String.valueOf(videoWidth));
        Log.d(" heightPenuh", String.valueOf(videoHeight));
        Log.d(" dpi", String.valueOf(dpi));
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", videoWidth, videoHeight,
                dpi,DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
    }

    /**
     * Sets up the recorder in the order MediaRecorder requires: sources, then output format, then
     * file, size and encoders, then prepare. Returns false, with the recorder reset, if prepare
     * fails.
     */
    private boolean configureRecorder() {
        try {
            // Any exception while choosing, including a null audioSource, lands in the catch
            // below, which selects the microphone.
            if (!audioSource.equalsIgnoreCase("MIC")) {
                if (audioSource.equalsIgnoreCase("CAMCODER")) {
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                } else {
                    // Any other value routes capture through a Bluetooth headset: in-call mode
                    // plus SCO, so the microphone source records from it. stopRecording undoes
                    // these settings.
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                }
            } else {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
        } catch (Exception ex) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);


        // file name format {yyyyMMdd-HHmmss}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + "/_CEXMI/CEXMI_" + sdf.format(new Date()) + ".mp4";
        mediaRecorder.setOutputFile(outputPath);
        // Kept so stopRecording can hand the finished file to the listeners.
        outputFile = new File(outputPath);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 = 5,242,880 bits per second, at the 30 frames per second set below.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // the output file can't be opened: nothing is recorded
            mediaRecorder.reset();
            return false;
        }
        return true;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static boolean stopRecording() {
        // A second call, such as onDestroy after a stop, returns false and touches nothing.
        if (!recording) {
            return false;
        }

        // Cleared before teardown, so isRecording already reports false while the stop runs.
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // a recording too short to hold any data; the display and audio are still released
        }
        // reset returns the recorder to its initial state so configureRecorder can set it up again
        // for the next recording.
        mediaRecorder.reset();
        virtualDisplay.release();
        // Stopping the projection ends this consent; the next recording needs a new one through
        // onStartCommand.
        mediaProjection.stop();
        // Audio routing goes back to normal whichever source was used, undoing the Bluetooth
        // set-up.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();

        // Each listener is called in its own try, so one that is unset or throws doesn't keep the
        // others from getting the saved file.
        try {
            Act_Lan_Ani_Cube_Single_Square.recordCallback.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_Por_Ani_Cube_Single_Square.toggleListener.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_Land_Ani_Cube_Four_Sequence_square.recordStateListener.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_Lan_Ani_Cube_Double.recordStateListener.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_Lan_Ani_Cube_Lyric.activeStateListener.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_landscape.secondaryCallback.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_Portrait.serviceListener.onRecordingSaved(outputFile);
        }catch (Exception e){}
        try {
            Act_Ocr_Tts.recordStateInstance.onRecordingSaved(outputFile);
        }catch (Exception e){}
        return true;
    }


    public boolean startRecording() {
        // Needs a projection from onStartCommand. Returns false if a recording is already running
        // or the recorder can't be prepared.
        if (mediaProjection == null || recording) {
            return false;
        }

        if (!configureRecorder()) {
            return false;
        }
        // The display and recorder start only after prepare has succeeded, and the flag is set
        // only after start returns, so a start that throws leaves recording false.
        startVirtualDisplay();
        mediaRecorder.start();
        recording = true;

        // Every listener gets true; as in stopRecording, each call is wrapped so an unset one is
        // skipped.
        try {
            Act_Land_Ani_Cube_Four_Sequence_square.recordFinishListener.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_Lan_Ani_Cube_Double.recordFinishListener.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_Lan_Ani_Cube_Single_Square.recordControl.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_Por_Ani_Cube_Single_Square.finishListener.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_Lan_Ani_Cube_Lyric.activeRecordingListener.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_landscape.primaryCallback.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_Portrait.recordStateListener.onRecordingStateChanged(true);
        }catch (Exception e){}
        try {
            Act_Ocr_Tts.fileListenerInstance.onRecordingStateChanged(true);
        }catch (Exception e){}
        return true;
    }

    /**
     * Lets a client in this process reach the service object directly, as MainActivity does in
     * onServiceConnected.
     */
    public class LocalBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }
}
