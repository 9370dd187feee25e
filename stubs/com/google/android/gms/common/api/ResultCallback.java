/*
 * Stand-in for Play services' result callback (no registry serves Play services here).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
