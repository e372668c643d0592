package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图(PictureSelector)，结果回到当前页面的onActivityResult，请求码REQUEST_CODE
 */
public class PictureSelectUtil {
    /**
     * Callers match this code in onActivityResult before passing the Intent to getSelectResult.
     */
    public static final int REQUEST_CODE = 15;

    /**
     * 在当前页面打开相册
     *
     * @param maxNum      最多选几张
     * @param showCamera  是否显示拍照入口
     * @param gif         是否可选gif
     */
    public static void selectImage(int maxNum, boolean showCamera, boolean gif) {
        // The gallery opens over whatever activity RuntimeData reports as current; with none,
        // nothing opens and the call only logs.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            MLog.e("PictureSelectUtil", "no current activity");
            return;
        }
        // A maxNum above 1 picks multiple mode, and 1 or less picks single mode; both still pass
        // maxNum to setMaxSelectNum.
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GLIDE_ENGINE)
                .setSelectionMode(maxNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(maxNum)
                .isDisplayCamera(showCamera)
                .isGif(gif);
        try {
            // forResult(int)经MethodHandle调用：它的重载forResult(ActivityResultLauncher)要androidx.activity 1.2+，
            // 编译和运行时都没有(getMethod会解析全部重载而失败)
            java.lang.invoke.MethodHandles.publicLookup().findVirtual(PictureSelectionModel.class, "forResult",
                    java.lang.invoke.MethodType.methodType(void.class, int.class)).invoke(model, REQUEST_CODE);
        } catch (Throwable e) {
            // Any failure, including one thrown inside forResult, is only logged, so callers
            // should not count on a result arriving.
            MLog.e("PictureSelectUtil", "open gallery failed: " + e);
        }
    }

    /**
     * 取选择结果，没有时为空列表
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        // A null list from the selector becomes an empty one, so callers never get null.
        List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
        return list != null ? list : new ArrayList<LocalMedia>();
    }

    /**
     * Static field: it is set when the class initializes, before any selectImage call, even though
     * it is declared below it.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // Sizes the load to the selector's requested bounds rather than to the view.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}
