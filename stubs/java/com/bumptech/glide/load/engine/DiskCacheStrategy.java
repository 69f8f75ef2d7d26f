// Stand-in for Glide's DiskCacheStrategy (not served here).
package com.bumptech.glide.load.engine;

/**
 * Only NONE exists here, unlike Glide.
 */
public enum DiskCacheStrategy { NONE }
