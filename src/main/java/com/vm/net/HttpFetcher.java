package com.vm.net;

/**
 * Fetches the contents of a URL and reports them to a callback.
 */
public interface HttpFetcher {
    void fetch(String url, HttpCallback callback);
}
