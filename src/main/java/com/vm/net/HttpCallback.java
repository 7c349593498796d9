package com.vm.net;

/**
 * Receives the outcome of one {@link HttpFetcher#fetch} call.
 */
public interface HttpCallback {
    void onResponse(String response);

    void onError(String message);
}
