package com.app.dialog;

import android.content.Context;

/**
 * 确认对话框：点确认回调onDialogAction(action, content)，取消只关闭
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context, String title, String content, String confirm, String cancel,
                         String action, final DialogListener listener) {
        // Only the first button is forwarded. The second uses the default onCancel, which does
        // nothing here, and just closes the dialog.
        super(context, title, content, confirm, cancel, action, new MessageDialogListener() {
            @Override
            public void onConfirm(String tag, String value) {
                if (listener != null) {
                    listener.onDialogAction(tag, value);
                }
            }
        });
    }

    /**
     * The listener reads tag when clicked, so a new action applies to the next confirm.
     */
    public void setAction(String action) {
        this.tag = action;
    }

    public static abstract class DialogListener {
        public abstract void onDialogAction(String action, String content);
    }
}
