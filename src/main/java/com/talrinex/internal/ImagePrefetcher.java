package com.talrinex.internal;

/**
 * Receives each image URL to prefetch. The implementation decides where the image is kept.
 */
public interface ImagePrefetcher {
    void prefetch(String url);
}
