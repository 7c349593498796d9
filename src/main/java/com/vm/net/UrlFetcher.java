package com.vm.net;

import com.vm.util.HttpUtil;

/**
 * Implementation for fetching contents using {@link java.net.URL}.
 */
public class UrlFetcher implements HttpFetcher {

    /**
     * Tag for logging purposes
     */
    private static final String TAG = UrlFetcher.class.getSimpleName();

    /**
     * When set, fetching runs on the calling thread instead of a new one
     */
    private boolean synchronous = false;

    /**
     * Initialize an instance of this class
     */
    public UrlFetcher() {
        super();
    }

    /* (non-Javadoc)
     * @see com.vm.net.HttpFetcher#fetch(java.lang.String, com.vm.net.HttpCallback)
     */
    @Override
    public final void fetch(final String url, final HttpCallback callback) {
        // By default each fetch starts its own thread, so the callback runs off the caller's
        // thread; when synchronous is set, the callback fires before fetch returns.
        if (!synchronous) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    deliverText(url, callback);
                }
            });
            thread.start();
        }
        else {
            deliverText(url, callback);
        }
    }

    /**
     * Deliver the contents of the requested URL
     * @param url the URL
     * @param delivery the delivery callback
     */
    static void deliverText(final String url, final HttpCallback delivery) {
        // HttpUtil.fetch returns null on any failure, which goes to onError; an empty body arrives
        // as "" and counts as success.
        String text = HttpUtil.fetch(url);
        if (text != null) {
            delivery.onResponse(text);
        }
        else {
            delivery.onError("Error. See logs.");
        }
    }
}
