package com.vm.net;

/**
 * Creates the fetchers that send HTTP requests.
 */
public interface HttpFetcherFactory {
    HttpFetcher createFetcher();
}
