/*
 * The Android activity that hosts the game. It builds a full-screen layout holding the libgdx view
 * and, when ads are on, a bottom banner. It connects a GameHelper for Play Games sign-in and
 * implements ActionResolver, so the game's leaderboard calls land here. Successful sign-in starts
 * a load of the player's BA score, which is reconciled with the locally saved high scores. Score
 * loads finish in result callbacks that write fields and flags, and the game polls these through
 * the getters. Lifecycle events and activity results are forwarded to GameHelper.
 */
package co.dorneto.games.superpilot.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.dorneto.games.superpilot.ActionResolver;
import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.android.free.R;
import co.dorneto.games.superpilot.bo.TopScore;
import co.dorneto.games.superpilot.da.SPFileStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;

public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener, ActionResolver {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private AdView adView;
    /**
     * This flag is read only in onCreate. When it is false no AdView is built and adView stays
     * null.
     */
    private boolean adsOn = true;
    private GameHelper mHelper;
    /**
     * These request codes are passed to startActivityForResult. onActivityResult forwards every
     * result to GameHelper without checking the code.
     */
    private int REQUEST_LEADERBOARD_BA = 107;
    private int REQUEST_LEADERBOARD_DP = 108;
    private int REQUEST_LEADERBOARD_ALL = 109;
    /**
     * These flags are set in result callbacks and read by game code. They are only ever set to
     * true, so once a non-empty list has loaded, the flag stays true.
     */
    private volatile boolean isBATopScoresAvailable = false;
    private volatile boolean isDPTopScoresAvailable = false;
    /**
     * A value of -1 means no score is known. It is set again whenever a load fails or returns no
     * score.
     */
    private long topScoreBA = -1;
    private boolean isTopScoreBAAvailable = false;

    private long topScoreDP = -1;
    private boolean isTopScoreDPAvailable = false;

    /**
     * These lists stay null until the first load callback completes, so the getters can return
     * null before then.
     */
    private volatile Array<TopScore> topScoresBA;
    private volatile Array<TopScore> topScoresDP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // libgdx sleeps this many milliseconds after each touch event, which limits how fast touch
        // input is handled.
        config.touchSleepTime = 16;
        RelativeLayout layout = new RelativeLayout(this);

        // Do the stuff that initialize() would do for you
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flags are set before setContentView so the layout starts full screen without
        // a title bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Create the libgdx View
        View gameView = initializeForView(new SuperPilotController(this, SuperPilotController.ANDROID));
        // The game view is added first, so the banner added after it is drawn over the game at the
        // bottom edge.
        layout.addView(gameView);
        if (adsOn) {
            adView = new AdView(this);
            // SMART_BANNER sizes the banner to the width of the screen.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AD_UNIT_ID);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(adView, params);
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
        // The content view is set only after both children are in the layout.
        setContentView(layout);


        // CLIENT_GAMES requests the Games API. setup(this) registers this activity as the
        // listener, so onSignInSucceeded and onSignInFailed are called on it.
        mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        mHelper.setup(this);
        // The connection starts during onCreate, and the outcome arrives later through the
        // listener methods.
        mHelper.getApiClient().connect();
    }


    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        // Only the BA player score loads on sign-in. The DP score and both top-score lists load
        // only when the game asks for them.
        getTopScoreBA();
    }

    @Override
    public void onStart() {
        super.onStart();
        // GameHelper needs these lifecycle calls to manage its API client connection.
        mHelper.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // The result is forwarded to GameHelper, which uses it for sign-in flows started from this
        // activity.
        mHelper.onActivityResult(request, response, data);
    }

    @Override
    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    @Override
    public void signIn() {
        try {
            // When called from a thread other than the UI thread, such as the render thread, the
            // runnable runs later, so the catch sees only errors raised while posting it.
            runOnUiThread(new Runnable() {
                public void run() {
                    mHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("SuperPilot", "Log in failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void submitScoreBA(long score) {
        // No result callback is set, so the caller gets no confirmation that the score was
        // recorded.
        Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_block_attack), score);
    }

    @Override
    public void submitScoreDP(long score) {
        Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_dark_pilot), score);
    }

    @Override
    public void getLeaderboardBA() {
        if (isSignedIn()) {
            // Opens the Play Games leaderboard screen. When the player is not signed in, it does
            // nothing.
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), getString(R.string.leaderboard_block_attack)), REQUEST_LEADERBOARD_BA);
        }
    }

    @Override
    public void getLeaderboardDP() {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), getString(R.string.leaderboard_dark_pilot)), REQUEST_LEADERBOARD_DP);
        }
    }

    @Override
    public void signOut() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    mHelper.signOut();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("SuperPilot", "Log out failed: " + e.getMessage() + ".");
        }
    }

    @Override
    public void getTopScoresBA() {
        if (isSignedIn()) {
            // Requests up to 10 all-time public scores from the page around the player's own rank.
            Games.Leaderboards.loadPlayerCenteredScores(mHelper.getApiClient(), getString(R.string.leaderboard_block_attack), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 10).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                @Override
                public void onResult(Leaderboards.LoadScoresResult scores) {
                    LeaderboardScoreBuffer lbScores = scores.getScores();
                    // The callback runs off the render thread, so a new Array is filled first and
                    // only then replaces the old one: the game never reads a list being written,
                    // and an array already handed out is never changed by a later load.
                    Array<TopScore> loaded = new Array<>();
                    for (LeaderboardScore score : lbScores) {
                        loaded.add(new TopScore(score.getScoreHolderDisplayName(), score.getRawScore(), score.getRank()));
                    }
                    // The buffer is released only after every entry has been copied into TopScore
                    // objects, because its entries are not meant to be read after release.
                    lbScores.release();
                    topScoresBA = loaded;
                    // If the load returns 0 entries, topScoresBA becomes an empty array and the
                    // flag keeps whatever value it already had.
                    if (topScoresBA.size > 0)
                        isBATopScoresAvailable = true;
                }
            });
        }
    }

    @Override
    public void getTopScoresDP() {
        if (isSignedIn()) {
            Games.Leaderboards.loadPlayerCenteredScores(mHelper.getApiClient(), getString(R.string.leaderboard_dark_pilot), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 10).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                @Override
                public void onResult(Leaderboards.LoadScoresResult scores) {
                    // A null result skips the update, so the previous list and flag stay as they
                    // were.
                    if (scores != null) {
                        LeaderboardScoreBuffer lbScores = scores.getScores();
                        Array<TopScore> loaded = new Array<>();
                        for (LeaderboardScore score : lbScores) {
                            loaded.add(new TopScore(score.getScoreHolderDisplayName(), score.getRawScore(), score.getRank()));
                        }
                        lbScores.release();
                        topScoresDP = loaded;
                        if (topScoresDP.size > 0)
                            isDPTopScoresAvailable = true;
                    }
                }
            });
        }
    }

    @Override
    public void getAllLeaderboards() {
        if (isSignedIn()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), REQUEST_LEADERBOARD_ALL);
        }
    }


    @Override
    public Array<TopScore> getTopScoreValuesBA() {

        // Returns the shared array reference, which is null until a BA load has completed.
        return topScoresBA;
    }

    @Override
    public boolean isBATopScoresAvailable() {
        return isBATopScoresAvailable;
    }

    @Override
    public Array<TopScore> getTopScoreValuesDP() {
        return topScoresDP;
    }

    @Override
    public boolean isDPTopScoresAvailable() {
        return isDPTopScoresAvailable;
    }

    @Override
    public void getTopScoreBA() {
        if (isSignedIn()) {

            // Loads only the signed-in player's all-time public BA score.
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(), getString(R.string.leaderboard_block_attack), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                    // A failed status and a missing score have the same outcome: the score goes
                    // back to -1 and the flag to false.
                    if (result.getStatus().isSuccess()) {
                        if (result.getScore() != null) {
                            isTopScoreBAAvailable = true;
                            topScoreBA = result.getScore().getRawScore();
                            // Sync the online score with the locally stored high score
                            SPFileStore save = new SPFileStore();
                            // The online score is saved as PBA, then the two stores are compared.
                            // With an online 800 and a local 500, the local BA becomes 800. With
                            // an online 300 and a local 500, 500 is submitted online. When they
                            // are equal, nothing changes.
                            save.updateHighScorePBA(topScoreBA);
                            if (save.getHighScorePBA() > save.getHighScoreBA()) {
                                save.updateHighScoreBA(save.getHighScorePBA());
                            } else if (save.getHighScoreBA() > save.getHighScorePBA()) {
                                submitScoreBA(save.getHighScoreBA());
                            }
                        } else {
                            isTopScoreBAAvailable = false;
                            topScoreBA = -1;
                        }
                    } else {
                        isTopScoreBAAvailable = false;
                        topScoreBA = -1;
                    }
                }
            });
        }
    }

    @Override
    public void getTopScoreDP() {
        if (isSignedIn()) {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(), getString(R.string.leaderboard_dark_pilot), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                    // The check needs both a successful status and a score, so either failure
                    // resets topScoreDP to -1.
                    if (result.getStatus().isSuccess() && result.getScore() != null) {
                        isTopScoreDPAvailable = true;
                        topScoreDP = result.getScore().getRawScore();
                        // Keep the local high score at least as high as the online one
                        SPFileStore save = new SPFileStore();
                        save.updateHighScorePDA(topScoreDP);
                        // This reconciliation only raises the local score. With a local DA of 900
                        // and an online 600, nothing is submitted and the online score stays 600.
                        if (save.getHighScorePDA() > save.getHighScoreDA()) {
                            save.updateHighScoreDA(save.getHighScorePDA());
                        }
                    } else {
                        isTopScoreDPAvailable = false;
                        topScoreDP = -1;
                    }
                }
            });
        }
    }

    @Override
    public boolean isTopScoreBAAvailable() {
        // Game code polls this flag before reading getTopScoreValueBA.
        return isTopScoreBAAvailable;
    }

    @Override
    public boolean isTopScoreDPAvailable() {
        return isTopScoreDPAvailable;
    }

    @Override
    public long getTopScoreValueBA() {
        // Returns -1 until a BA load succeeds, and again after any load that fails.
        return topScoreBA;
    }

    @Override
    public long getTopScoreValueDP() {
        // Like the BA value, this is -1 whenever no DP score has been loaded.
        return topScoreDP;
    }
}
