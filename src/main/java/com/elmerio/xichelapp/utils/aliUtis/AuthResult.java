/*
 * Parses the map that an Alipay authorisation call returns into fields. The constructor copies
 * resultStatus, result and memo, then splits result on '&' and keeps the values of result_code,
 * auth_code, alipay_open_id and user_id for the getters to hand out.
 */
package com.elmerio.xichelapp.utils.aliUtis;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay account authorisation: its resultStatus, and in its "result" text
 * ("k=v&k2=v2", values possibly in quotes) the result_code, auth_code and user_id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String user_id;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Splitting at the first '=' lets a value itself contain '='. A pair with no '=' (eq
            // is -1) or an empty key (eq is 0) is skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets, one pair of surrounding quotes is stripped, so
            // result_code="200" gives 200. A lone quote (length 1) is left as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored, and a repeated key keeps its last value.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            } else if ("user_id".equals(key)) {
                user_id = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
