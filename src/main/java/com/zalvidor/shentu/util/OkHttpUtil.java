/*
 * Runs HTTP GETs through one shared OkHttp client with 10 s connect and 30 s read timeouts and
 * reports the outcome to a listener. download queues the call, and save copies the response body
 * in 8192-byte chunks either into memory, returned as UTF-8 text, or into a file, returned as its
 * path. onProcess may fire several times before the request ends in onSuccess or onFailed.
 */
package com.zalvidor.shentu.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP GET on OkHttp's threads; the listener is called off the main thread.
 */
public class OkHttpUtil {
    /**
     * Created on the first getInstance call; every later caller gets this instance and its one
     * client.
     */
    private static OkHttpUtil instance = null;
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface OnOkHttpListener {
        void onSuccess(long totalSize, String content);

        void onProcess(long alreadySize, long totalSize);

        void onFailed(String url, String failInfo);
    }

    public static OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    // 内容作为文本交给 onSuccess
    public void get(String url, OnOkHttpListener listener) {
        download(url, null, listener);
    }

    // 内容存入 file, onSuccess 得到文件路径
    public void download(final String url, final File file, final OnOkHttpListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. That is
            // reported through onFailed on the caller's thread, before anything is queued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailed(url, e.toString());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(url, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String content;
                long totalSize;
                try {
                    // A code outside 2xx is reported as "HTTP " plus the code, e.g. "HTTP 404",
                    // and the finally block still closes the response.
                    if (!response.isSuccessful()) {
                        listener.onFailed(url, "HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and that -1 reaches
                    // onProcess and onSuccess unchanged.
                    totalSize = response.body().contentLength();
                    content = save(response.body().byteStream(), file, totalSize, listener);
                } catch (IOException e) {
                    listener.onFailed(url, e.toString());
                    return;
                } finally {
                    // The response is closed before onSuccess runs. onSuccess sits outside the
                    // try, so an exception thrown by the listener is never turned into an onFailed
                    // call.
                    response.close();
                }
                listener.onSuccess(totalSize, content);
            }
        });
    }

    private String save(InputStream in, File file, long totalSize, OnOkHttpListener listener) throws IOException {
        // A null file selects the in-memory path, and the return statement checks the same null to
        // choose between text and path.
        OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long alreadySize = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                alreadySize += len;
                // Reports the running total after each chunk. For example, three full reads of a
                // 20000-byte body report 8192, 16384 and then 20000.
                listener.onProcess(alreadySize, totalSize);
            }
        } finally {
            // The output is closed even when a read fails, so a partly written file is not left
            // open.
            out.close();
        }
        return file == null ? ((ByteArrayOutputStream) out).toString("UTF-8") : file.getPath();
    }
}
