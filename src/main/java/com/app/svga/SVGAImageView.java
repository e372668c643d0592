package com.app.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 播放状态动画的ImageView：startAnimation(asset)显示assets中的图片（能解码时）并闪烁，
 * stopAnimation(clear)停止，clear为true时清掉显示的图片
 */
public class SVGAImageView extends ImageView {
    private boolean playing;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads View.startAnimation(Animation). An empty or missing asset still starts the
     * blinking on the current image.
     */
    public void startAnimation(String asset) {
        if (asset != null && asset.length() > 0) {
            Bitmap frame = null;
            try (InputStream in = getContext().getAssets().open(asset)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // 不是图片或不存在，保持当前显示
            }
            // When decoding fails the previous image stays on screen.
            if (frame != null) {
                setImageBitmap(frame);
            }
        }
        // Alpha goes from 1 to 0.4 in 500 ms and back again, one full blink per second, repeating
        // until stopAnimation is called.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.4f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        // Resolves to View.startAnimation(Animation), not to this method, because the argument is
        // an Animation.
        startAnimation(blink);
        // The flag only follows the calls in this class. Clearing the animation any other way
        // leaves it true.
        playing = true;
    }

    public void stopAnimation(boolean clear) {
        clearAnimation();
        playing = false;
        if (clear) {
            // Without clear the last decoded image stays visible while the view stands still.
            setImageDrawable(null);
        }
    }

    public boolean isAnimating() {
        return playing;
    }
}
