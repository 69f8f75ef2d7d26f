// Stand-in for Glide's RequestOptions (not served here): the options are accepted; nothing is cached or transformed.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions dontTransform() {
        return this;
    }
}
