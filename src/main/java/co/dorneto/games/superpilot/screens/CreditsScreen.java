/*
 * Shows a static credits page made with scene2d: a full-screen background, three heading and
 * detail label pairs stacked down the screen, and a back button. The batch and stage are built
 * lazily in show(), and the stage becomes the input processor there. render() clears to a fixed
 * colour and draws the stage each frame. The back button and the Android BACK key both return to a
 * new MainMenuScreen through the controller, and hide() frees the screen's resources.
 */
package co.dorneto.games.superpilot.screens;

import co.dorneto.games.superpilot.SuperPilotController;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CreditsScreen implements Screen {

	private SpriteBatch batch;
	private Stage stage;
	SuperPilotController controller;

	public CreditsScreen(SuperPilotController controller) {

		this.controller = controller;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.6f, 0.2f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		stage.draw();
		batch.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// The UI is built only while either resource is missing, so a second show() on a live
		// instance does not add a second set of actors.
		if (stage == null || batch == null) {

			batch = new SpriteBatch();
			// An anonymous Stage subclass catches the Android BACK key before normal dispatch;
			// super.keyDown still runs, so focused actors also see the key.
			stage = new Stage() {
				@Override
				public boolean keyDown(int keyCode) {

					if (keyCode == Input.Keys.BACK) {
						goBack();
					}
					return super.keyDown(keyCode);
				}
			};

			Image bgimage = new Image(controller.getUiManager().getUI(), "bg");
			// The background is sized to the window at show time; resize() is empty, so it keeps
			// these dimensions afterwards.
			bgimage.setWidth(Gdx.graphics.getWidth());
			bgimage.setHeight(Gdx.graphics.getHeight());

			Label musicByLabel = new Label("Music:",
					controller.getUiManager().getUI(), "score");

			Label artistsLabel = new Label(" Sample Artist.\n Jordan Placeholder.",
					controller.getUiManager().getUI(), "msg");

			Label uiLabel = new Label("UI and Game Assets:",
					controller.getUiManager().getUI(), "score");

			Label desLabel = new Label(
					"Public domain assets posted by Pat Doe, Sam Roe, studio.example \nand Lee Poe on OpenGameArt.org. Many Thanks!",
					controller.getUiManager().getUI(), "msg");

			Label licLabel = new Label("License:",
					controller.getUiManager().getUI(), "score");

			Label licLinkLabel = new Label(
					" Music: http://creativecommons.org/licenses/by/3.0/\n UI and Game Assets: http://creativecommons.org/publicdomain/zero/1.0/",
					controller.getUiManager().getUI(), "msg");

			// Headings sit at x=150 and their detail lines are indented to x=160; y is a fraction
			// of screen height, so on a 480-pixel-high screen the rows land at 384, 336, 288, 240,
			// 192 and 144.
			musicByLabel.setPosition(150, 0.8f * Gdx.graphics.getHeight());
			artistsLabel.setPosition(160, 0.7f * Gdx.graphics.getHeight());

			uiLabel.setPosition(150, 0.6f * Gdx.graphics.getHeight());
			desLabel.setPosition(160, 0.5f * Gdx.graphics.getHeight());

			licLabel.setPosition(150, 0.4f * Gdx.graphics.getHeight());
			licLinkLabel.setPosition(160, 0.3f * Gdx.graphics.getHeight());

			TextButton backButton = new TextButton("",
					controller.getUiManager().getUI(), "backbutton");
			backButton.setWidth(70);
			backButton.setHeight(70);
			backButton.setPosition(32, 85);
			backButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MainMenuScreen menuScreen = new MainMenuScreen(controller);
					controller.setScreen(menuScreen);
				}
			});

			// Actors draw in insertion order, so the background goes in first to stay beneath the
			// button and labels.
			stage.addActor(bgimage);
			stage.addActor(backButton);

			stage.addActor(musicByLabel);
			stage.addActor(artistsLabel);

			stage.addActor(licLabel);
			stage.addActor(licLinkLabel);

			stage.addActor(uiLabel);
			stage.addActor(desLabel);

			// Without this the back button and the BACK key override would receive no events.
			Gdx.input.setInputProcessor(stage);

		}
	}

	private void goBack() {
		MainMenuScreen mainMenu = new MainMenuScreen(controller);
		// Input is detached from this stage before the switch, so it gets no further events while
		// the next screen takes over.
		Gdx.input.setInputProcessor(null);
		controller.setScreen(mainMenu);
	}

	@Override
	public void hide() {
		// Leaving the screen disposes the batch and stage.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// On resume the UI manager's finishLoading runs before rendering continues with the skin.
		controller.getUiManager().finishLoading();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
	}
}
