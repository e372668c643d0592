package com.app.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.executor.TaskExecutors;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP client of the app. Responses are JSON parsed by fastjson into the protocol class. The common
 * fields (token, lang ...) go as query parameters on every request; POST parameters are sent as
 * application/x-www-form-urlencoded. Callbacks run on the main thread.
 */
public class HTTPCaller {

    private static final String TAG = "HTTPCaller";

    /**
     * 15 000 ms, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15 * 1000;

    private static HTTPCaller instance;

    /**
     * LinkedHashMap keeps insertion order, so fields go on every url in the order they were first
     * set. Any thread may update it, hence the lock.
     */
    private final Map<String, String> commonFields = new LinkedHashMap<>();

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /**
     * Sets (or with a null value removes) a field sent with every request.
     */
    public void updateCommonField(String key, String value) {
        // Replacing an existing key keeps its first position in the order.
        synchronized (commonFields) {
            if (value == null) {
                commonFields.remove(key);
            } else {
                commonFields.put(key, value);
            }
        }
    }

    public <T> void get(final Class<T> cls, final String url, final RequestDataCallback<T> callback) {
        TaskExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // request does not throw on network or parse errors. It returns a protocol with
                // error=-1, or null for a non-protocol class.
                deliver(callback, request(cls, "GET", url, null));
            }
        });
    }

    public <T> void post(final Class<T> cls, final String url, final List<NameValuePair> params,
                         final RequestDataCallback<T> callback) {
        TaskExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, request(cls, "POST", url, params));
            }
        });
    }

    /**
     * Blocking GET; call it off the main thread.
     */
    public <T> T getSync(Class<T> cls, String url) {
        // Failures come back as the error() result, never as exceptions.
        return request(cls, "GET", url, null);
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final T result) {
        // Without a callback the request still runs and the result is dropped.
        if (callback == null) {
            return;
        }
        TaskExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // result may be null when cls is not a BaseProtocol.
                callback.dataCallback(result);
            }
        });
    }

    private <T> T request(Class<T> cls, String method, String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            String fullUrl = withCommonFields(url);
            // Params are logged through NameValuePair.toString, which masks sensitive values. The
            // url is logged in full, with its common fields.
            MLog.i(TAG, method + " " + fullUrl + (params != null ? " " + params : ""));
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Accept", "application/json");
            if ("POST".equals(method)) {
                // Fixed-length mode needs the byte count, so the body is encoded up front. A null
                // params list gives an empty body.
                byte[] body = encode(params).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // From 400 up, the body comes from the error stream, because getInputStream throws
            // there. That stream may be null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : read(in);
            MLog.i(TAG, code + " " + text);
            // An empty body becomes the status text, e.g. "HTTP 502".
            if (TextUtils.isEmpty(text)) {
                return error(cls, "HTTP " + code);
            }
            try {
                T result = JSON.parseObject(text, cls);
                // A body of literal null parses to null and is treated like an empty reply.
                return result != null ? result : error(cls, "HTTP " + code);
            } catch (Exception e) {
                // For 4xx/5xx with non-JSON text the status is reported. For a 2xx with bad JSON
                // the parse failure is reported.
                return error(cls, code >= 400 ? "HTTP " + code : "数据解析失败");
            }
        } catch (Exception e) {
            MLog.e(TAG, method + " " + url + " failed: " + e);
            // A bad url, a timeout or an I/O failure all end here with one generic reason.
            return error(cls, "网络连接失败");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A protocol instance carrying error=-1 and the reason, or null when cls is no protocol.
     */
    private <T> T error(Class<T> cls, String reason) {
        // Only protocol classes can carry an error, so other classes get null and callers must
        // handle null.
        if (!BaseProtocol.class.isAssignableFrom(cls)) {
            return null;
        }
        try {
            // Needs an accessible no-arg constructor; without one the result is null.
            T obj = cls.newInstance();
            ((BaseProtocol) obj).setError(-1);
            ((BaseProtocol) obj).setError_reason(reason);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    private String withCommonFields(String url) throws Exception {
        StringBuilder sb = new StringBuilder(url);
        // Starts with '?' unless the url already has a query. Example: "/a?x=1" with token=t gives
        // "/a?x=1&token=t".
        boolean hasQuery = url.contains("?");
        synchronized (commonFields) {
            for (Map.Entry<String, String> entry : commonFields.entrySet()) {
                sb.append(hasQuery ? '&' : '?');
                hasQuery = true;
                // Form encoding turns a space into '+'. A null value never reaches this point,
                // because updateCommonField removes the key instead.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String encode(List<NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Pairs without a name are dropped, and a null value is sent as empty. Example:
                // (a,null),(b,"x y") gives "a=&b=x+y".
                if (pair.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads 4096-byte chunks until end of stream. The whole body is decoded as UTF-8, whatever
        // charset the response declares.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
