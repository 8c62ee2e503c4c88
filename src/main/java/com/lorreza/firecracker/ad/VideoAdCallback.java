/*
 * Tells the caller that a rewarded video ad ended or failed.
 */
package com.lorreza.firecracker.ad;

public interface VideoAdCallback {
    void doAfterClose();
}
