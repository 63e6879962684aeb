// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
// Sends an ApiRequest with HttpURLConnection on a background thread; the callback runs on the main looper.
package com.alibaba.apigateway.service;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.apigateway.ApiInvokeException;
import com.alibaba.apigateway.ApiRequest;
import com.alibaba.apigateway.ApiResponse;
import com.alibaba.apigateway.ApiResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RpcService {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void call(final ApiRequest request, final ApiResponseCallback callback) {
        Thread worker = new Thread(() -> {
            try {
                ApiResponse response = send(request);
                main.post(() -> callback.onSuccess(response));
            } catch (IOException e) {
                main.post(() -> callback.onException(new ApiInvokeException(e)));
            }
        }, "RpcService");
        worker.setDaemon(true);
        worker.start();
    }

    private static ApiResponse send(ApiRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(request.getTimeout());
            conn.setReadTimeout(request.getTimeout());
            conn.setRequestMethod(request.getMethod().name());
            byte[] body = request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getContentType());
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = new byte[0];
            if (in != null) {
                try (InputStream input = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = input.read(chunk)) != -1) {
                        buf.write(chunk, 0, n);
                    }
                    bytes = buf.toByteArray();
                }
            }
            String error = code >= 200 && code < 300 ? null : conn.getResponseMessage();
            return new ApiResponse(code, error, bytes);
        } finally {
            conn.disconnect();
        }
    }
}
