/*
 * Copies a string to the system clipboard through the application context held by RuntimeData.
 * Above API GINGERBREAD_MR1 it uses the content ClipboardManager with a plain-text ClipData; on
 * older levels it uses the text ClipboardManager.
 */
package com.bravatro.pakage.clipboard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.app.model.RuntimeData;

public class ClipboardUtil {

    @SuppressLint("NewApi")
    public static void copyText(String str) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            android.content.ClipboardManager cmb = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
            // The copied text is passed both as the clip's label and as its content.
            ClipData clipData = ClipData.newPlainText(str, str);
            cmb.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
            cmb.setText(str);
        }
    }
}
