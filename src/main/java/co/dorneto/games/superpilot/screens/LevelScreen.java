/*
 * Builds a level-select grid of 15 numbered buttons in 3 rows of 5, styled from progress saved in
 * SPFileStore. Levels above the saved next level show a locked style and get no listener. An
 * unlocked level shows one of four styles based on its saved star count, and clicking it starts
 * SuperPilot for that level number. The grid is built once in show(); the back button and the
 * Android BACK key return to a new MainMenuScreen.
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

public class LevelScreen implements Screen {

	private SpriteBatch batch;
	private Stage stage;
	/**
	 * When true, every level is unlocked whatever the saved progress; nothing in this class
	 * changes it from false.
	 */
	private boolean testMode = false;
	/**
	 * Reset to 0 before the grid loop and incremented before each button, so buttons are numbered
	 * 1 to 15 across each row, starting at the top.
	 */
	private int buttonNum = 1;
	SuperPilotController controller;

	public LevelScreen(SuperPilotController controller) {

		this.controller = controller;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(162f / 255f, 214f / 255f, 255f, 1);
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
		// A new SPFileStore is created on every show(), even when the UI already exists and the
		// store goes unused.
		SPFileStore save = new SPFileStore();
		if (stage == null || batch == null) {

			batch = new SpriteBatch();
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
			bgimage.setWidth(Gdx.graphics.getWidth());
			bgimage.setHeight(Gdx.graphics.getHeight());

			stage.addActor(bgimage);

			// The values are computed in int arithmetic before widening, so they truncate: a
			// height of 500 gives 500*70/100 = 350, and 350/3 = 116 rather than 116.67.
			float buttonHeight = Gdx.graphics.getHeight() * 70 / 100 / 3;
			float buttonWidth = (Gdx.graphics.getWidth() * 80 / 100) / 5;
			float topPadding = Gdx.graphics.getHeight() * 10 / 100;
			float leftPadding = Gdx.graphics.getWidth() * 10 / 100;
			float buttonPadding = 10;
			buttonNum = 0;

			for (int j = 0; j < 3; j++) {
				for (int i = 0; i < 5; i++) {
					buttonNum++;
					TextButton levelButton;

					// set the levels as locked according to next level
					if (testMode == false && buttonNum > save.getNextLevel()) {

						levelButton = new TextButton("",
								controller.getUiManager().getUI(),
								"levellockedbutton");
					} else {

						// Star counts 1 to 3 choose the matching style; 0 or any other value falls
						// through to the plain "level" style.
						if (save.getStars(buttonNum) == 1) {
							levelButton = new TextButton("" + buttonNum,
									controller.getUiManager().getUI(),
									"level1star");
						} else if (save.getStars(buttonNum) == 2) {
							levelButton = new TextButton("" + buttonNum,
									controller.getUiManager().getUI(),
									"level2star");
						} else if (save.getStars(buttonNum) == 3) {
							levelButton = new TextButton("" + buttonNum,
									controller.getUiManager().getUI(),
									"level3star");
						} else {
							levelButton = new TextButton("" + buttonNum,
									controller.getUiManager().getUI(), "level");
						}

						levelButton.addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								// The level comes from the clicked button's text and not from
								// buttonNum, which is a shared field that ends at 15 after the
								// loop; only unlocked buttons carry a number, so parseInt never
								// sees the empty locked label.
								TextButton b = (TextButton) event
										.getListenerActor();
								SuperPilot gameScreen = new SuperPilot(
										controller, Integer.parseInt(b.getText()
												.toString()));
								controller.setScreen(gameScreen);
							}
						});

					}

					// Each button is shrunk by 10 pixels inside its grid cell, leaving gaps
					// between neighbours.
					levelButton.setWidth(buttonWidth - buttonPadding);
					levelButton.setHeight(buttonHeight - buttonPadding);
					// On an 800×480 screen the cells are 128×112 with padding of 80 on the left
					// and 48 on top, so the top-left button sits at (80, 320) and the bottom row
					// at y = 96.
					levelButton.setPosition(i * buttonWidth + leftPadding,
							Gdx.graphics.getHeight() - buttonHeight
									- topPadding - j * buttonHeight);

					stage.addActor(levelButton);

				}
			}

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

			stage.addActor(backButton);

			Gdx.input.setInputProcessor(stage);

		}
	}

	/**
	 * Input is detached before switching so this stage gets no further events.
	 */
	private void goBack() {
		MainMenuScreen mainMenu = new MainMenuScreen(controller);
		Gdx.input.setInputProcessor(null);
		controller.setScreen(mainMenu);
	}

	@Override
	public void hide() {
		// hide() disposes the batch and stage.
		dispose();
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
