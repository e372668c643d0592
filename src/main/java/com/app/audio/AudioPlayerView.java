/*
 * Binds playback from the shared AudioPlayerManager to on-screen state. playAudio records the
 * target ImageView, URL and flags in fields, then hands the URL and one PlayerCallback to the
 * manager. That callback turns start events into showPlaying and stop, completion, error and
 * destroy events into showStopped, and forwards most events to the optional AudioPlayerListener.
 * The SVGA and selectable views are bound only by playWithViews and stay set across later plays,
 * since no other method clears them. stop, isPlaying and resume act through the manager, and
 * resume replays the last recorded URL.
 */
package com.app.audio;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ansen.shape.AnsenImageView;
import com.app.base.R;
import com.app.media.player.AudioPlayerManager;
import com.app.media.player.AudioPlayer.PlayerCallback;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

/**
 * 语音播放到界面的解耦，使用简单化，自动跟进进度显示进度
 * 支持只用一个头像显示播放状态
 */
public class AudioPlayerView {
    /**
     * Passed to the icon animator each time playback starts; unlike the other fields it is
     * package-visible.
     */
    boolean autoStart;
    private boolean circular;
    private ImageView imageView;  //显示播放状态的头像
    private SVGAImageView svgaView;  //使用SVGA动画播放
    private AnsenImageView ansenView;  //使用selected Seletor播放
    /**
     * Image put on the SVGA view after its animation stops; setPlaceholder replaces this default.
     */
    private int placeholderRes = R.mipmap.audio_play_placeholder;
    /**
     * Created on the first playAudio call with the listener given at construction, then reused for
     * every later play.
     */
    private AudioIconAnimator iconAnimator;
    private AudioPlayerListener listener;
    /**
     * Last URL passed to playAudio; resume replays it and does nothing while it is null or empty.
     */
    private String audioUrl;

    public AudioPlayerView(AudioPlayerListener audioPlayerListener) {
        listener = audioPlayerListener;
    }

    public AudioPlayerView() {
        this(null);
    }

    public void play(Context context, String url, ImageView imageView, boolean circular) {
        this.playAudio(context, url, imageView, circular, false);
    }

    /**
     * Fields are assigned before the manager call, so callbacks for this play read this call's
     * view, flags and URL.
     */
    public synchronized void playAudio(Context context, String url, ImageView imageView, boolean circular, boolean autoStart) {
        if (iconAnimator == null) {
            iconAnimator = new AudioIconAnimator(listener);
        }
        this.imageView = imageView;
        this.circular = circular;
        this.autoStart = autoStart;
        this.audioUrl = url;
        AudioPlayerManager.getInstance().play(url, playListener);
    }

    public void playWithViews(Context context, String url, SVGAImageView svgaView, AnsenImageView ansenView, String src) {
        this.svgaView = svgaView;
        this.ansenView = ansenView;
        // Stores src as each view's tag; showPlaying reads the SVGA view's tag back as the
        // animation source.
        if (this.svgaView != null) this.svgaView.setTag(src);
        if (ansenView != null) ansenView.setTag(src);
        // A null ImageView makes showPlaying and showStopped skip the icon animator for this play.
        play(context, url, null, false);
    }

    public void setPlaceholder(int resourceId) {
        this.placeholderRes = resourceId;
    }

    /**
     * 播放状态显示
     */
    private void showPlaying() {
        if (svgaView != null) svgaView.startAnimation((String) svgaView.getTag());
        if (ansenView != null) ansenView.setSelected(true);
        // Without a bound ImageView only the SVGA and selectable views change.
        if (imageView == null) return;
        if (iconAnimator != null) iconAnimator.start(imageView, circular, autoStart);
    }

    /**
     * 恢复原始状态显示
     */
    private void showStopped() {
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            svgaView.setImageResource(placeholderRes);
        }
        if (ansenView != null) ansenView.setSelected(false);
        if (imageView == null) return;
        if (iconAnimator != null) iconAnimator.stop();
    }

    public void stop() {
        AudioPlayerManager.getInstance().stop();
    }

    public void resume() {
        if (TextUtils.isEmpty(audioUrl)) return;
        AudioPlayerManager.getInstance().play(audioUrl, playListener);
    }

    public boolean isPlaying() {
        return AudioPlayerManager.getInstance().isPlaying();
    }

    /**
     * One callback instance serves every play, so events update the views recorded by the latest
     * playAudio or playWithViews call.
     */
    private PlayerCallback playListener = new PlayerCallback() {
        @Override
        public void onPlayStart() {
            showPlaying();
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onPlayStop() {
            showStopped();
            if (listener != null) {
                listener.onStop();
            }
        }

        @Override
        public void onPlayDestroy() {
            // Resets the views but, unlike the other stop paths, does not notify the listener.
            showStopped();
        }

        @Override
        public void onPlayComplete() {
            showStopped();
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onPlayTime(long time) {
            MLog.e("audio ", "onPlayTime " + time);

            // The long time is narrowed to int for onTime; values above Integer.MAX_VALUE would
            // wrap.
            if (listener != null) listener.onTime((int) time);
        }

        @Override
        public void onPlayError(String error) {
            showStopped();
            if (listener != null) {
                listener.onError(error);
            }
        }
    };

    /**
     * 播放过程监听
     */
    public interface AudioPlayerListener {
        /**
         * 播放开始
         */
        void onStart();

        /**
         * 播放停止
         */
        void onStop();

        /**
         * 播放完成
         */
        void onComplete();

        /**
         * 播放错误
         */
        void onError(String message);

        /**
         * 进度的变化
         */
        void onTime(int millis);
    }
}
