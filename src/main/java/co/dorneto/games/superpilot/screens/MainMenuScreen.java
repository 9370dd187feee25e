/*
 * Builds and runs the main menu on a scene2d Stage whose skin comes from the controller's UI
 * manager. show() finishes loading that skin and sizes the buttons from the screen dimensions. It
 * wires each button to a screen switch or to the action resolver, then hands input to the stage.
 * render() clears the screen, draws the stage and keeps the Google sign-in and leaderboard buttons
 * in step with the sign-in state. hide() frees the batch and stage, and show() builds fresh ones
 * every time it runs.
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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MainMenuScreen implements Screen {
	SuperPilotController controller;
	private Stage stage;
	private TextButton leadButton,googleButton;
	private SpriteBatch batch;
	/**
	 * Last sign-in state applied to the two Google buttons. render compares it with the resolver
	 * each frame, so visibility changes only on a transition and not on every frame.
	 */
	private boolean isGoogleSigned=false;
	public MainMenuScreen(SuperPilotController controller) {
		this.controller=controller;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(42/255f, 177/255f, 234/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Signed in shows the leaderboard button and hides the sign-in button; signed out does the
		// reverse. Off Android neither button is on the stage, so the toggle has no visible effect
		// there.
		if(controller.actionResolver.isSignedIn()!=isGoogleSigned){
			isGoogleSigned=controller.actionResolver.isSignedIn();
			if(isGoogleSigned){
				leadButton.setVisible(true);
				googleButton.setVisible(false);
			}
			else{
				leadButton.setVisible(false);
				googleButton.setVisible(true);
			}
		}
		batch.begin();
		stage.draw();
		batch.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Disposes the UI resources before asking the app to exit; the exit hides this screen, which
	 * frees its own.
	 */
	private void exitOut() {
		controller.getUiManager().dispose();
		Gdx.app.exit();
	}
	@Override
	public void show() {
		controller.getUiManager().finishLoading();
		// The BACK key exits the app from this screen instead of going on to the stage's own key
		// handling.
		stage = new Stage() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Input.Keys.BACK) {
					exitOut();
					return false;
				}

				return super.keyDown(keycode);
			}

		};
		batch = new SpriteBatch();
		Image bgimage = new Image(
				controller.getUiManager().getUI(), "bg");
		// The layout is a grid of thirds across and fifths down, built with integer division of
		// the screen size. On 1280x720, buttonWidth and colPlace are 426 and buttonHeight and
		// rowPlace are 144, so the small buttons are 85.2 by 72.
		float buttonWidth = (Gdx.graphics.getWidth() / 3);
		float buttonHeight = Gdx.graphics.getHeight() / 5;
		float smallbuttonWidth = buttonWidth / 5;
		float smallbuttonHeight = buttonHeight / 2;
		float rowPlace = Gdx.graphics.getHeight() / 5;
		float colPlace = Gdx.graphics.getWidth() / 3;
		float buttonPadding = 20;

		bgimage.setWidth(Gdx.graphics.getWidth());
		bgimage.setHeight(Gdx.graphics.getHeight());



		TextButton levelsbutton = new TextButton("Play!",
				controller.getUiManager().getUI(), "levelsbutton");
		// scene2d measures y upward from the bottom. On a 720-high screen Play sits at y 288 and
		// Infinite at y 432, above it. Each is 124 high after padding, which leaves a 20-pixel gap
		// between them.
		levelsbutton.setWidth(buttonWidth);
		levelsbutton.setHeight(buttonHeight - buttonPadding);
		levelsbutton.setPosition(colPlace, Gdx.graphics.getHeight() - 2
				* rowPlace - buttonHeight);
		TextButton infiButton = new TextButton("Infinite Mode!",
				controller.getUiManager().getUI(), "retrybutton");
		infiButton.setWidth(buttonWidth);
		infiButton.setHeight(buttonHeight - buttonPadding);
		infiButton.setPosition(colPlace, Gdx.graphics.getHeight() - rowPlace
				- buttonHeight);
		TextButton settingsbutton = new TextButton("",
				controller.getUiManager().getUI(), "settingsbutton");
		settingsbutton.setWidth(smallbuttonWidth);
		settingsbutton.setHeight(smallbuttonHeight);
		// Settings and exit sit in the middle third, one small-button width apart and one row
		// below Play. On 1280x720 they land at x 511.2 and 681.6, both at y 196.
		settingsbutton.setPosition(buttonWidth / 5 + colPlace,
				Gdx.graphics.getHeight() - 3 * rowPlace - buttonPadding
				- smallbuttonHeight);
		TextButton exitbutton = new TextButton("",
				controller.getUiManager().getUI(), "exitbutton");
		exitbutton.setWidth(smallbuttonWidth);
		exitbutton.setHeight(smallbuttonHeight);
		exitbutton.setPosition(buttonWidth / 5 * 3 + colPlace,
				Gdx.graphics.getHeight() - 3 * rowPlace - buttonPadding
				- smallbuttonHeight);

		TextButton creditsButton = new TextButton("",
				controller.getUiManager().getUI(), "creditsbutton");
		// Credits and the two Google buttons use fixed pixel sizes and offsets instead of the
		// screen grid.
		creditsButton.setWidth(150);
		creditsButton.setHeight(70);
		creditsButton.setPosition(32, 85);


		// The sign-in and leaderboard buttons share one spot 130 px from the right edge and both
		// start hidden. The code below shows at most one of them at a time.
		googleButton = new TextButton("", controller.getUiManager().getUI(),
				"googlebutton");

		 leadButton = new TextButton("", controller.getUiManager().getUI(),
				"googlelbbutton");
		leadButton.setWidth(100);
		leadButton.setHeight(100);
		leadButton.setVisible(false);
		leadButton.setPosition(Gdx.graphics.getWidth()-130, 85);
		googleButton.setWidth(100);
		googleButton.setHeight(100);
		googleButton.setPosition(Gdx.graphics.getWidth()-130, 85);
		googleButton.setVisible(false);

		leadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				controller.actionResolver.getLeaderboardBA();

			}

		});
		googleButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				controller.actionResolver.signIn();


			}

		});
		levelsbutton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Input is detached before the switch, so no events reach this stage after hide()
				// disposes it.
				Gdx.input.setInputProcessor(null);
				LevelScreen levelScreen = new LevelScreen(controller);
				controller.setScreen(levelScreen);
			}
		});
		infiButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.input.setInputProcessor(null);
				FreeFlyScreen freeflyScreen = new FreeFlyScreen(controller);
				controller.setScreen(freeflyScreen);
			}
		});
		settingsbutton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.input.setInputProcessor(null);
				SettingsScreen settingsScreen = new SettingsScreen(controller);
				controller.setScreen(settingsScreen);
			}
		});
		exitbutton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitOut();
			}
		});
		creditsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				CreditsScreen crScreen=new CreditsScreen(controller);
				controller.setScreen(crScreen);
			}
		});
		stage.addActor(bgimage);
		stage.addActor(creditsButton);
		stage.addActor(infiButton);
		stage.addActor(levelsbutton);
		stage.addActor(settingsbutton);
		stage.addActor(exitbutton);
		// The Google buttons join the stage only on Android. The initial visibility and flag are
		// set here, so render reacts only to later changes in sign-in state.
		if(controller.isAndroid()){
			stage.addActor(leadButton);
			stage.addActor(googleButton);
			if(controller.actionResolver.isSignedIn()){
				leadButton.setVisible(true);
				isGoogleSigned=true;
			}
			else{
				isGoogleSigned=false;
				googleButton.setVisible(true);
			}
		}
		Gdx.input.setInputProcessor(stage);	}

	@Override
	public void hide() {
		// Only the batch and stage built by show() are freed here. The shared UI manager is left
		// alone, unlike in dispose(), which also disposes it.
		batch.dispose();
		stage.dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Calls finishLoading on the UI manager again when the app resumes, as show() does before
		// it builds the stage.
		controller.getUiManager().finishLoading();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		controller.getUiManager().dispose();
	}
}
