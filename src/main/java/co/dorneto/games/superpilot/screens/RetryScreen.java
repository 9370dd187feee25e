/*
 * Shows a retry prompt after a crash. A Retry button restarts the same level, and an Exit button
 * or the BACK key returns to the main menu. show() records the crash in the file store on every
 * call, then builds the stage and batch only if either is missing. hide() disposes both through
 * dispose().
 */
package co.dorneto.games.superpilot.screens;

import co.dorneto.games.superpilot.SuperPilot;
import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.da.SPFileStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class RetryScreen implements Screen {
	SuperPilotController controller;
	private Stage stage;
	private SpriteBatch batch;
	private int levelNumber;
	public RetryScreen(SuperPilotController controller, int levelNumber) {
		this.controller = controller;
		this.levelNumber = levelNumber;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(42/255f, 177/255f, 234/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		stage.draw();
		batch.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	private void goBack() {
		MainMenuScreen mainMenu = new MainMenuScreen(controller);
		Gdx.input.setInputProcessor(null);
		controller.setScreen(mainMenu);
	}

	@Override
	public void show() {
		SPFileStore save = new SPFileStore();
		// This runs on every show(), outside the build guard below, so each showing counts one
		// crash.
		save.updateCrashCount();
		if (stage == null || batch == null) {
			batch = new SpriteBatch();
			stage = new Stage() {
				@Override
				public boolean keyDown(int keycode) {
					// BACK leaves for the main menu and still passes the key on to the stage.
					if (keycode == Input.Keys.BACK) {
						goBack();
					}
					return super.keyDown(keycode);
				}

			};
			Image bgimage = new Image(controller.getUiManager()
					.getUI(), "bg");

			bgimage.setWidth(Gdx.graphics.getWidth());
			bgimage.setHeight(Gdx.graphics.getHeight());

			TextButton retrybutton = new TextButton("Retry!", controller
					.getUiManager().getUI(), "retrybutton");
			TextButton back2mainmenubutton = new TextButton("Exit",
					controller.getUiManager().getUI(), "mainmenubutton");

			back2mainmenubutton.setWidth(300);
			back2mainmenubutton.setHeight(100);
			// Both buttons are 300 by 100 and centred horizontally. On 1280x720 Retry is at (490,
			// 360) and Exit at (490, 210), which leaves 50 px between them.
			back2mainmenubutton.setPosition(Gdx.graphics.getWidth()/2-150, Gdx.graphics.getHeight()/2-150);


			retrybutton.setWidth(300);
			retrybutton.setHeight(100);
			retrybutton.setPosition(Gdx.graphics.getWidth()/2-150, Gdx.graphics.getHeight()/2);

			retrybutton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Starts a new game screen for the level number this screen was built with.
					SuperPilot gameScreen = new SuperPilot(controller,levelNumber);
					controller.setScreen(gameScreen);
				}

			});
			back2mainmenubutton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MainMenuScreen mainMenu = new MainMenuScreen(
							controller);
					// Same steps as goBack(): input is cleared so the stage gets no events once it
					// is disposed.
					Gdx.input.setInputProcessor(null);
					controller.setScreen(mainMenu);
				}

			});



			stage.addActor(bgimage);

			stage.addActor(retrybutton);
			stage.addActor(back2mainmenubutton);
			Gdx.input.setInputProcessor(stage);
		}
	}

	@Override
	public void hide() {
		// Leaving this screen frees its batch and stage at once.
		this.dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		controller.getUiManager().finishLoading();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();


	}
}
