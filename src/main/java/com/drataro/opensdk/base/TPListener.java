package com.drataro.opensdk.base;

/**
 * Receives the outcome of a request, each as a JSON string.
 */
public interface TPListener {
    void onSuccess(String result);

    void onError(String result);

    void onCancel(String result);
}
