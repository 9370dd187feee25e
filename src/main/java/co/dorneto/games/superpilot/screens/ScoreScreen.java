/*
 * Shows the end-of-run result for a numbered level or an infinite-mode mission and saves progress
 * from it. The four-argument constructor sets up level mode with a target total. The mission
 * constructor marks infinite mode with the sentinel level 99 and a mission flag. show() builds the
 * stage once, adding stars and a next-level button in level mode, or high-score labels and a
 * leaderboard button in infinite mode. It then writes stars, the unlocked level or a high score to
 * the file store, while render() animates the level score and stars.
 */
package co.dorneto.games.superpilot.screens;

import co.dorneto.games.superpilot.SuperPilot;
import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.SuperPilotInfi;
import co.dorneto.games.superpilot.da.SPFileStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScoreScreen implements Screen {
	SuperPilotController controller;
	private Stage stage;
	private SpriteBatch batch;
	private TextButton star1, star2, star3;
	private Label scoreLabel, newHighScoreLabel, thankLabel, highScoreLabel;
	private int levelNumber;
	/**
	 * The score shown in level mode. render raises it by 50 each frame until it passes
	 * scoreAchieved.
	 */
	private int scoreCounter = 0;
	private long totalScore, scoreAchieved;
	/**
	 * isInfi selects the infinite-mode display. In that mode isBA or isDA selects which high score
	 * and leaderboard are used, and level mode leaves all three false.
	 */
	private boolean isBA = false, isDA = false,isInfi=false;
	private int missionID = -1;

	public ScoreScreen(SuperPilotController controller, int levelNumber,
			long scoreAchieved, long totalScore) {
		this.controller = controller;
		this.levelNumber = levelNumber;
		this.totalScore = totalScore;
		this.scoreAchieved = scoreAchieved;
		scoreCounter = 0;
	}

	public ScoreScreen(SuperPilotController controller,
			long scoreAchieved, int missionID) {
		this.controller = controller;
		this.scoreAchieved = scoreAchieved;
		// 99 marks infinite mode. show() tests levelNumber against it to choose both the layout
		// and what gets saved.
		this.levelNumber =99;
		isInfi=true;
		this.missionID = missionID;
		// Any mission other than BLOCKATTACK is treated as the DA mission.
		if (missionID == SuperPilotInfi.BLOCKATTACK)
			isBA = true;
		else
			isDA = true;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.6f, 0.2f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// The stage is drawn before the labels and stars below change, so each update appears on
		// the following frame.
		stage.draw();
		if(isInfi)
			scoreLabel.setText("Score : " + scoreAchieved);
		else if (scoreCounter <= scoreAchieved) {
			// Example with total 1000 and achieved 800: the thresholds are 400, 700 and 900. star1
			// appears when the counter reaches 450 and star2 at 750. The count stops after showing
			// 800, which leaves two stars.
			scoreLabel.setText("Score : " + scoreCounter + "/" + totalScore);

			thankLabel.setText("Well Done! Thank you for playing SuperPilot!!");
			if (getAchievement(scoreCounter) == 1)
				star1.setVisible(true);
			else if (getAchievement(scoreCounter) == 2)
				star2.setVisible(true);
			else if (getAchievement(scoreCounter) == 3)
				star3.setVisible(true);
			scoreCounter += 50;
		}
		batch.end();
	}

	@Override
	public void resize(int width, int height) {

	}



	/**
	 * Rates a score against totalScore with strict thresholds above 90, 70 and 40 percent,
	 * computed with long integer division. The parameter shadows the field, so render can rate the
	 * animated counter with the same rules.
	 */
	private int getAchievement(int scoreAchieved) {
		int rating = 0;
		if (scoreAchieved > (90 * totalScore / 100))
			rating = 3;
		else if (scoreAchieved > (70 * totalScore / 100))
			rating = 2;
		else if (scoreAchieved > (40 * totalScore / 100))
			rating = 1;
		return rating;

	}
	/**
	 * Rates the final scoreAchieved; show() uses this value when it saves stars.
	 */
	private int getAchievement() {
		int rating = 0;
		if (scoreAchieved > (90 * totalScore / 100))
			rating = 3;
		else if (scoreAchieved > (70 * totalScore / 100))
			rating = 2;
		else if (scoreAchieved > (40 * totalScore / 100))
			rating = 1;
		return rating;
	}

	private void goBack() {
		MainMenuScreen mainMenu = new MainMenuScreen(controller);
		Gdx.input.setInputProcessor(null);
		controller.setScreen(mainMenu);
	}

	@Override
	public void show() {
		SPFileStore save = new SPFileStore();
		// The UI is built only while stage or batch is null. The saving logic after this block
		// runs on every show().
		if (stage == null || batch == null) {
			batch = new SpriteBatch();
			stage = new Stage() {
				@Override
				public boolean keyDown(int keycode) {
					if (keycode == Input.Keys.BACK) {
						goBack();

					}
					return super.keyDown(keycode);
				}

			};

			scoreLabel = new Label("Score:   " + scoreCounter, controller
					.getUiManager().getUI(), "score");
			scoreLabel.setPosition(Gdx.graphics.getWidth() / 2 - 150,
					0.8f * Gdx.graphics.getHeight());
			thankLabel = new Label("Well Done! Thank you for playing SuperPilot!!", controller
					.getUiManager().getUI(), "score");
			thankLabel.setPosition(Gdx.graphics.getWidth() / 2 - 400,
					Gdx.graphics.getHeight() * 0.4f);
			// In level mode isBA is false, so this label is built from the DA high score but never
			// added to the stage.
			if (isBA)
				highScoreLabel = new Label("High Score: "
						+ save.getHighScoreBA(), controller
						.getUiManager().getUI(), "score");
			else
				highScoreLabel = new Label("High Score: "
						+ save.getHighScoreDA(), controller
						.getUiManager().getUI(), "score");
			highScoreLabel.setPosition(Gdx.graphics.getWidth() / 2 - 150,
					Gdx.graphics.getHeight() * 0.6f);
			newHighScoreLabel = new Label("", controller.getUiManager()
					.getUI(), "score");
			newHighScoreLabel.setPosition(
					Gdx.graphics.getWidth() / 2 - 180,
					Gdx.graphics.getHeight() * 0.4f);

			TextButton nextLevelButton = new TextButton("Next Level", controller
					.getUiManager().getUI(), "resumegamebutton");
			TextButton playagainbutton = new TextButton("Play Again!",
					controller.getUiManager().getUI(), "playagainbutton");
			TextButton back2mainmenubutton = new TextButton("Exit", controller
					.getUiManager().getUI(), "mainmenubutton");
			star1 = new TextButton("", controller.getUiManager()
					.getUI(), "star");
			star2 = new TextButton("", controller.getUiManager()
					.getUI(), "star");
			star3 = new TextButton("", controller.getUiManager()
					.getUI(), "star");

			star1.setPosition(0.27f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() * 0.6f);
			star2.setPosition(0.47f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() * 0.6f);
			star3.setPosition(0.67f * Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight() * 0.6f);

			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
			nextLevelButton.setWidth(300);
			nextLevelButton.setHeight(100);
			nextLevelButton.setPosition(Gdx.graphics.getWidth() / 2 - 150,
					Gdx.graphics.getHeight() * 0.4f);

			playagainbutton.setWidth(300);
			playagainbutton.setHeight(100);
			playagainbutton.setPosition(Gdx.graphics.getWidth() / 2,
					0.2f * Gdx.graphics.getHeight());
			back2mainmenubutton.setWidth(300);
			back2mainmenubutton.setHeight(100);
			back2mainmenubutton.setPosition(Gdx.graphics.getWidth() / 2 - 350,
					0.2f * Gdx.graphics.getHeight());

			playagainbutton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (isInfi) {
						SuperPilotInfi gameScreen = new SuperPilotInfi(controller,
								missionID);
						controller.setScreen(gameScreen);
					} else {
						SuperPilot gameScreen = new SuperPilot(controller,
								levelNumber);
						controller.setScreen(gameScreen);
					}

				}

			});
			nextLevelButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SuperPilot gameScreen = new SuperPilot(controller,
							levelNumber + 1);
					controller.setScreen(gameScreen);
				}

			});
			back2mainmenubutton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					MainMenuScreen mainMenu = new MainMenuScreen(controller);
					Gdx.input.setInputProcessor(null);
					controller.setScreen(mainMenu);
				}

			});
			 // The style is chosen once from the sign-in state at show time. The click handler
			 // checks sign-in again, so a signed-in player gets the matching leaderboard even if
			 // the button still has the sign-in look.
			 TextButton leadButton;
			if(!controller.actionResolver.isSignedIn())
				leadButton = new TextButton("", controller.getUiManager().getUI(),
					"googlebutton");
			else
				leadButton = new TextButton("",
						controller.getUiManager().getUI(), "googlelbbutton");
			leadButton.setWidth(100);
			leadButton.setHeight(100);
			leadButton.setPosition(Gdx.graphics.getWidth()-130, 85);
			leadButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(controller.actionResolver.isSignedIn()&&isBA)
						controller.actionResolver.getLeaderboardBA();
					else if(controller.actionResolver.isSignedIn()&&isDA)
						controller.actionResolver.getLeaderboardDP();
					else
					controller.actionResolver.signIn();

				}

			});
			stage.addActor(scoreLabel);

			stage.addActor(playagainbutton);

			if (levelNumber != 99) {
				stage.addActor(star1);
				stage.addActor(star2);
				stage.addActor(star3);
				// Next Level is offered only while a later level exists, and the thank-you text
				// appears only on the last level.
				if(levelNumber+1<=SPFileStore.MAXLEVEL)
				stage.addActor(nextLevelButton);
				if (levelNumber == SPFileStore.MAXLEVEL)
					stage.addActor(thankLabel);
			} else {
				stage.addActor(highScoreLabel);
				stage.addActor(newHighScoreLabel);
				if(controller.isAndroid())
					stage.addActor(leadButton);
			}

			stage.addActor(back2mainmenubutton);
			Gdx.input.setInputProcessor(stage);
		}
		// Saved stars only rise. A stored 0 is overwritten, and otherwise only a better rating
		// replaces the stored one. Example: stored 2 with rating 3 writes 3, while stored 3 with
		// rating 1 keeps 3.
		if (levelNumber != 99) {
			if (save.getStars(levelNumber) != 0
					&& save.getStars(levelNumber) < getAchievement()) {
				save.updateStars(levelNumber, getAchievement());
			} else if (save.getStars(levelNumber) == 0) {
				save.updateStars(levelNumber, getAchievement());
			}
			// The next level unlocks whatever the star rating, and replaying an earlier level
			// never lowers the stored value.
			if (save.getNextLevel() < levelNumber + 1) {
				save.updateNextLevel(levelNumber + 1);
			}
		} else if (isBA) {
			// Only a strictly higher score replaces the saved high score. The old label is then
			// blanked and the new-record label shown in its place. On Android a signed-in player's
			// score is also sent to the BA leaderboard.
			if (save.getHighScoreBA() < this.scoreAchieved) {
				save.updateHighScoreBA(this.scoreAchieved);
				highScoreLabel.setText("");
				newHighScoreLabel.setText("New High Score!! : "
						+ scoreAchieved);
				if(controller.isAndroid()&&controller.actionResolver.isSignedIn())
					controller.actionResolver.submitScoreBA(scoreAchieved);
			}
		} else if (isDA) {
			// Same steps as the BA branch, using the DA high score and the DP leaderboard.
			if (save.getHighScoreDA() < this.scoreAchieved) {
				save.updateHighScoreDA(this.scoreAchieved);
				highScoreLabel.setText("");
				newHighScoreLabel.setText("New High Score!! : "
						+ scoreAchieved);
				if(controller.isAndroid()&&controller.actionResolver.isSignedIn())
					controller.actionResolver.submitScoreDP(scoreAchieved);
			}
		}

	}

	@Override
	public void hide() {
		// Hiding frees the batch and stage at once through dispose().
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
