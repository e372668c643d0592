package com.app.share;

import android.content.Context;
import android.widget.Toast;

import com.app.gy.ThirdLoginManager;
import com.app.model.ShareB;
import com.app.util.MLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享到微信好友: text, an image (bitmap or url) or a file.
 */
public class ShareManager {

    private static ShareManager instance;

    private Context context;

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        if (context != null) {
            // Keeps the application context when there is one, so no activity is held by the
            // singleton. Each call with a non-null context replaces the stored one.
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public void share(ShareB share) {
        // Sharing does nothing until getInstance has been called at least once with a context.
        if (share == null || context == null) {
            return;
        }
        // A new api object is created for every share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ThirdLoginManager.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // scene 0 = 好友会话
        api.sendShare(0, share.getType(), share.title, share.content,
                share.getFile_url() != null ? share.getFile_url() : share.icon,
                share.getFile_path(), share.img_bitmap, new IWXAPI.RespHandler() {
                    @Override
                    public void onResp(int errCode, String data) {
                        MLog.i("ShareManager", "share answer " + errCode);
                        // A user cancel is not treated as a failure, so only other non-OK codes
                        // show the toast.
                        if (errCode != IWXAPI.ERR_OK && errCode != IWXAPI.ERR_USER_CANCEL) {
                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
