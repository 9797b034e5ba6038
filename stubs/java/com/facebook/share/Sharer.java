/*
 * Stand-in for the Facebook SDK's Sharer (the SDK can't be had): Result is what a share that went
 * through reports.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
