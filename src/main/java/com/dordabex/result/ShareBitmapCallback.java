/*
 * Receives the bitmap loaded for an image share, stores it on that share and then asks the
 * presenter to send the share with no local file path.
 */
package com.dordabex.result;

import android.graphics.Bitmap;


import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Share;
import com.app.presenter.BasePresenter;

public final class ShareBitmapCallback extends RequestDataCallback {
    final ScanResultPresenter presenter;
	final Share share;

    ShareBitmapCallback(Share share, BasePresenter presenterBase, ScanResultPresenter scanResultPresenter) {
        super(presenterBase);
        this.share = share;
        this.presenter = scanResultPresenter;
    }

    @Override
    public void dataCallback(Object obj) {
        setShareBitmap((Bitmap) obj);
    }

    public void setShareBitmap(Bitmap bitmap) {
        // With a null bitmap no share is sent.
        if (bitmap != null) {
            share.img_bitmap = bitmap;
            // img_bitmap is set first because sendShare copies the bitmap from the presenter's
            // stored share, which is this same object when reached through handleShare.
            ScanResultPresenter.sendShareFromPath(presenter, "");
        } else {
            new Throwable("bitamp不能为空");
        }
    }
}
