/*
 * Stand-in for the Play Games sign-in helper (no registry serves it here). One local player: a
 * silent connect signs in only a player who asked to sign in and has not signed out since;
 * beginUserInitiatedSignIn signs in and tells the listener, signOut signs out.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private GameHelperListener listener;
    private boolean userAsked = false;
    private boolean connected = false;

    private final GoogleApiClient apiClient = new GoogleApiClient() {
        @Override
        public void connect() {
            // Already signed in: no listener call at all.
            if (connected) {
                return;
            }
            // Signs in only after a user sign-in with no signOut since; the listener, set by
            // setup, hears either way at once.
            connected = userAsked;
            if (connected) {
                listener.onSignInSucceeded();
            } else {
                listener.onSignInFailed();
            }
        }

        @Override
        public boolean isConnected() {
            return connected;
        }
    };

    /**
     * Activity and client flags are ignored.
     */
    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void onStart(Activity activity) {
        apiClient.connect();
    }

    /**
     * userAsked stays set, so the next onStart signs the player back in.
     */
    public void onStop() {
        connected = false;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return connected;
    }

    public void beginUserInitiatedSignIn() {
        userAsked = true;
        apiClient.connect();
    }

    /**
     * No listener call here.
     */
    public void signOut() {
        userAsked = false;
        connected = false;
    }
}
