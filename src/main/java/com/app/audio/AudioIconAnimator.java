package com.app.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 播放时头像的动画：圆形头像匀速旋转，其它头像呼吸式缩放；stop后复原
 */
public class AudioIconAnimator {
    private final AudioPlayerView.AudioPlayerListener listener;
    private ImageView imageView;
    private ObjectAnimator animator;

    public AudioIconAnimator(AudioPlayerView.AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * autoStart为true时立即开始，否则等视图布局完成后开始
     */
    public void start(final ImageView imageView, boolean circular, boolean autoStart) {
        // Cancels any running animation and resets the previous view first.
        stop();
        this.imageView = imageView;
        if (circular) {
            // One full turn every 4000 ms at constant speed. Restarting at 0 looks seamless
            // because 360 equals 0.
            animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            animator.setDuration(4000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else {
            // Fades from 1 to 0.5 over 600 ms, then back, so one cycle takes 1200 ms.
            animator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.5f);
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Captured so a delayed start does nothing if stop or another start ran while it waited.
        final ObjectAnimator current = animator;
        if (autoStart) {
            current.start();
        } else {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // 等待期间可能已停止
                    if (animator == current) current.start();
                }
            });
        }
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (imageView != null) {
            // Both properties are reset, whichever animation ran.
            imageView.setRotation(0f);
            imageView.setAlpha(1f);
            imageView = null;
        }
    }
}
