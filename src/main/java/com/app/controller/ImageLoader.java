/*
 * Image loading abstraction whose methods load a URL or resource into an ImageView, into a Glide
 * target, or as a Bitmap handed to a callback.
 */
package com.app.controller;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

/**
 * 资源加载接口，方便对接不同的图片加载能力. <br/>
 */
public interface ImageLoader {

    void loadImage(String url, ImageView imageView, int resIcon);

    void loadImageCallback(String url, ImageView imageView, int radius, RequestDataCallback<Boolean> callback) ;

    /**
     * The Boolean callback reports the outcome; the flags select caching, animation and GIF
     * handling.
     */
    void loadImageOptions(String url, ImageView imageView, int resIcon, boolean allCache, boolean dontAnim, boolean isGif, RequestDataCallback<Boolean> callback);

    void loadResource(int resId, ImageView imageView, int type);

    /**
     * The Glide CustomViewTarget in this signature ties implementations to Glide.
     */
    void loadIntoTarget(int resource, com.bumptech.glide.request.target.CustomViewTarget<ImageView, Bitmap> target);

    void loadBitmap(String url, boolean dontAnim, RequestDataCallback<Bitmap> drawable);
}
