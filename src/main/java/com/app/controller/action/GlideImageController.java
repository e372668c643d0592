/*
 * Loads images into views and targets through Glide, using the Context stored by init and a
 * default placeholder resource shared by all calls. One instance is kept, and the default resource
 * is a static field that every getInstance call overwrites. Each load returns early without a
 * Context, so init has to run before any image appears. The callback-based methods report an
 * outcome from Glide's listener or target: true or false, or a Bitmap (null on failure).
 */
package com.app.controller.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.ImageLoader;
import com.app.model.net.RequestDataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class GlideImageController implements ImageLoader {

    private static GlideImageController instance;
    /**
     * Default placeholder, error and fallback resource, where -1 means none. getInstance() with no
     * argument resets it to -1, so the latest getInstance call decides it for every later load.
     */
    private static int defaultImageRes = -1;
    private Context context = null;
    private String baseUrl;

    public static synchronized GlideImageController getInstance(int defaultImage) {
        if (instance == null) {
            instance = new GlideImageController();
        }
        defaultImageRes = defaultImage;
        return instance;
    }

    public static synchronized GlideImageController getInstance() {
        return getInstance(-1);
    }

    /**
     * baseUrl is replaced on every call, but the context is set only by the first call that finds
     * it still null.
     */
    public void init(Context context, String baseUrl) {
        this.baseUrl = baseUrl;

        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void loadImage(String url, ImageView target, int defImage) {
        if (target == null) return;
        // Uses caching and no rounding, and passes true for skipMemory, which below drops
        // transformations including centerCrop.
        loadImageOptions(url, target, defImage, true, true, false, null);
    }

    @Override
    public void loadIntoTarget(int resId, CustomViewTarget<ImageView, Bitmap> target) {
        if (context == null) return;
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .into(target);
    }

    @Override
    public void loadImageOptions(String url, ImageView target, int defImage, boolean useCache, boolean skipMemory, boolean isCornered, RequestDataCallback<Boolean> callback) {
        // A per-call defImage wins only when positive. For example, defImage 0 or -1 leaves the
        // shared default in place.
        int defaultImage = defaultImageRes;

        if (defImage != -1 && defImage > 0) {
            defaultImage = defImage;
        }

        // With no context, or an empty url and no default image, nothing is requested and the
        // target keeps whatever it already shows.
        if (context == null || (TextUtils.isEmpty(url) && defaultImage == -1)) {
            return;
        }

        // An empty or null url with a default shows that resource directly, without going through
        // Glide.
        if (TextUtils.isEmpty(url) && defaultImage != -1) {
            target.setImageResource(defaultImage);
        } else {
            RequestBuilder<Drawable> request;
            if (url.startsWith("file://video")) {
                url = url.replace("file://video", "");
                request = Glide.with(context)
                        .load(Uri.fromFile(new File(url)))
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .fallback(defaultImage);
            } else {
                request = Glide.with(context).load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .centerCrop()
                        .fallback(defaultImage);

            }

            if (callback != null) {
                // Both listener methods return false, so Glide still sets the loaded or error
                // drawable on the target after the callback.
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.dataCallback(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.dataCallback(true);
                        return false;
                    }
                });
            }
            // Transition animation is kept only for WebP urls; every other image is shown without
            // it.
            if (!isWebp(url)) {
                request.dontAnimate();
            }
            // useCache false bypasses both the memory and disk caches; true keeps the original
            // source data on disk.
            request.skipMemoryCache(!useCache);
            request.diskCacheStrategy(useCache ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE);

            // Despite the name, skipMemory removes the transformations set so far, such as
            // centerCrop; caching is governed by useCache alone.
            if (skipMemory) {
                request.dontTransform();
            }
            // Rounded corners of 15 pixels are applied after dontTransform, so they are not
            // removed by it.
            if (isCornered) {
                request.apply(RequestOptions.bitmapTransform(new RoundedCorners(15)));
            }
            request.into(target);
        }
    }

    @Override
    public void loadBitmap(String url, boolean refresh, RequestDataCallback<Bitmap> callback) {
        // Without a context the callback gets null at once; here and on load failure, callback is
        // used without a null check.
        if (context == null) {
            callback.dataCallback(null);
            return;
        }

        RequestBuilder<Bitmap> imageRequest = Glide.with(context)
                .asBitmap()
                .load(url);

        // refresh only strips transformations; cache settings stay at Glide's defaults.
        if (refresh)
            imageRequest.dontTransform();

        imageRequest.into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.dataCallback(null);
            }
        });
    }

    @Override
    public void loadImageCallback(String url, ImageView target, int radius, RequestDataCallback<Boolean> callback) {
        if (context == null) {
            if (callback != null) {
                callback.dataCallback(false);
            }
            return;
        }
        // Uses the shared default for placeholder, error and fallback, caches both source and
        // transformed result on disk, and rounds corners by radius pixels.
        Glide.with(context).load(url)
                .placeholder(defaultImageRes)
                .error(defaultImageRes)
                .fallback(defaultImageRes)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(true);
                        }
                        return false;
                    }
                })
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCorners(radius))
                .into(target);
    }

    @Override
    public void loadResource(int resId, ImageView imageView, int type) {
        if (context == null) return;
        // type 2 loads the resource as a GIF, type 1 as a Bitmap set by hand, and any other value
        // as a plain drawable.
        if (type == 2) {
            Glide.with(context)
                    .asGif()
                    .load(resId)
                    .into(imageView);
        } else if (type == 1) {
            // The Bitmap target sets the image itself and ignores clear and failure, so on failure
            // the view keeps what it showed before.
            loadIntoTarget(resId, new CustomViewTarget<ImageView, Bitmap>(imageView) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }

                @Override
                protected void onResourceCleared(Drawable errorDrawable) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }
            });
        } else {
            Glide.with(context)
                    .load(resId)
                    .into(imageView);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private boolean isWebp(String url) {
        // Case-insensitive check: true when .webp appears anywhere, as in IMG.WEBP?w=1, or when
        // the url ends in !webp.
        if (!TextUtils.isEmpty(url)) {
            String webpStr = url.toLowerCase();
            return webpStr.contains(".webp") || webpStr.endsWith("!webp");
        } else {
            return false;
        }
    }
}
