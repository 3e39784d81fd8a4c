package com.drataro.opensdk.net.custom;

/**
 * A request that the server answered with an error: the HTTP or API code, and its message or body.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
