/*
 * Stand-in for Play services' API client (no registry serves Play services here). The sign-in
 * helper that creates it decides whether connect() signs the one local player in.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void connect();

    public abstract boolean isConnected();
}
