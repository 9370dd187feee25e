/*
 * Shows a libGDX settings screen: a scene2d stage holds music and sound labels, paired on/off
 * toggle buttons, a back button and, on Android, a Google sign-out button. Each toggle pair shares
 * one position, and only one button of the pair is visible. The visible one is chosen from
 * SPFileStore state in show, and a click swaps the pair and flips the stored state. render polls
 * the Google sign-in state every frame to show or hide sign-out. The back button or the device
 * BACK key opens MainMenuScreen, and hide disposes the batch and stage.
 */
package co.dorneto.games.superpilot.screens;

import co.dorneto.games.superpilot.SuperPilotController;
import co.dorneto.games.superpilot.da.SPFileStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingsScreen implements Screen {

	private SpriteBatch batch;
	private Stage stage;
    private Button musicOnButton, musicOffButton, soundOnButton, soundOffButton;
	private SPFileStore save;
    private TextButton signOutButton;
    /**
     * Last sign-in state seen, so render only changes the sign-out button's visibility when the
     * state differs.
     */
    private boolean isGoogleSigned = false;

	SuperPilotController controller;
	
	public SettingsScreen(SuperPilotController game) {
		this.controller = game;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.6f, 0.2f, 0.3f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// isAndroid is tested first, so actionResolver is never queried on other platforms.
		if(controller.isAndroid() && controller.actionResolver.isSignedIn() != isGoogleSigned){
            isGoogleSigned = controller.actionResolver.isSignedIn();
            if(isGoogleSigned)
            signOutButton.setVisible(true);
            else signOutButton.setVisible(false);
        }

		batch.begin();
		stage.draw();
		batch.end();
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
		// The toggle listeners below call the state-change methods on this store instance.
		save = new SPFileStore();
		
		// The stage is built only while stage or batch is still null.
		if(stage == null || batch == null) {
		
		batch = new SpriteBatch();
		// keyDown is overridden to catch the Android BACK key, and the event is still passed to
		// super so actors can receive it.
		stage = new Stage(){
			@Override
			public boolean keyDown(int keyCode) {
				if(keyCode == Input.Keys.BACK) {
					goBack();
				}
				return super.keyDown(keyCode);
			}
		};
		
		Label musicLabel = new Label("Music: ", controller.getUiManager().getUI(), "score");
		Label soundLabel = new Label("Sound: ", controller.getUiManager().getUI(), "score");
		
		// Positions are fractions of the current screen size; for example, on 800x480 the music
		// label sits at (264, 384).
		musicLabel.setPosition(Gdx.graphics.getWidth()*0.33f, Gdx.graphics.getHeight()*0.80f);
		soundLabel.setPosition(Gdx.graphics.getWidth()*0.33f, Gdx.graphics.getHeight()*0.47f);
		
		musicOnButton = new TextButton("", controller.getUiManager().getUI(), "musiconbutton");
		musicOffButton = new TextButton("", controller.getUiManager().getUI(), "musicoffbutton");
		// The on and off buttons overlap exactly, so visibility alone decides which one is seen
		// and clicked.
		musicOnButton.setPosition(Gdx.graphics.getWidth()*0.66f, Gdx.graphics.getHeight()*0.75f);
		musicOffButton.setPosition(Gdx.graphics.getWidth()*0.66f, Gdx.graphics.getHeight()*0.75f);
		soundOnButton = new TextButton("", controller.getUiManager().getUI(), "soundonbutton");
		soundOffButton = new TextButton("", controller.getUiManager().getUI(), "soundoffbutton");
		soundOnButton.setPosition(Gdx.graphics.getWidth()*0.66f, Gdx.graphics.getHeight()*0.42f);
		soundOffButton.setPosition(Gdx.graphics.getWidth()*0.66f, Gdx.graphics.getHeight()*0.42f);

        signOutButton = new TextButton("Sign out of Google", controller.getUiManager().getUI(), "mainmenubutton");
        signOutButton.setPosition(Gdx.graphics.getWidth()*0.33f, Gdx.graphics.getHeight()*0.25f);
        // Button visibility and isGoogleSigned are set together here, so render sees no change on
        // its first frame unless the sign-in state moves.
        if(controller.isAndroid() && controller.actionResolver.isSignedIn()){
            signOutButton.setVisible(true);
            isGoogleSigned = true;
        }else {
            signOutButton.setVisible(false);
            isGoogleSigned = false;
        }
		
		final TextButton backButton = new TextButton("", controller.getUiManager().getUI(), "backbutton");
		backButton.setWidth(70f);
		backButton.setHeight(70f);
		// The back button uses fixed pixel size and position, unlike the screen-relative layout
		// above.
		backButton.setPosition(32, 85);

        signOutButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                controller.actionResolver.signOut();
            }
        });

		backButton.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				MainMenuScreen menuScreen = new MainMenuScreen(controller);
				controller.setScreen(menuScreen);
			}
		});
		
		soundOnButton.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						// The clicked button is hidden, the stored sound flag is flipped, and its
						// counterpart is shown, keeping exactly one of the pair visible.
						soundOnButton.setVisible(false);
						save.changeSoundState();
						soundOffButton.setVisible(true);
					}
				});
		
		soundOffButton.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						soundOffButton.setVisible(false);
						save.changeSoundState();
						soundOnButton.setVisible(true);
					}
				});
		
		musicOnButton.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						musicOnButton.setVisible(false);
						save.changeMusicState();
						musicOffButton.setVisible(true);
					}
				});
		
		musicOffButton.addListener(new ClickListener()
				{
					public void clicked(InputEvent event, float x, float y)
					{
						musicOffButton.setVisible(false);
						save.changeMusicState();
						musicOnButton.setVisible(true);
					}
				});

		stage.addActor(backButton);
		stage.addActor(musicLabel);
		stage.addActor(soundLabel);
		
		// A true stored state leaves the on button showing; false leaves the off button showing.
		if(save.getSoundState()) {
			soundOffButton.setVisible(false);
		}
		else {
			
			soundOnButton.setVisible(false);
		}
		if(save.getMusicState()) {
			musicOffButton.setVisible(false);
		}
		else {
			
			musicOnButton.setVisible(false);
		}
		
		stage.addActor(soundOnButton);
		stage.addActor(soundOffButton);
		stage.addActor(musicOnButton);
		stage.addActor(musicOffButton);

        // On other platforms the sign-out button is never added to the stage, so it cannot be
        // drawn or clicked.
        if(controller.isAndroid()){
            stage.addActor(signOutButton);
        }
		
		// The stage becomes the input target so its buttons and the BACK override receive events.
		Gdx.input.setInputProcessor(stage);
		}
	}
	
	private void goBack() {
		
		MainMenuScreen mainMenu = new MainMenuScreen(controller);
		// Input is detached from this stage before the menu screen takes over.
		Gdx.input.setInputProcessor(null);
		this.controller.setScreen(mainMenu);
	}

	@Override
	public void hide() {
        // Leaving the screen frees the batch and stage.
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
