/*
 * Bottom-anchored, full-width dialog that offers three share formats and reports the chosen one
 * through a ShareWayListener. One shared click listener maps the tapped view's id to "txt", "img"
 * or "pdf" and passes it to the current listener, then dismisses the dialog. The listener starts
 * as a DefaultShareListener, so a choice only has an effect once setListener has supplied another
 * one.
 */
package com.dordabex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.BaseDialog;
import com.app.listener.ClickListener;
import com.module.history.R;

/**
 * 分享方式选择弹窗
 */
public final class WeChatDialog extends BaseDialog {

    public static final Companion Companion = new Companion();

    /**
     * The non-null default means a click that comes before setListener still has a receiver.
     */
    private ShareWayListener listener = new DefaultShareListener();

    private ClickListener clickListener;

    public WeChatDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_share_way);

        Window window = getWindow();
        // getWindow can return null, and then the bottom gravity and full-width sizing are
        // skipped.
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        clickListener = new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The jpg view reports "img", not "jpg"; any other id reports nothing but still
                // dismisses.
                int tId = view.getId();
                if (tId == R.id.tv_txt) {
                    getListener().onTypeSelected("txt");
                } else if (tId == R.id.tv_jpg) {
                    getListener().onTypeSelected("img");
                } else if (tId == R.id.tv_pdf) {
                    getListener().onTypeSelected("pdf");
                }
                // This runs after every click, so the dialog closes after each choice.
                dismiss();
            }
        };

        findViewById(R.id.tv_txt).setOnClickListener(clickListener);
        findViewById(R.id.tv_jpg).setOnClickListener(clickListener);
        findViewById(R.id.tv_pdf).setOnClickListener(clickListener);
    }

    public interface ShareWayListener {

        void onTypeSelected(String type);

    }

    public void setListener(ShareWayListener listener) {
        this.listener = listener;
    }

    public ShareWayListener getListener() {
        return listener;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
