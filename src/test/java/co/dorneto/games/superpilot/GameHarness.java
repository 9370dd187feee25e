package co.dorneto.games.superpilot;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.dorneto.games.superpilot.da.SPFileStore;
import co.dorneto.games.superpilot.desktop.DesktopLauncher;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * A test rule that runs the game as the desktop start builds it, on the headless backend: a GL
 * stand-in, a 1280x720 screen, a touch stand-in and an audio stand-in that keeps every Music and
 * Sound it makes. Test code runs on the game's thread; frames are stepped by the test, 60 to a
 * second of game time.
 */
public class GameHarness extends ExternalResource {
	/**
	 * While delta stays at this value, frames(60) is one second of game time.
	 */
	public static final float FRAME = 1 / 60f;
	/**
	 * Built as DesktopLauncher.main builds it, so Play Games calls do nothing and the player is
	 * never signed in.
	 */
	public final SuperPilotController game = new SuperPilotController(new DesktopLauncher(), SuperPilotController.DESK);
	public final Map<String, Music> music = new ConcurrentHashMap<>();
	public final Map<String, Sound> sounds = new ConcurrentHashMap<>();
	/**
	 * Counted down by the headless dispose, which follows the exit in after().
	 */
	public final CountDownLatch ended = new CountDownLatch(1);
	/** Game time of a frame; a long run in test mode may take bigger steps. */
	public volatile float delta = FRAME;
	/** Whether the screen is touched, as the touch stand-in reports it. */
	public volatile boolean touched;

	@Override
	protected void before() {
		// Set before the application starts, since game.create compiles shaders and loads textures
		// through it.
		Gdx.gl = Gdx.gl20 = glStandIn();
		new HeadlessApplication(new ApplicationListener() {
			public void create() {
				// Cleared and flushed first, so saves from an earlier test don't carry into this
				// one.
				Gdx.app.getPreferences(SPFileStore.SP_FILESTORE).clear();
				Gdx.app.getPreferences(SPFileStore.SP_FILESTORE).flush();
				// Replaced inside create, after the headless backend has set its own graphics,
				// input and audio, so these are the ones the game sees.
				Gdx.graphics = new MockGraphics() {
					public int getWidth() {
						return 1280;
					}

					public int getHeight() {
						return 720;
					}

					// Reads the volatile field, so a test can change the step between frames.
					public float getDeltaTime() {
						return delta;
					}
				};
				Gdx.input = new TouchInput();
				Gdx.audio = audioStandIn();
				game.create();
				game.resize(1280, 720);
			}

			// Draws nothing itself: the game renders only when a test calls game.render, so frame
			// timing stays with the test.
			public void render() {
			}

			public void resize(int width, int height) {
			}

			public void pause() {
			}

			public void resume() {
			}

			public void dispose() {
				ended.countDown();
			}
		});
		// Posted runnables run after create, so returning here means the game is built.
		call(() -> null);
	}

	/** GL20 whose shaders compile and link, so SpriteBatch, Stage, Skin, textures and maps work. */
	public static GL20 glStandIn() {
		// Every GL call answers with Mockito defaults except the few shader setup needs to
		// succeed.
		return mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) {
				// A nonzero handle; 0 would read as a failed create.
				return 1;
			}
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS
							|| (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS)) {
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
			}
			return RETURNS_DEFAULTS.answer(invocation);
		});
	}

	private Audio audioStandIn() {
		Audio audio = mock(Audio.class);
		// Kept by file path so tests can verify play and pause per file; loading the same path
		// again replaces the earlier mock.
		when(audio.newMusic(any(FileHandle.class))).thenAnswer(i -> {
			Music m = mock(Music.class);
			music.put(((FileHandle) i.getArgument(0)).path(), m);
			return m;
		});
		when(audio.newSound(any(FileHandle.class))).thenAnswer(i -> {
			Sound s = mock(Sound.class);
			sounds.put(((FileHandle) i.getArgument(0)).path(), s);
			return s;
		});
		return audio;
	}

	class TouchInput extends MockInput {
		private InputProcessor processor;

		public boolean isTouched() {
			return touched;
		}

		public boolean isTouched(int pointer) {
			// One finger only: pointer 0.
			return touched && pointer == 0;
		}

		/**
		 * Kept because visible() and touch() find the screen's stage through getInputProcessor.
		 */
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		public InputProcessor getInputProcessor() {
			return processor;
		}
	}

	/** Runs code on the game's thread and returns its result, rethrowing what it throws. */
	public <T> T call(Callable<T> code) {
		FutureTask<T> task = new FutureTask<>(code);
		Gdx.app.postRunnable(task);
		try {
			// Fails after 60 s instead of hanging if the game thread never gets to the task.
			return task.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// The code's own runtime exceptions and errors come through unwrapped, as the test
			// would see them thrown.
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw e.getCause() instanceof Error ? (Error) e.getCause() : new AssertionError(e.getCause());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public void run(Runnable code) {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Renders the current screen for the given number of frames. */
	public void frames(int count) {
		run(() -> {
			for (int i = 0; i < count; i++) {
				game.render();
			}
		});
	}

	/** Lets the game's timers fire: waits in real time while nothing renders. */
	public void waitSeconds(float seconds) {
		try {
			// The test thread sleeps while the headless loop keeps running posted work and timers;
			// nothing renders meanwhile.
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Queued behind whatever was posted during the sleep, so that work is done before this
		// returns.
		call(() -> null);
	}

	/** Waits, while nothing renders, until a timer of the game has set a screen of this type. */
	public void waitForScreen(Class<? extends Screen> type) {
		// At most 100 waits of 0.1 s, hence the 10 s in the message.
		for (int i = 0; i < 100 && !type.isInstance(call(game::getScreen)); i++) {
			waitSeconds(0.1f);
		}
		if (!type.isInstance(game.getScreen())) {
			throw new AssertionError("no " + type.getSimpleName() + " after 10 s");
		}
	}

	/** The visible actors of a type on the stage that has the input, in drawing order. */
	public static <A extends Actor> Array<A> visible(Class<A> type) {
		Array<A> found = new Array<>();
		// The input processor must be a Stage, or the cast fails.
		collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), type, found);
		return found;
	}

	private static <A extends Actor> void collect(Group group, Class<A> type, Array<A> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor) && actor.isVisible()) {
				found.add(type.cast(actor));
			}
			// Children of a hidden group are skipped even if they are visible themselves.
			if (actor instanceof Group && actor.isVisible()) {
				collect((Group) actor, type, found);
			}
		}
	}

	/** The visible button with this skin style, or with this text when no style has the name. */
	public static TextButton findButton(Skin skin, String styleOrText) {
		for (TextButton b : visible(TextButton.class)) {
			// Text is checked first; a style match needs the very style instance from the skin,
			// not an equal one.
			if (b.getText().toString().equals(styleOrText) || (skin.has(styleOrText, TextButton.TextButtonStyle.class)
					&& b.getStyle() == skin.get(styleOrText, TextButton.TextButtonStyle.class))) {
				return b;
			}
		}
		// Null when no visible button matches.
		return null;
	}

	/** Touches the middle of an actor and lets go, through the input processor the screen set. */
	public static void touch(Actor actor) {
		// The actor's middle in stage coordinates, then turned into screen coordinates, y down, as
		// touch events arrive.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(p);
		InputProcessor input = Gdx.input.getInputProcessor();
		// Down and up at one point on pointer 0 make a click with no frame between them.
		input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
		input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
	}

	public Array<TextButton> buttons() {
		return call(() -> visible(TextButton.class));
	}

	public Array<Label> labels() {
		return call(() -> visible(Label.class));
	}

	public TextButton button(String styleOrText) {
		return call(() -> findButton(game.getUiManager().getUI(), styleOrText));
	}

	public void click(Actor actor) {
		run(() -> touch(actor));
	}

	public void click(String styleOrText) {
		TextButton b = button(styleOrText);
		if (b == null) {
			throw new AssertionError("no visible button " + styleOrText);
		}
		click(b);
	}

	/** How many visible buttons have this skin style. */
	public int count(String style) {
		// A style name the skin lacks makes Skin.get throw rather than count 0.
		TextButton.TextButtonStyle wanted = game.getUiManager().getUI().get(style, TextButton.TextButtonStyle.class);
		int count = 0;
		for (TextButton b : buttons()) {
			count += b.getStyle() == wanted ? 1 : 0;
		}
		return count;
	}

	/** The text of the first visible label with this skin style. */
	public String labelText(String style) {
		for (Label l : labels()) {
			if (l.getStyle() == game.getUiManager().getUI().get(style, Label.LabelStyle.class)) {
				return l.getText().toString();
			}
		}
		return null;
	}

	public boolean hasLabel(String text) {
		for (Label l : labels()) {
			if (l.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** A private field of the current screen, as the screen holds it. */
	public Object field(String name) {
		return call(() -> read(game.getScreen(), name));
	}

	public void setField(String name, Object value) {
		call(() -> {
			declared(game.getScreen(), name).set(game.getScreen(), value);
			return null;
		});
	}

	/** A stand-in made the only resource of the current game screen's map: it sees the map disposed. */
	public Disposable mapResources() {
		// Replacing the map's owned resources makes its dispose reach this mock.
		Disposable resources = mock(Disposable.class);
		call(() -> {
			((OrthogonalTiledMapRenderer) read(game.getScreen(), "renderer")).getMap().setOwnedResources(Array.with(resources));
			return null;
		});
		return resources;
	}

	/** Where the pilot of the current game screen is. */
	public Vector2 hero() {
		// A copy, so later frames don't change the value the test holds.
		return call(() -> new Vector2(heroOf(game.getScreen())));
	}

	private static Vector2 heroOf(Screen screen) throws ReflectiveOperationException {
		return (Vector2) read(read(screen, "hero"), "position");
	}

	private static Object read(Object owner, String name) throws ReflectiveOperationException {
		return declared(owner, name).get(owner);
	}

	/** A private field of the owner's class, made accessible. */
	public static Field declared(Object owner, String name) throws ReflectiveOperationException {
		// Only fields declared on that exact class are found, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Touches for one frame: a game screen starts on it. */
	public void start() {
		// Set before the frame, since the screen reads isTouched while rendering.
		touched = true;
		frames(1);
		touched = false;
	}

	/**
	 * Flies the pilot at about the given height, touching while it is below it (below 0: never touch,
	 * above 20: always), until it is killed, the screen changes or the frames run out.
	 */
	public void fly(float height, int maxFrames) {
		Screen screen = game.getScreen();
		call(() -> {
			// Checked before each frame, so a kill or a new screen stops the loop at once.
			for (int i = 0; i < maxFrames && game.getScreen() == screen && !(Boolean) read(screen, "killInitiated"); i++) {
				// Touching only while below the target keeps the pilot bobbing around it.
				touched = heroOf(screen).y < height;
				game.render();
			}
			// Released so the next step starts untouched.
			touched = false;
			return null;
		});
	}

	public void pressKey(int keycode) {
		run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
	}

	@Override
	protected void after() {
		// Ends the headless loop; its dispose then counts ended down.
		Gdx.app.exit();
	}

	/** Switches music and sound off, as the settings screen does. */
	public void switchOffMusicAndSound() {
		run(() -> {
			SPFileStore save = new SPFileStore();
			save.getMusicState();
			save.changeMusicState();
			save.getSoundState();
			save.changeSoundState();
		});
	}
}
