package com.app.model;

/**
 * Upload progress listener, sizes in bytes.
 */
public interface CustomerProgress {
    /**
     * Both values are int, so a size is limited to Integer.MAX_VALUE bytes.
     */
    void onProgress(int current, int total);
}
