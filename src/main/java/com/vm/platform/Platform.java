/*
 * A lazily created shared factory that returns a new UrlFetcher instance on each createFetcher
 * call.
 */
package com.vm.platform;

import com.vm.net.HttpFetcher;
import com.vm.net.HttpFetcherFactory;
import com.vm.net.UrlFetcher;

/**
 * Platform services; every fetcher it creates is a {@link UrlFetcher}.
 */
public final class Platform implements HttpFetcherFactory {

    private static Platform instance;

    private Platform() {
    }

    /**
     * Synchronised, so concurrent first calls still create only one instance.
     */
    public static synchronized Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    @Override
    public final HttpFetcher createFetcher() {
        return new UrlFetcher();
    }
}
