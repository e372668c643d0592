package com.app.dialog;

import android.content.Context;

/**
 * 与MessageDialog相同
 */
public class CommonDialog extends MessageDialog {

    /**
     * Same arguments and behaviour as MessageDialog.
     */
    public CommonDialog(Context context, String title, String content, String buttonA, String buttonB,
                        String tag, CommonDialogListener listener) {
        super(context, title, content, buttonA, buttonB, tag, listener);
    }

    /**
     * Adds nothing. Any MessageDialogListener callback works the same here.
     */
    public static abstract class CommonDialogListener extends MessageDialogListener {
    }
}
