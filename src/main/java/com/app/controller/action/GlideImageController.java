package com.app.controller.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.ImageLoader;
import com.app.model.net.RequestDataCallback;
import com.app.presenter.GlideApp;
import com.app.presenter.GlideRequest;
import com.bumptech.glide.e.a.j;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.resource.bitmap.u;

import java.io.File;

public class GlideImageController implements ImageLoader {

    private static GlideImageController instance;
    private static int defaultImageRes = -1;
    private Context context = null;
    private String baseUrl;

    /**
     * Every call overwrites the shared default image, and the no-argument overload resets it to
     * -1. A later getInstance() therefore clears a default set earlier, for all callers.
     */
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
     * baseUrl is replaced on every call, but the context is kept from the first call that supplied
     * one. Later contexts are ignored.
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
        loadImageOptions(url, target, defImage, true, true, false, null);
    }

    @Override
    public void loadIntoTarget(int resId, com.bumptech.glide.e.a.d<ImageView, Bitmap> target) {
        if (context == null) return;
        GlideApp.with(context)
                .asBitmap()
                .load(resId)
                .into(target);
    }

    @Override
    public void loadImageOptions(String url, ImageView target, int defImage, boolean useCache, boolean skipMemory, boolean isCornered, RequestDataCallback<Boolean> callback) {
        // A per-call image is used only when it is positive. Otherwise the shared default applies,
        // which may be -1.
        int defaultImage = defaultImageRes;

        if (defImage != -1 && defImage > 0) {
            defaultImage = defImage;
        }

        // With no context or an empty url, nothing is requested and the target keeps whatever it
        // already shows.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.isEmpty(url) && defaultImage != -1) {
            target.setImageResource(defaultImage);
        } else {
            GlideRequest<Drawable> request;
            if (url.startsWith("file://video")) {
                url = url.replace("file://video", "");
                request = GlideApp.with(context)
                        .load(Uri.fromFile(new File(url)))
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .fallback(defaultImage);
            } else {
                request = GlideApp.with(context).load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .centerCrop()
                        .fallback(defaultImage);

            }

            if (callback != null) {
                // Both handlers return false, so Glide still applies the error drawable or the
                // resource to the target after the callback runs.
                request.listener(new com.bumptech.glide.e.e<Drawable>() {
                    @Override
                    public boolean a(q e, Object model, j<Drawable> target, boolean isFirstResource) {
                        callback.dataCallback(false);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, j<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        callback.dataCallback(true);
                        return false;
                    }
                });
            }
            // Animation is suppressed unless the url looks like WebP, as decided by isWebp.
            if (!isWebp(url)) {
                request.dontAnimate();
            }
            // With useCache false, the memory cache is bypassed as well as the disk strategy being
            // switched.
            request.skipMemoryCache(!useCache);
            request.diskCacheStrategy(useCache ? com.bumptech.glide.load.engine.j.c : com.bumptech.glide.load.engine.j.b);

            if (skipMemory) {
                request.dontTransform();
            }
            if (isCornered) {
                // The corner value is fixed at 15 here; loadImageCallback takes it as a parameter
                // instead.
                request.apply(com.bumptech.glide.e.f.c(new u(15)));
            }
            request.into(target);
        }
    }

    @Override
    public void loadBitmap(String url, boolean refresh, RequestDataCallback<Bitmap> callback) {
        // The callback is invoked without a null check here and in onLoadFailed. Only the success
        // path tolerates null.
        if (context == null) {
            callback.dataCallback(null);
            return;
        }

        GlideRequest<Bitmap> imageRequest = GlideApp.with(context)
                .asBitmap()
                .load(url);

        if (refresh)
            imageRequest.dontTransform();

        imageRequest.into(new com.bumptech.glide.e.a.h() {

            @Override
            public void onResourceReady(Object resource, com.bumptech.glide.e.b.b_2 transition) {
                handleResource((Bitmap) resource, transition);
            }

            public void handleResource(Bitmap resource,
                                       com.bumptech.glide.e.b.b_2<? super Bitmap> transition) {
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
        // This method always uses the shared default image, never a per-call one.
        if (context == null) {
            if (callback != null) {
                callback.dataCallback(false);
            }
            return;
        }
        GlideApp.with(context).load(url)
                .placeholder(defaultImageRes)
                .error(defaultImageRes)
                .fallback(defaultImageRes)
                .listener(new com.bumptech.glide.e.e<Drawable>() {
                    @Override
                    public boolean a(q e, Object model, j<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, j<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(true);
                        }
                        return false;
                    }
                })
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.j.a)
                .transform(new u(radius))
                .into(target);
    }

    @Override
    public void loadResource(int resId, ImageView imageView, int type) {
        if (context == null) return;
        // type 2 loads a GIF, and type 1 decodes a Bitmap and sets it directly. Any other value
        // uses Glide's default drawable load. In the type 1 path, load failures leave the view
        // untouched.
        if (type == 2) {
            GlideApp.with(context)
                    .asGif()
                    .load(resId)
                    .into(imageView);
        } else if (type == 1) {
            loadIntoTarget(resId, new com.bumptech.glide.e.a.d(imageView) {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.e.b.b_2 transition) {
                    handleResource((Bitmap) resource, transition);
                }

                public void handleResource(Bitmap resource, com.bumptech.glide.e.b.b_2<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }

                @Override
                protected void a(Drawable errorDrawable) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }
            });
        } else {
            GlideApp.with(context)
                    .load(resId)
                    .into(imageView);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The match ignores case. ".webp" anywhere counts, so "A.WEBP?x=1" is true, as does a trailing
     * "!webp". An empty or null url gives false.
     */
    private boolean isWebp(String url) {
        if (!TextUtils.isEmpty(url)) {
            String webpStr = url.toLowerCase();
            return webpStr.contains(".webp") || webpStr.endsWith("!webp");
        } else {
            return false;
        }
    }
}
