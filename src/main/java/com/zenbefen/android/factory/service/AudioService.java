package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zenbefen.android.util.SharedPreferenceService;

import java.io.IOException;

/**
 * Plays an audio-only stream (a radio channel, an audio programme) in the background with a
 * MediaPlayer, until it is stopped or another stream plays. Each change of state is broadcast
 * (action <package>.media.state) and kept as the setting "broadcast_play" ("playing" or "pause").
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /** Whether a stream is playing now. */
    public static boolean playing;

    private MediaPlayer player;

    public static void play(Context context, String url) {
        context.startService(new Intent(context, AudioService.class).putExtra("url", url));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AudioService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The old player is released first, so only one stream plays. Its "pause" is broadcast
        // before the new stream starts.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        // A stream that fails here, or in onError, stops the service, and onDestroy then reports
        // pause.
        try {
            player.setDataSource(intent.getStringExtra("url"));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopSelf();
        }
        // Not sticky: if the process is killed, the stream is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playing is reported only once prepared; until then the setting still says pause.
        mp.start();
        changed(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopSelf();
        // true marks the error handled, so no completion callback follows.
        return true;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            changed(false);
        }
    }

    /**
     * The static flag, the setting and the broadcast always change together. The broadcast carries
     * no extras, so receivers read the flag or the setting.
     */
    private void changed(boolean playing) {
        AudioService.playing = playing;
        new SharedPreferenceService(this).put("broadcast_play", playing ? "playing" : "pause");
        // The broadcast is limited to this app's package.
        sendBroadcast(new Intent(getPackageName() + ".media.state").setPackage(getPackageName()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
