/*
 * Stand-in for Play services' pending result (no registry serves Play services here). The
 * in-memory services answer at once, so the callback gets the result as soon as it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Calls back at once on the caller's thread; Play services calls back later on the main
     * thread.
     */
    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
