package com.torvinix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.torvinix.weather.service.LockScreen;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ErrorReporter;
import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;

/**
 * Reacts to broadcasts by showing or stopping the lock screen, depending on the lock-screen
 * setting and on audio focus changes.
 */
public class LockScreenReceiver extends BroadcastReceiver {


    private AudioManager audioManager;
    /**
     * The listener holding focus; abandoned before the next request and at unlock, so listeners do
     * not pile up and other audio gets focus back.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WeatherPrefs.isScreenLocked()) {
            String action = intent.getAction();
            // The AudioManager is stored in a field because the focus listener and its delayed
            // task read it after onReceive returns. It is the application's, which the unlock
            // abandons focus with.
            audioManager = ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
            // The application context is passed because the listener may fire long after this
            // receiver's context is no longer valid.
            requestAudioFocus(context.getApplicationContext(), action);
        } else {
            WeatherUtils.stopLockScreen(context);
        }

    }

    /**
     * Start lock screen service
     */
    private void startLockScreenService(Context context, String inputAction) {
        if (context != null) {
            try {
                Intent i = new Intent(context, LockScreen.class);
                // The service starts only when at least one address is stored. From Android O on,
                // a background start must use startForegroundService.
                if (WeatherCache.getAddressList(context).isEmpty() == false) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        context.startService(i);
                    } else {
                        context.startForegroundService(i);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e);
            }
        }
    }

    /**
     * Requests audio focus and starts or stops the lock screen depending on focus changes.
     */
    public void requestAudioFocus(final Context context, final String action) {
        abandonAudioFocus(context);
        // Asks for focus on the voice-call stream so that calls and other audio taking focus are
        // reported through this listener.
        int result = audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {

                    startLockScreenService(context, action);

                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {

                    // After a short transient loss, the audio mode is checked 100 ms later; the
                    // lock screen stops only if a call is ringing or active. The executor is shut
                    // down once its task has run, so its thread ends.
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            switch (audioManager.getMode()) {
                                case AudioManager.MODE_RINGTONE:
                                case AudioManager.MODE_IN_CALL:
                                    WeatherUtils.stopLockScreen(context);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                    executor.shutdown();

                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    ErrorReporter.log("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

                    startLockScreenService(context, action);

                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    startLockScreenService(context, action);
                }

            }
        }, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        // Focus granted at once calls no listener: no call holds it, so the lock screen shows now.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startLockScreenService(context, action);
        }

    }

    /**
     * Gives up the focus of the last request; the lock screen calls it when the user unlocks.
     */
    public static void abandonAudioFocus(Context context) {
        if (focusListener != null) {
            ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }


}
