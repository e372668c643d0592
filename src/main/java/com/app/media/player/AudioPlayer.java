package com.app.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * MediaPlayer的封装：一次播放一个地址（网络地址或本地路径），播放过程通过PlayerCallback回调
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Milliseconds between two onPlayTime reports while playing.
     */
    private static final long PROGRESS_INTERVAL = 200;

    private MediaPlayer mediaPlayer;
    private PlayerCallback callback;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every PROGRESS_INTERVAL until playing turns false or the player is gone.
     * releasePlayer also removes any pending run.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing && mediaPlayer != null) {
                if (callback != null) callback.onPlayTime(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * An earlier player is released first, so its callback gets onPlayDestroy before the new
     * callback is stored. A bad url ends in onPlayError, not in an exception.
     */
    public void play(String url, PlayerCallback callback) {
        release();
        this.callback = callback;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onFailed("无法播放: " + e.getMessage());
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 停止播放，回调onPlayStop
     */
    public void stop() {
        if (mediaPlayer == null) return;
        // Copied because releasePlayer clears callback. onPlayStop comes only if onPrepared had
        // already started playback.
        PlayerCallback cb = callback;
        boolean wasPlaying = playing;
        releasePlayer();
        if (cb != null && wasPlaying) cb.onPlayStop();
    }

    /**
     * 释放播放器，回调onPlayDestroy
     */
    public void release() {
        if (mediaPlayer == null) return;
        PlayerCallback cb = callback;
        releasePlayer();
        if (cb != null) cb.onPlayDestroy();
    }

    private void releasePlayer() {
        playing = false;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // stop throws IllegalStateException before prepare has finished; release must still
            // run after it.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 尚未准备好
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        callback = null;
    }

    private void onFailed(String message) {
        PlayerCallback cb = callback;
        releasePlayer();
        if (cb != null) cb.onPlayError(message);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the current player may start; a prepare from a replaced player is dropped.
        if (mp != mediaPlayer) return;
        mp.start();
        playing = true;
        if (callback != null) callback.onPlayStart();
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The full duration is reported as the last time, just before onPlayComplete.
        if (mp != mediaPlayer) return;
        PlayerCallback cb = callback;
        long duration = mp.getDuration();
        releasePlayer();
        if (cb != null) {
            cb.onPlayTime(duration);
            cb.onPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        if (mp == mediaPlayer) onFailed("播放出错(" + what + "," + extra + ")");
        return true;
    }

    /**
     * 播放过程回调
     */
    public interface PlayerCallback {
        void onPlayStart();

        void onPlayStop();

        void onPlayDestroy();

        void onPlayComplete();

        /**
         * 当前播放进度，毫秒
         */
        void onPlayTime(long time);

        void onPlayError(String error);
    }
}
