/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: only the members
 * this app calls, written from its calls. Requests run over HttpURLConnection on AsyncTask's pool;
 * the callback is told on the main thread.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import android.os.AsyncTask;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

    private int soTimeout = 15000;
    private int connectTimeout = 15000;

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    public void configTimeout(int timeout) {
        connectTimeout = timeout;
    }

    /** Answers are never cached, whatever the size. */
    public void configHttpCacheSize(int size) {
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... nothing) {
                try {
                    return request(method, url, params);
                } catch (HttpException e) {
                    return e;
                } catch (Exception e) {
                    return new HttpException(e);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object outcome) {
                if (outcome instanceof HttpException) {
                    HttpException error = (HttpException) outcome;
                    callBack.onFailure(error, error.getMessage());
                } else {
                    callBack.onSuccess(new ResponseInfo<T>((T) outcome));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Makes a single attempt, so a timeout or dropped connection goes straight to onFailure, where
     * xUtils retries a failed request, three times by default.
     */
    private String request(HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(soTimeout);
            connection.setRequestMethod(method.name());
            if (method == HttpMethod.POST && params != null) {
                connection.setDoOutput(true);
                // Files take precedence over a body entity here, while xUtils sends the body
                // entity whenever one is set and builds a multipart body only without it.
                if (!params.getFiles().isEmpty()) {
                    writeMultipart(connection, params.getFiles());
                } else if (params.getBodyEntity() != null) {
                    if (params.getBodyEntity().getContentType() != null) {
                        connection.setRequestProperty("Content-Type",
                                params.getBodyEntity().getContentType().getValue());
                    }
                    OutputStream out = connection.getOutputStream();
                    params.getBodyEntity().writeTo(out);
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                // The failure message is the status code followed by the reason phrase, for
                // example "404 Not Found"; xUtils gives the reason phrase alone and keeps the code
                // apart.
                throw new HttpException(status + " " + connection.getResponseMessage());
            }
            return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static void writeMultipart(HttpURLConnection connection, Map<String, File> files)
            throws IOException {
        String boundary = UUID.randomUUID().toString();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        for (Map.Entry<String, File> file : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            InputStream in = new FileInputStream(file.getValue());
            out.write(readAll(in));
            in.close();
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
