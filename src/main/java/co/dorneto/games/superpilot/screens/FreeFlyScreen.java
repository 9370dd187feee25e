/*
 * Lets the player start either endless game mode and shows a leaderboard column under each start
 * button, with scores fetched through the controller's actionResolver. The constructor requests
 * both top-score lists on Android, and render() polls each frame until the resolver reports a list
 * available. It then fills the matching List once and sets a flag so that list is not polled
 * again. render() also tracks sign-in: while signed out on Android the score panes are hidden and
 * a sign-in button takes their place. When sign-in turns true the panes are shown, the buttons
 * hidden, and the scores requested again, at most once. The start buttons open SuperPilotInfi in
 * BLOCKATTACK or DARKADVENTURES mode, and back navigation opens a new MainMenuScreen.
 */
package co.dorneto.games.superpilot.screens;

import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.SuperPilotInfi;
import co.dorneto.games.superpilot.bo.TopScore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class FreeFlyScreen implements Screen {

	private SpriteBatch batch;
	private Stage stage;
	/**
	 * Sign-in buttons over the left (BA) and right (DP) columns; both call actionResolver.signIn()
	 * and are hidden once sign-in is seen.
	 */
	private TextButton googleButton1;
	private TextButton googleButton2;
	private Label scoreBATextLabel;
	private Label scoreDPTextLabel;
	private List<TopScore> scoresBAList;
	private List<TopScore> scoresDPList;
	private ScrollPane scrollPaneBA;
	private ScrollPane scrollPaneDP;

	/**
	 * Set when the matching list has been filled, so render() stops asking the resolver for that
	 * list.
	 */
	private boolean isDPScoresDisplayed = false;
	private boolean isBAScoresDisplayed = false;
	/**
	 * The last sign-in state seen; a difference from the resolver's current value makes render()
	 * update the widgets.
	 */
	private boolean isGoogleSigned = false;
	/**
	 * Keeps the post-sign-in score request to a single call for the life of this instance.
	 */
	private boolean isTopScoresCalled = false;

	SuperPilotController controller;

	public FreeFlyScreen(SuperPilotController controller) {

		this.controller = controller;
		getTopScores();
	}

	/**
	 * Only Android issues the requests; on other platforms this method does nothing.
	 */
	private void getTopScores() {
		if (controller.isAndroid()) {
			controller.actionResolver.getTopScoresBA();
			controller.actionResolver.getTopScoresDP();
		}
	}

	private void goBack() {
		MainMenuScreen mainMenu = new MainMenuScreen(controller);
		Gdx.input.setInputProcessor(null);
		controller.setScreen(mainMenu);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.6f, 0.2f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Polled every frame until the resolver reports data, because the scores are requested in
		// the constructor and may arrive later.
		if (!isBAScoresDisplayed) {
			displayBAScores();
		}

		if (!isDPScoresDisplayed) {
			displayDPScores();
		}

		// Only a change to signed-in touches the widgets; a change back to signed-out only updates
		// the flag.
		if (controller.actionResolver.isSignedIn() != isGoogleSigned) {
			isGoogleSigned = controller.actionResolver.isSignedIn();
			if (isGoogleSigned) {

				scrollPaneBA.setVisible(true);
				scrollPaneDP.setVisible(true);

				googleButton1.setVisible(false);
				googleButton2.setVisible(false);
				if (!isTopScoresCalled) {
					getTopScores();
					isTopScoresCalled = true;
				}
			}
		}

		// act() advances actor actions, such as scroll-pane scrolling, before the frame is drawn.
		stage.act(delta);
		batch.begin();
		stage.draw();
		batch.end();
	}

	private void displayBAScores() {
		if (controller.actionResolver.isBATopScoresAvailable()) {
			scoresBAList.setItems(controller.actionResolver
					.getTopScoreValuesBA());
			isBAScoresDisplayed = true;
		}
	}

	private void displayDPScores() {
		if (controller.actionResolver.isDPTopScoresAvailable()) {
			scoresDPList.setItems(controller.actionResolver
					.getTopScoreValuesDP());
			isDPScoresDisplayed = true;
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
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
			// Sizes scale with screen height; at a height of 480 the button is 144, a score pane
			// is 336 by 240, and the padding is a fixed 10.
			float buttonSize = 0.3f * Gdx.graphics.getHeight();
			float scoreWSize = 0.7f * Gdx.graphics.getHeight();
			float scoreHSize = 0.5f * Gdx.graphics.getHeight();
			float paddingSize = 10;

			TextButton baButton = new TextButton("Start Game",
					controller.getUiManager().getUI(), "levelsbutton");
			TextButton daButton = new TextButton("",
					controller.getUiManager().getUI(), "dabutton");

			googleButton1 = new TextButton("",
					controller.getUiManager().getUI(), "googlebutton");
			googleButton1.setWidth(100);
			googleButton1.setHeight(100);

			googleButton2 = new TextButton("",
					controller.getUiManager().getUI(), "googlebutton");
			googleButton2.setWidth(100);
			googleButton2.setHeight(100);

			googleButton1.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					controller.actionResolver.signIn();
				}
			});

			googleButton2.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					controller.actionResolver.signIn();
				}
			});

			scoreBATextLabel = new Label("Top Scorers: ",
					controller.getUiManager().getUI(), "score");

			scoreDPTextLabel = new Label("Top Scorers: ",
					controller.getUiManager().getUI(), "score");

			scoresBAList = new List<TopScore>(controller.getUiManager().getUI());
			scoresDPList = new List<TopScore>(controller.getUiManager().getUI());

			scrollPaneBA = new ScrollPane(scoresBAList,
					controller.getUiManager().getUI());
			scrollPaneBA.setSize(scoreWSize, scoreHSize);
			// Pane y is height − buttonSize − scoreHSize − 50, for example 480 − 144 − 240 − 50 =
			// 46, giving a top edge of 286; the left column sits at 15% of the width and the right
			// at 65%.
			scrollPaneBA.setPosition(0.15f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - scoreHSize
							- (5 * paddingSize));
			// Using 100, the button's own height, in place of scoreHSize aligns its top with the
			// pane's top: 480 − 144 − 100 − 50 = 186, plus 100 gives 286.
			googleButton1.setPosition(0.15f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - 100
							- (5 * paddingSize));
			scrollPaneDP = new ScrollPane(scoresDPList,
					controller.getUiManager().getUI());
			scrollPaneDP.setSize(scoreWSize, scoreHSize);
			scrollPaneDP.setPosition(0.65f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - scoreHSize
							- (5 * paddingSize));
			googleButton2.setPosition(0.65f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - 100
							- (5 * paddingSize));

			// Off Android this block is skipped, so both panes and both sign-in buttons stay
			// visible until render() sees a signed-in state.
			if (controller.isAndroid()) {
				if (controller.actionResolver.isSignedIn()) {
					isGoogleSigned = true;
					googleButton1.setVisible(false);
					googleButton2.setVisible(false);

				} else {

					scrollPaneDP.setVisible(false);
					scrollPaneBA.setVisible(false);
				}

			}
			baButton.setWidth(buttonSize);
			// The start button is buttonSize wide but a fixed 150 high, with its y at height −
			// buttonSize − 10.
			baButton.setHeight(150);
			baButton.setPosition(0.15f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - paddingSize);
			// The heading's y equals the pane's top edge (height − buttonSize − 50), so the label
			// sits directly above the list.
			scoreBATextLabel.setPosition(0.15f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - 5 * paddingSize);

			daButton.setWidth(buttonSize);
			daButton.setHeight(buttonSize);
			daButton.setPosition(0.65f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - paddingSize);
			scoreDPTextLabel.setPosition(0.65f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() - buttonSize - 5 * paddingSize);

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

			baButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The mode constant passed here chooses which endless game SuperPilotInfi
					// runs.
					SuperPilotInfi gameScreen = new SuperPilotInfi(controller,
							SuperPilotInfi.BLOCKATTACK);
					controller.setScreen(gameScreen);
				}
			});

			daButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SuperPilotInfi gameScreen = new SuperPilotInfi(controller,
							SuperPilotInfi.DARKADVENTURES);
					controller.setScreen(gameScreen);
				}
			});

			// Insertion order is draw order: the background goes first, and each sign-in button
			// follows its pane so it draws over the pane's area.
			stage.addActor(bgimage);
			stage.addActor(baButton);
			stage.addActor(backButton);
			stage.addActor(scoreBATextLabel);
			stage.addActor(scrollPaneBA);
			stage.addActor(googleButton1);
			stage.addActor(daButton);
			stage.addActor(scoreDPTextLabel);
			stage.addActor(scrollPaneDP);
			stage.addActor(googleButton2);

			Gdx.input.setInputProcessor(stage);

		}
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
