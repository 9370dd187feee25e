/*
 * Starts AndroidLauncher under Robolectric with a shadowed AndroidGraphics and drives its game by
 * hand. Setting the surface size creates the game, and each onDrawFrame call renders one frame, so
 * all game code runs on the test's own thread. launch must come before runGame, and runGame before
 * button or click, since game is null until then. The leaderboard tests read and write through
 * Games.Leaderboards with a client that always reports itself connected. That lets them check what
 * the launcher sent or loaded, whatever the launcher's own sign-in state.
 */
package co.dorneto.games.superpilot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.dorneto.games.superpilot.GameHarness;
import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.SuperPilotInfi;
import co.dorneto.games.superpilot.bo.TopScore;
import co.dorneto.games.superpilot.da.SPFileStore;
import co.dorneto.games.superpilot.screens.FreeFlyScreen;
import co.dorneto.games.superpilot.screens.MainMenuScreen;
import co.dorneto.games.superpilot.screens.ScoreScreen;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** AndroidLauncher started by Robolectric, and the game it creates run on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
	/**
	 * Leaderboard ID for Block Attack; the opened-leaderboard checks compare the started intent's
	 * extra against it.
	 */
	private static final String BLOCK_ATTACK = "block_attack";
	/** The leaderboard service seen from another device of the same player. */
	private static final GoogleApiClient ONLINE = new GoogleApiClient() {
		public void connect() {
		}

		public boolean isConnected() {
			return true;
		}
	};
	/**
	 * Passed to onSurfaceChanged and onDrawFrame only; the game's own GL calls go through Gdx.gl,
	 * which runGame sets.
	 */
	private final GL10 gl10 = mock(GL10.class);
	private AndroidLauncher launcher;
	private SuperPilotController game;

	private void launch() {
		// setup takes the activity through create, start and resume, so the layout and the ad are
		// in place when it returns.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	/** The surface libGDX waits for gets its size, which creates the game, and a frame is drawn. */
	private void runGame() {
		// Gdx.gl must be set before the surface change, because that change creates the game, and
		// creating it builds shaders and textures.
		Gdx.gl = Gdx.gl20 = GameHarness.glStandIn();
		((AndroidGraphics) launcher.getGraphics()).onSurfaceChanged(gl10, 1280, 720);
		// The listener is cast so the tests can reach the controller's getScreen, setScreen and
		// getUiManager.
		game = (SuperPilotController) launcher.getApplicationListener();
		frame();
	}

	private void frame() {
		((AndroidGraphics) launcher.getGraphics()).onDrawFrame(gl10);
	}

	private TextButton button(String styleOrText) {
		return GameHarness.findButton(game.getUiManager().getUI(), styleOrText);
	}

	private void click(String styleOrText) {
		// The style or text is the assertion message, so a missing button names itself; the frame
		// drawn after the touch makes later lookups see the state that follows it.
		assertNotNull(styleOrText, button(styleOrText));
		GameHarness.touch(button(styleOrText));
		frame();
	}

	private long onlineBest(String leaderboard) {
		// A one-element array lets the callback write the result. The value comes back right after
		// the callback is set, so it is the loaded score only if the callback has already run by
		// then; otherwise -1 comes back. A player with no score reads as 0.
		long[] best = { -1 };
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(ONLINE, leaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback((Leaderboards.LoadPlayerScoreResult r) -> {
					best[0] = r.getScore() == null ? 0 : r.getScore().getRawScore();
				});
		return best[0];
	}

	private void assertLeaderboardOpened(int requestCode, String leaderboard) {
		// Takes the next activity started for a result and checks its request code and leaderboard
		// ID extra; a null ID is expected when all leaderboards open at once.
		IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(requestCode, started.requestCode);
		assertEquals(leaderboard, started.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void launchShowsTheGameFullScreenWithTheAdBannerAtTheBottom() {
		launch();
		Window window = launcher.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The content view's first child is the RelativeLayout holding the game view at index 0
		// and the ad at index 1, the ad aligned to the bottom.
		RelativeLayout layout = (RelativeLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
		View ad = layout.getChildAt(1);
		assertTrue(ad instanceof AdView);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The ad request was loaded: the banner took its height
		assertTrue(ad.getMinimumHeight() > 0);
		// The helper connected silently at start: a player who never asked stays signed out
		assertFalse(launcher.isSignedIn());
	}

	@Test
	public void googleButtonsSignInAndSettingsSignOut() {
		launch();
		runGame();
		// Signed out, the main menu offers the sign-in button and not the leaderboard button;
		// signing in swaps the two.
		assertNull(button("googlelbbutton"));
		click("googlebutton");
		assertTrue(launcher.isSignedIn());
		assertNull(button("googlebutton"));
		assertNotNull(button("googlelbbutton"));

		click("settingsbutton");
		click("Sign out of Google");
		assertFalse(launcher.isSignedIn());
		assertNull(button("Sign out of Google"));
		// Back from settings returns to the main menu, where the sign-in button shows again after
		// signing out.
		click("backbutton");
		assertNotNull(button("googlebutton"));

		click("Infinite Mode!");
		assertTrue(game.getScreen() instanceof FreeFlyScreen);
		// The endless-mode menu shows no scroll panes while signed out and two once signed in.
		assertTrue(GameHarness.visible(ScrollPane.class).isEmpty());
		click("googlebutton");
		assertTrue(launcher.isSignedIn());
		assertNull(button("googlebutton"));
		assertEquals(2, GameHarness.visible(ScrollPane.class).size);
	}

	@Test
	public void signingInSyncsTheBlockAttackBest() {
		launch();
		// 1000 above the current online best keeps the submitted score above the local 100. For
		// example, an online best of 50 submits 1050, and signing in raises both local bests to
		// 1050.
		long online = onlineBest(BLOCK_ATTACK) + 1000;
		Games.Leaderboards.submitScore(ONLINE, BLOCK_ATTACK, online);
		SPFileStore save = new SPFileStore();
		save.updateHighScoreBA(100L);
		launcher.signIn();
		// Online higher: the local best is raised
		assertEquals(online, launcher.getTopScoreValueBA());
		assertEquals(online, (long) save.getHighScorePBA());
		assertEquals(online, (long) save.getHighScoreBA());

		launcher.signOut();
		// Now the local best is 300 above the online one, so signing in sends it and the online
		// best follows.
		save.updateHighScoreBA(online + 300);
		launcher.signIn();
		// Local higher: it is sent
		assertEquals(online + 300, onlineBest(BLOCK_ATTACK));
		assertEquals(online + 300, (long) save.getHighScoreBA());
	}

	@Test
	public void newHighScoresAreSubmittedAndLeaderboardsOpenOnlyWhenSignedIn() throws ReflectiveOperationException {
		launch();
		runGame();
		long before = onlineBest(BLOCK_ATTACK);
		// Signed out, the score screen still saves the new best locally but leaves the online best
		// unchanged.
		game.setScreen(new ScoreScreen(game, before + 10, SuperPilotInfi.BLOCKATTACK));
		frame();
		assertEquals(before + 10, (long) new SPFileStore().getHighScoreBA());
		assertEquals(before, onlineBest(BLOCK_ATTACK));
		launcher.getLeaderboardBA();
		launcher.getAllLeaderboards();
		// Both leaderboard calls do nothing while signed out: no activity is started.
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
		// Signed out, the score screen's Google button signs in
		click("googlebutton");
		assertTrue(launcher.isSignedIn());

		game.setScreen(new ScoreScreen(game, before + 20, SuperPilotInfi.BLOCKATTACK));
		frame();
		// Once signed in, the score screen submits its score online.
		assertEquals(before + 20, onlineBest(BLOCK_ATTACK));
		click("googlelbbutton");
		// Request codes: 107 opens Block Attack, 108 opens dark_pilot, and 109 opens all
		// leaderboards with no leaderboard ID.
		assertLeaderboardOpened(107, BLOCK_ATTACK);
		game.setScreen(new ScoreScreen(game, 1, SuperPilotInfi.DARKADVENTURES));
		frame();
		click("googlelbbutton");
		assertLeaderboardOpened(108, "dark_pilot");
		game.setScreen(new MainMenuScreen(game));
		frame();
		click("googlelbbutton");
		assertLeaderboardOpened(107, BLOCK_ATTACK);
		launcher.getAllLeaderboards();
		assertLeaderboardOpened(109, null);

		// A pause signed in, above the online best but below the local one, keeps the local best
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		SuperPilotInfi run = new SuperPilotInfi(game, SuperPilotInfi.BLOCKATTACK);
		game.setScreen(run);
		// before + 5 is below the before + 20 already saved; a pause through BACK must leave that
		// saved best unchanged.
		GameHarness.declared(run, "score").setLong(run, before + 5);
		Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
		assertEquals(before + 20, (long) new SPFileStore().getHighScoreBA());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void topScorersShowOnceSignedIn() {
		launch();
		// One above the online best makes this player's submitted score the value the list should
		// show.
		long best = onlineBest(BLOCK_ATTACK) + 1;
		Games.Leaderboards.submitScore(ONLINE, BLOCK_ATTACK, best);
		runGame();
		click("Infinite Mode!");
		click("googlebutton");
		// After signing in, one more frame is drawn before the list is read.
		frame();
		List<TopScore> list = GameHarness.visible(List.class).first();
		assertEquals(1, list.getItems().size);
		// Entries are formatted by TopScore.toString as the rank, a dot, the name, two spaces and
		// then the score.
		assertEquals("1. You  " + best, list.getItems().first().toString());
	}
}
