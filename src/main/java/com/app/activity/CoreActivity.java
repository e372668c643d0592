package com.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.executor.TaskExecutors;

/**
 * Activity基类：提示和加载框，任何线程都可调用
 */
public class CoreActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * 界面所在的Activity(跳过ContextWrapper)，没有时为null
     */
    public static CoreActivity of(Context context) {
        // Stops at the first context that is not a ContextWrapper. Null if no CoreActivity appears
        // before that.
        while (context instanceof ContextWrapper) {
            if (context instanceof CoreActivity) {
                return (CoreActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 在主线程弹出提示
     */
    public static void toast(final Context context, final String text) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        TaskExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Prefers the application context, so the toast is not tied to the calling page.
                Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(String text) {
        toast(this, text);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showProgress() {
        // A textRes of 0 means the default loading text.
        showProgress(0, true, true);
    }

    public void showProgress(final int textRes, final boolean cancelable, final boolean indeterminate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown once the page is finishing. The single dialog is reused, and
                // only its text and flags change.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CoreActivity.this);
                }
                progressDialog.setMessage(textRes != 0 ? getString(textRes) : "加载中...");
                progressDialog.setCancelable(cancelable);
                progressDialog.setIndeterminate(indeterminate);
                // Repeated calls update the open dialog instead of showing it again.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Posted like showProgress, so a hide issued after a show from the same thread runs after it.
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Read immediately, not posted, so a show still pending on the UI thread is not reflected.
     */
    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog does not outlive the window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
