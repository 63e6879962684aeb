// Stand-in for afinal (net.tsz.afinal): not the maker's code, written from the app's callers.
// Form fields of a POST. The app stores these with Gson (HttpParams), so they are a plain map field.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** The fields as an application/x-www-form-urlencoded body (UTF-8). */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        if (urlParams == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
