// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
// One call: address + path, method, and either a raw body or form fields. Certificates are always
// checked as the platform does.
package com.alibaba.apigateway;

import com.alibaba.apigateway.enums.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {
    private String address;
    private String path;
    private HttpMethod method = HttpMethod.GET;
    private byte[] byteBody;
    private final LinkedHashMap<String, String> formBody = new LinkedHashMap<>();
    private int timeout = 10000;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setByteBody(byte[] body) {
        this.byteBody = body;
    }

    public void addBody(String key, String value) {
        formBody.put(key, value);
    }

    /** Accepted; certificates are always checked as the platform does (the app passes false). */
    public void setTrustServerCertificate(boolean trust) {
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUrl() {
        return (address == null ? "" : address) + (path == null ? "" : path);
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getTimeout() {
        return timeout;
    }

    /** The raw body if one was set, else the form fields url-encoded, else null. */
    public byte[] getBody() {
        if (byteBody != null) {
            return byteBody;
        }
        if (formBody.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : formBody.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContentType() {
        return byteBody != null ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
