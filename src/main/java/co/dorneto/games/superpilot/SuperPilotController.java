/*
 * Extends the libgdx Game to hold the platform's ActionResolver and record which platform built it
 * from the constructor's mode code. The constructor loads the UI manager before libgdx calls
 * create. create then builds a 30 by 20 camera and opens the main menu screen, which receives this
 * controller.
 */
package co.dorneto.games.superpilot;

import co.dorneto.games.superpilot.da.MyUIManager;
import co.dorneto.games.superpilot.screens.MainMenuScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class SuperPilotController extends Game {

    /**
     * These are the platform codes compared against the constructor's mode argument. Any other
     * value leaves all three platform flags false.
     */
    public static int ANDROID = 1;
    public static int IOS = 2;
    public static int DESK = 3;
    public OrthographicCamera camera;
    boolean firstTimeCreate = true;
    private boolean isAndroid = false;
    private boolean isIOS = false;
    private boolean isDesk = false;
    public ActionResolver actionResolver;
    private MyUIManager uiManager;

    public SuperPilotController(ActionResolver actionResolver, int mode) {

        this.actionResolver = actionResolver;

        if (mode == ANDROID)
            isAndroid = true;
        else if (mode == IOS)
            isIOS = true;
        else if (mode == DESK)
            isDesk = true;

        uiManager = new MyUIManager();
        uiManager.LoadUI();
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        // The camera shows 30 by 20 world units with y pointing up whatever the screen's pixel
        // size, so screens can use fixed world coordinates.
        camera.setToOrtho(false, 30.0F, 20.0F);
        camera.update();
        MainMenuScreen mainMenu = new MainMenuScreen(this);
        setScreen(mainMenu);
        // Catching the back key sends the Android back press to the game instead of letting it
        // close the activity.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render() {
        // Delegates to Game.render, which renders the active screen.
        super.render();
    }

    public boolean isAndroid() {
        return isAndroid;
    }

    public boolean isIOS() {
        return isIOS;
    }

    public boolean isDesk() {
        return isDesk;
    }

    public MyUIManager getUiManager() {
        return uiManager;
    }


}
