package com.app.util;

import android.text.TextUtils;

import com.app.callback.WeexCallback;
import com.app.executor.TaskExecutors;
import com.app.model.RuntimeData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the app's files dir (files/download/) on a background thread and hands
 * the local path to the callback on the main thread; "" when the download failed.
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    public static void load(final String url, final WeexCallback callback) {
        TaskExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String path = download(url);
                // Without a callback the download still runs and its result is dropped.
                if (callback != null) {
                    TaskExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // path is "" on any failure; the second argument is always null.
                            callback.weexCallback(path, null);
                        }
                    });
                }
            }
        });
    }

    private static String download(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty url returns "" without touching the disk or the network.
            return "";
        }
        File dir = new File(RuntimeData.getInstance().getContext().getFilesDir(), "download");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // name = last path segment without the query
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = FileUtil.getFileName(name);
        if (TextUtils.isEmpty(name)) {
            // The md5 of the full url is the fallback name, so the same url always maps to the
            // same file.
            name = Util.md5(url);
        }
        File file = new File(dir, name);
        // Data is written to a ".part" file and renamed at the end, so a half-written download
        // never sits under the final name.
        File part = new File(dir, name + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The read timeout limits each wait for data, not the whole download.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Only 2xx responses are accepted. A 3xx that HttpURLConnection does not follow itself
            // also returns "".
            if (conn.getResponseCode() / 100 != 2) {
                MLog.e(TAG, "HTTP " + conn.getResponseCode() + " " + url);
                return "";
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            if (file.exists()) {
                // An earlier file with the same name is replaced, even when it came from a
                // different url.
                file.delete();
            }
            if (!part.renameTo(file)) {
                return "";
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            MLog.e(TAG, url + " failed: " + e);
            // The partial file is removed so that a failed download leaves no ".part" behind.
            part.delete();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
