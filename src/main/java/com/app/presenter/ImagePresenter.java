package com.app.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.BaseController;
import com.app.executor.TaskExecutors;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.bumptech.glide.Glide;

import java.io.InputStream;

/**
 * 图片加载Presenter：网络图片经com.app.controller.ImageLoader(Glide)加载，本地文件在后台线程解码
 */
public class ImagePresenter extends BasePresenter {
    private int placeholder;

    public ImagePresenter() {
        // -1 means no placeholder. Any value of 0 or below also skips the placeholder in load.
        this(-1);
    }

    /**
     * @param placeholder 默认图，-1为没有
     */
    public ImagePresenter(int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public IView getIView() {
        return null;
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, placeholder);
    }

    public void displayImage(String url, ImageView imageView) {
        load(url, imageView, placeholder);
    }

    public void load(String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // 没有地址时显示默认图
            if (placeholder > 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        BaseController.getImageLoaderFor(placeholder).loadImage(url, imageView, placeholder);
    }

    public void load(int resId, ImageView imageView) {
        // A resId of 0 or below is ignored and the view is left unchanged.
        if (imageView != null && resId > 0) {
            Glide.with(imageView).load(resId).into(imageView);
        }
    }

    /**
     * 取图片Bitmap：本地路径直接解码，http地址用Glide下载；结果在主线程回调，失败为null
     */
    public void loadBitmap(final String path, final RequestDataCallback<Bitmap> callback) {
        // The callback must not be null. An empty path answers at once on the caller's thread,
        // while the other paths answer later on the main thread.
        if (TextUtils.isEmpty(path)) {
            callback.dataCallback(null);
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            BaseController.getImageLoader().loadBitmap(path, false, callback);
            return;
        }
        // Local decoding runs off the main thread and only the result is posted back to it.
        TaskExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                TaskExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataCallback(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        // Content uris are read through the ContentResolver; any failure to open or read yields
        // null.
        if (path.startsWith("content://")) {
            // 相册返回的content uri
            try (InputStream in = RuntimeData.getInstance().getContext().getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
    }

    /**
     * 取要识别的图片，同loadBitmap
     */
    public void recognize(String path, RequestDataCallback<Bitmap> callback) {
        loadBitmap(path, callback);
    }
}
