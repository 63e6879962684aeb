// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
// The answer to an ApiRequest: HTTP status, its reason text, and the body.
package com.alibaba.apigateway;

import java.nio.charset.StandardCharsets;

public class ApiResponse {
    private final int code;
    private final String errorMessage;
    private final byte[] body;

    public ApiResponse(int code, String errorMessage, byte[] body) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /** The reason text of a status that is not 2xx, else null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public byte[] getBody() {
        return body;
    }

    public String getStringBody() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
