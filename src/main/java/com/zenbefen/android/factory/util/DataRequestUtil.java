package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP requests. Each runs on a background thread; its listener is called on the main
 * thread with the body of a 2xx answer, or else with what went wrong.
 */
public class DataRequestUtil {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String message);
    }

    public interface ProgressResponseListener {
        void progressResponse(int progress);
    }

    private static final int TIMEOUT = 15000;
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static DataRequestUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        request(url, TIMEOUT, success, error);
    }

    public void request(String url, int timeout, SuccessResponseListener success, ErrorResponseListener error) {
        send(url, timeout, null, null, success, error, null);
    }

    /** A form post of the parameters. */
    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, Map<String, ?> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(Util.enCodeUtf8(e.getKey())).append('=')
                        .append(Util.enCodeUtf8(e.getValue() == null ? "" : String.valueOf(e.getValue())));
            }
        } catch (IOException e) {
            fail(error, e);
            return;
        }
        send(url, TIMEOUT, "application/x-www-form-urlencoded", form.toString().getBytes(), success, error, null);
    }

    /** A multipart post: File values go as files, others as text; progress tells the percent sent. */
    public void postWithProgress(String url, SuccessResponseListener success, ErrorResponseListener error,
                                 ProgressResponseListener progress, HashMap<String, Object> params) {
        String boundary = "----factory" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                body.write(("--" + boundary + "\r\n").getBytes());
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    body.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    copy(in, body);
                    in.close();
                } else {
                    body.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                    body.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes());
            }
            body.write(("--" + boundary + "--\r\n").getBytes());
            send(url, TIMEOUT, "multipart/form-data; boundary=" + boundary, body.toByteArray(), success, error, progress);
        } catch (IOException e) {
            fail(error, e);
        }
    }

    private void send(final String url, final int timeout, final String type, final byte[] body,
                      final SuccessResponseListener success, final ErrorResponseListener error,
                      final ProgressResponseListener progress) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", type);
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        for (int sent = 0; sent < body.length; ) {
                            int n = Math.min(8192, body.length - sent);
                            out.write(body, sent, n);
                            sent += n;
                            if (progress != null) {
                                final int percent = (int) (sent * 100L / body.length);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.progressResponse(percent);
                                    }
                                });
                            }
                        }
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    copy(in, out);
                    in.close();
                    final String response = out.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(response);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(error, e);
                }
            }
        });
    }

    private void fail(final ErrorResponseListener error, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    error.errorResponse(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
