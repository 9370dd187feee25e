/*
 * Runs one endless side-scrolling run of the pilot game as a libGDX Screen. The hero stays at x =
 * 5 in a 30 by 20 world-unit scene, climbs while the screen is touched or UP is held and sinks
 * otherwise, while floor tiles, roof tiles and one block pattern at a time scroll left at
 * ENGINESPEED. When not paused, render advances the world through updateHero, updateWorld and
 * renderWorld; while gamePaused it redraws the world with a zero time step, and renderUI then
 * draws the Scene2D stage on top. updateWorld and renderWorld hand off through aWeaponActive and
 * activeWeapon: renderWorld clears the flag when the current pattern's move call returns nonzero,
 * and updateWorld then picks a random pattern. Touching the floor, the roof or a block calls
 * InitiateKill, which switches to a ScoreScreen after 1.5 seconds; the pause dialog can instead
 * return to the main menu, and hide disposes the screen's resources.
 */
package co.dorneto.games.superpilot;

import co.dorneto.games.superpilot.bo.SimpleWeapon;
import co.dorneto.games.superpilot.bo.SmartRectangle;
import co.dorneto.games.superpilot.bo.SmartWeapon;
import co.dorneto.games.superpilot.da.SPFileStore;
import co.dorneto.games.superpilot.screens.MainMenuScreen;
import co.dorneto.games.superpilot.screens.ScoreScreen;
import co.dorneto.games.superpilot.utils.ParallaxBackground;
import co.dorneto.games.superpilot.utils.ParallaxLayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

public class SuperPilotInfi implements Screen {

    /**
     * The camera shows SCENEWIDTH by SCENEHEIGHT world units; at the map's scale of 1/16 that is
     * 480 by 320 texture pixels, the same size passed to the parallax background.
     */
    private final static int SCENEHEIGHT = 20;
    private final static int SCENEWIDTH = 30;
    /**
     * Static and not final: the constructor resets all three speeds to 11, 13 and 9 and
     * updateWorld raises them, and because they belong to the class the raised values would
     * otherwise carry into the next run.
     */
    private static float ENGINESPEED = 7f;
    private static float ASCENTSPEED = 9f;
    private static float DESCENTSPEED = 5f;
    /**
     * Mission ids compared with missionID; in the constructor any id other than BLOCKATTACK reads
     * the dark-adventures high scores, while prepareSmartWeapons builds patterns only for these
     * two ids.
     */
    public static int BLOCKATTACK = 0;
    public static int DARKADVENTURES = 1;
    /**
     * Type codes given to the scrolling floor and roof SimpleWeapon tiles.
     */
    private static int TYPE_GROUND = 1;
    private static int TYPE_ROOF = 2;


    private SuperPilotController controller;
    private OrthogonalTiledMapRenderer renderer;
    private SpriteBatch batch;
    private Stage stage;
    private TextButton pausebutton;
    private Label pausetextLabel;
    private AssetManager assetManager;
    private Animation<TextureRegion> explode;
    private Animation<TextureRegion> ascent;
    private Animation<TextureRegion> descent;
    private Animation<TextureRegion> evil;
    private OrthographicCamera camera;
    /**
     * The ground strip of 16 two-unit tiles and the roof strip of 31 one-unit tiles, built in the
     * constructor and wrapped around in renderWorld so they scroll without end.
     */
    private Array<SimpleWeapon> floorTiles;
    private Array<SimpleWeapon> roofTiles;
    private Hero hero;
    private Array<SmartWeapon> smartWeapons;
    /**
     * When true, InitiateKill does nothing, so no collision ends the run.
     */
    private boolean testMode = false;
    private Label messageLabel;
    private Label scoreLabel;
    private Label personalBestLabel;
    private Dialog exitDialog;
    private boolean isExitDialogShown = false;
    private ParallaxBackground parallaxBackground;
    private boolean musicOn = true;
    private boolean soundOn = true;
    /**
     * Starts true so the first frame waits for a touch or UP; pause, showExitDialog and
     * hideExitDialog all leave it true, and only that touch in render clears it.
     */
    private boolean gamePaused = true;
    private int missionID = -1;
    /**
     * Kill bounds for the hero's bottom edge: the floor tiles end at y = 2 and the roof tiles
     * start at y = 19, so with a 2-unit hero a bottom edge above 17 reaches into the roof.
     */
    private float floorF = 2f;
    private float roofF = 17f;
    /**
     * Highest index into smartWeapons; MathUtils.random(int) includes both ends, so size - 1 lets
     * every pattern be picked.
     */
    private int maxWeapons = 0;

    /**
     * Best score to beat, read in the constructor from one of four stored values chosen by mission
     * and by whether the Android player is signed in; updateWorld compares against it for the
     * one-time New High Score message.
     */
    private long oldHighScore = 0;
    private float scoreTimer = 0f;
    private float speedTimer = 0f;
    private float flyTimer = 0f;
    /**
     * Handshake between updateWorld, which picks a pattern and sets this, and renderWorld, which
     * clears it once the active pattern's move call returns nonzero.
     */
    private boolean aWeaponActive = false;

    /**
     * Index into smartWeapons of the pattern now scrolling; renderWorld reads it even on paused
     * frames before updateWorld has made any pick, when it is still 0.
     */
    private int activeWeapon = 0;
    /**
     * One-shot flag so the New High Score message appears once per run.
     */
    private boolean noHighScoreAchieved = true;
    private long score = 0;
    boolean playFire = false;



    /**
     * Builds the whole run up front: reads settings and the best score, creates the stage and its
     * pause controls, loads the textures and sounds synchronously, builds the animations, tiles
     * and block patterns, and leaves the game paused behind the start prompt. missionId must be
     * BLOCKATTACK or DARKADVENTURES for prepareSmartWeapons to build any patterns.
     */
    public SuperPilotInfi(SuperPilotController controller, int missionId) {

        this.controller = controller;
        // Resets the shared static speeds to their starting values for this run; updateWorld
        // raises them from here.
        ENGINESPEED = 11f;
        ASCENTSPEED = 13f;
        DESCENTSPEED = 9f;
        SPFileStore spFileStore = new SPFileStore();
        musicOn = spFileStore.getMusicState();
        soundOn = spFileStore.getSoundState();
        missionID = missionId;
        // Picks the stored best to beat: on Android with a signed-in player getHighScorePBA or
        // getHighScorePDA, otherwise the local getters, e.g. BLOCKATTACK off Android reads
        // getHighScoreBA.
        if (missionID == BLOCKATTACK) {
            if (controller.isAndroid() && controller.actionResolver.isSignedIn()) {
                oldHighScore = spFileStore.getHighScorePBA();
            } else {
                oldHighScore = spFileStore.getHighScoreBA();
            }
        } else {
            if (controller.isAndroid() && controller.actionResolver.isSignedIn()) {
                oldHighScore = spFileStore.getHighScorePDA();
            } else {
                oldHighScore = spFileStore.getHighScoreDA();
            }
        }

        batch = new SpriteBatch();
        // Anonymous Stage so the Android BACK key opens the pause dialog; the key still goes on to
        // the default handling, and show() turns on back-key catching so the key reaches here.
        stage = new Stage() {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    showExitDialog();
                }
                return super.keyDown(keyCode);
            }
        };

        // Menu
        pausebutton = new TextButton("", controller.getUiManager().getUI(), "pausebutton");
        pausebutton.setWidth(64);
        pausebutton.setHeight(64);
        // Stage coordinates are window pixels, not world units, so this 64-pixel button sits 10
        // pixels in from the left with its top at the window's top edge.
        pausebutton.setPosition(10, Gdx.graphics.getHeight() - 64);



        pausebutton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showExitDialog();
            }
        });
        pausetextLabel = new Label("", controller.getUiManager().getUI(), "msg");
        pausetextLabel.setPosition(Gdx.graphics.getWidth() / 2 - 250f, Gdx.graphics.getHeight() / 2);
        messageLabel = new Label("", controller.getUiManager().getUI(), "score");
        messageLabel.setPosition(Gdx.graphics.getWidth() / 2 - 250f, Gdx.graphics.getHeight() / 2);
        scoreLabel = new Label("Score: 0", controller.getUiManager().getUI(), "score");
        scoreLabel.setPosition(Gdx.graphics.getWidth() - 300, Gdx.graphics.getHeight() - 50);
        personalBestLabel = new Label("Personal Best: " + oldHighScore, controller.getUiManager().getUI(), "score");
        personalBestLabel.setPosition(Gdx.graphics.getWidth() / 2 - 150f, Gdx.graphics.getHeight() - 50);
        // Pause dialog; result receives the object given with the clicked button, so the strings
        // exit and resume pick the branch.
        exitDialog = new Dialog("", controller.getUiManager().getUI()) {
            {
                text("\n   Pause Menu    \n");
                button("   Exit   ", "exit");
                button("   Resume   ", "resume");
            }

            @Override
            protected void result(Object object) {
                // Exit leaves for the main menu; showExitDialog already wrote any better score
                // when it opened this dialog.
                if (String.valueOf(object).equals("exit")) {
                    goBack();
                } else if (String.valueOf(object).equals("resume")) {
                    hideExitDialog();
                }
            }

        };



        stage.addActor(scoreLabel);
        stage.addActor(pausebutton);
        stage.addActor(pausetextLabel);
        stage.addActor(messageLabel);
        stage.addActor(personalBestLabel);

        // AssetManager owned by this screen; dispose releases everything loaded through it.
        assetManager = new AssetManager();
        assetManager.load("infi/evilanim.png", Texture.class);
        assetManager.load("infi/ground.png", Texture.class);
        assetManager.load("infi/roof.png", Texture.class);
        assetManager.load("infi/blueblock.png", Texture.class);
        assetManager.load("infi/greenblock.png", Texture.class);
        assetManager.load("infi/redblock.png", Texture.class);
        assetManager.load("infi/yellowblock.png", Texture.class);
        assetManager.load("infi/boxblock.png", Texture.class);
        assetManager.load("infi/boxyblock.png", Texture.class);
        assetManager.load("infi/animations.png", Texture.class);
        assetManager.load("bg/bgdark.png", Texture.class);
        // Blocks until every queued texture is ready, since the splitting just below reads them
        // with get.
        assetManager.finishLoading();


        // animations.png is cut into 32-pixel squares and only row 0 is used: frames 0 to 2 sink,
        // 3 to 5 climb and 6 to 11 explode.
        TextureRegion[][] regions = TextureRegion.split(assetManager.get("infi/animations.png", Texture.class), 32, 32);
        // Explode keeps the default non-looping mode at 0.7 s per frame, so it runs 6 x 0.7 = 4.2
        // s of stateTime and then holds its last frame; it is timed by hero.stateTime, which is
        // not reset on a kill.
        explode = new Animation(0.7f, regions[0][6], regions[0][7], regions[0][8], regions[0][9], regions[0][10], regions[0][11]);
        ascent = new Animation(0.01f, regions[0][3], regions[0][4], regions[0][5]);
        descent = new Animation(0.03f, regions[0][0], regions[0][1], regions[0][2]);
        // Ping-pong looping plays the three frames 0, 1, 2, 1, 0 without jumping back to the
        // start.
        descent.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        ascent.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        // The two-frame evil animation draws PING, PONG and PINGPONG blocks; it also runs on
        // hero.stateTime, so it stops whenever the hero's clock stops on paused frames.
        TextureRegion[][] evilregions = TextureRegion.split(assetManager.get("infi/evilanim.png", Texture.class), 48, 48);
        evil = new Animation(0.03f, evilregions[0][0], evilregions[0][1]);
        evil.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);

        // Hero size in world units (16 pixels per unit)
        Hero.WIDTH = 0.0625f * regions[0][0].getRegionWidth();
        Hero.HEIGHT = 0.0625f * regions[0][0].getRegionHeight();

        // Camera to SCENESIZE
        TiledMap map = new TmxMapLoader().load("infi/infinite.tmx");
        // Unit scale 1/16 puts the renderer's batch in world units, so every draw in renderWorld
        // passes positions and sizes in units, e.g. a 32-pixel frame drawn 2 units wide;
        // renderWorld draws through this batch instead of rendering map layers.
        renderer = new OrthogonalTiledMapRenderer(map, 0.0625f);
        camera = new OrthographicCamera();
        // y points up, so y = 0 is the bottom of the 30 by 20 view; setView gives the renderer's
        // batch this camera's projection, and the camera never moves afterwards.
        camera.setToOrtho(false, SCENEWIDTH, SCENEHEIGHT);
        camera.update();
        renderer.setView(camera);
        floorTiles = new Array<SimpleWeapon>();
        Rectangle rectangle;
        // i runs 0, 2, …, 30, giving 16 tiles that cover x 0 to 32, two units past the right edge;
        // renderWorld wraps a tile by 32, the strip's full length, so the spacing stays even.
        for (int i = 0; i < 32; i = i + 2) {
            rectangle = new Rectangle(i, 0, 2, 2);
            SimpleWeapon floorTile = new SimpleWeapon(TYPE_GROUND, rectangle);
            floorTiles.add(floorTile);
        }
        roofTiles = new Array<SimpleWeapon>();
        // 31 one-unit tiles cover x 0 to 31 along the top row, y 19 to 20; the wrap in renderWorld
        // adds 31 to match this count.
        for (int i = 0; i < 31; i++) {
            rectangle = new Rectangle(i, 19, 1, 1);
            SimpleWeapon roofTile = new SimpleWeapon(TYPE_ROOF, rectangle);
            roofTiles.add(roofTile);
        }

        prepareSmartWeapons();
        // The hero must be created after Hero.WIDTH and HEIGHT are set, because its collision
        // rectangle copies them when built and would otherwise be 0 by 0. Starting at y = 10 puts
        // its bottom edge well inside the kill bounds 2 and 17.
        hero = new Hero();
        hero.position.set(5, 10);

        // Audio is queued on the same manager after the textures and loaded by the second
        // finishLoading, before the music is set to loop.
        assetManager.load("music/4.ogg", Music.class);
        assetManager.load("music/explosion.wav", Sound.class);
        assetManager.load("music/fire.wav", Sound.class);

        assetManager.finishLoading();

        // Looping is set once here; render starts the track on the first touch and the pause paths
        // only pause it, so each play resumes where it stopped.
        assetManager.get("music/4.ogg", Music.class).setLooping(true);
        parallaxBackground = new ParallaxBackground(new ParallaxLayer[]{
                new ParallaxLayer(new TextureRegion(assetManager.get("bg/bgdark.png", Texture.class)),
                        new Vector2(1, 1), new Vector2(0, 500)),
        }, 480f, 320f, new Vector2(0, 0));
        // The run opens paused behind the start prompt; the clear colour set next is the one each
        // glClear in render fills with.
        gamePaused = true;
        showPauseText();
        Gdx.gl.glClearColor(0.6f,0.2f,0.3f, 1.0f);
    }


    /**
     * Returns to the main menu from the pause dialog's Exit; the input processor is cleared first
     * so the stage gets no further events once the new screen is set.
     */
    private void goBack() {
        MainMenuScreen mainMenuScreen = new MainMenuScreen(controller);
        Gdx.input.setInputProcessor(null);
        controller.setScreen(mainMenuScreen);
    }


    /**
     * Freezes the run and opens the pause dialog; reached from the pause button, the BACK key and
     * resume(). render then keeps drawing the world with a zero step and pausing the music until
     * Resume or Exit is chosen.
     */
    private void showExitDialog() {
        isExitDialogShown = true;
        gamePaused = true;
        // Stops the scrolling background; render sets it back to 150 only when play restarts on a
        // touch.
        parallaxBackground.speed.x = 0f;
        pausebutton.setVisible(false);
        hidePauseText();

        if (musicOn) {
            assetManager.get("music/4.ogg", Music.class).pause();
        }

        // No fade, since the world is frozen at once: the dialog appears and closes at once.
        exitDialog.show(stage).clearActions();
        // The stored high score is updated as soon as the pause dialog opens, so an exit from the
        // menu does not lose a better score. It writes the mission's local best, and only a higher
        // one: signed in, oldHighScore is the online best, which may be below the local one.
        if (score > oldHighScore) {
            SPFileStore spFileStore = new SPFileStore();
            if (missionID == BLOCKATTACK && score > spFileStore.getHighScoreBA()) {
                spFileStore.updateHighScoreBA(score);
            } else if (missionID == DARKADVENTURES && score > spFileStore.getHighScoreDA()) {
                spFileStore.updateHighScoreDA(score);
            }
        }
    }

    /**
     * Closes the dialog but leaves gamePaused true, so play restarts only when render sees the
     * next touch or UP, behind the start prompt shown again here. The null action hides the dialog
     * at once, matching its instant show.
     */
    private void hideExitDialog() {
        exitDialog.hide(null);
        pausebutton.setVisible(true);
        isExitDialogShown = false;
        showPauseText();

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Catching BACK keeps Android from handling it itself, so it reaches the stage's keyDown;
        // the stage becomes the input processor for the pause button and the dialog.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Frame loop. Running: move the hero, advance timers and pick patterns, refresh the score
     * label, then move, draw and collide everything with the real deltaTime. Paused: draw the
     * frozen world with a step of 0 and wait for a touch, or, with the dialog open, keep the music
     * paused. The stage is drawn last in every case so the UI sits on top.
     */
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        parallaxBackground.render(deltaTime);
        if (!gamePaused) {
            updateHero(deltaTime);
            updateWorld(deltaTime);
            updateScore();
            renderWorld(deltaTime);
        } else {
            // Without the dialog this is the start prompt: the first touch or UP starts the run,
            // restarts the background at 150 and plays the music if enabled.
            if (!isExitDialogShown) {
                renderWorld(0);
                if ((Gdx.input.isTouched() || Gdx.input.isKeyPressed(Input.Keys.UP)) && gamePaused) {
                    gamePaused = false;
                    parallaxBackground.speed.x = 150f;
                    hidePauseText();

                    if (musicOn) {
                        assetManager.get("music/4.ogg", Music.class).play();
                    }

                }
            } else if (isExitDialogShown) {
                // Paused again on every frame while the dialog is up, so the track stays silent
                // however it was started.
                if (musicOn) {
                    assetManager.get("music/4.ogg", Music.class).pause();

                }
                renderWorld(0);
            }

        }
        renderUI();

    }


    /**
     * Draws and moves the hero's sprite, the active pattern, the floor and the roof through the
     * renderer's world-unit batch, and checks collisions. Every shift is ENGINESPEED * deltaTime,
     * so a deltaTime of 0 redraws without movement; at ENGINESPEED 11 and 60 frames per second
     * each shift is about 0.18 units. Hits call InitiateKill, whose guard makes repeats in later
     * frames do nothing.
     */
    private void renderWorld(float deltaTime) {
        renderer.getBatch().begin();
        switch (hero.state) {
            case Descent:
                renderer.getBatch().draw(descent.getKeyFrame(hero.stateTime), hero.position.x, hero.position.y, Hero.WIDTH, Hero.HEIGHT);
                break;
            case Ascent:
                renderer.getBatch().draw(ascent.getKeyFrame(hero.stateTime), hero.position.x, hero.position.y, Hero.WIDTH, Hero.HEIGHT);
                break;
            // Explode is the only state left, so the default branch draws the explosion.
            default:
                renderer.getBatch().draw(explode.getKeyFrame(hero.stateTime), hero.position.x, hero.position.y, Hero.WIDTH, Hero.HEIGHT);

        }

        // The pattern moves itself by the given distance; a result of 0 means it is drawn and
        // checked this frame, and any other result clears aWeaponActive so updateWorld picks a new
        // pattern on the next running frame.
        if (smartWeapons.get(activeWeapon).transferRectanglesX(ENGINESPEED * deltaTime) == 0) {
            for (SmartRectangle sr : smartWeapons.get(activeWeapon).getSmartRectangles()) {
                // Pieces of the three ping and pong types use the evil animation; all other blocks
                // use the texture for the colour the pattern holds, with blue as the fallback.
                if (sr.getType() == SmartRectangle.TYPE_PINGPONG || sr.getType() == SmartRectangle.TYPE_PING || sr.getType() == SmartRectangle.TYPE_PONG) {
                    renderer.getBatch().draw(evil.getKeyFrame(hero.stateTime), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                } else {
                    switch (smartWeapons.get(activeWeapon).getColor()) {
                        case SmartWeapon.COLOR_RED:
                            renderer.getBatch().draw(assetManager.get("infi/redblock.png", Texture.class), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                            break;
                        case SmartWeapon.COLOR_GREEN:
                            renderer.getBatch().draw(assetManager.get("infi/greenblock.png", Texture.class), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                            break;

                        case SmartWeapon.COLOR_YELLOW:
                            renderer.getBatch().draw(assetManager.get("infi/yellowblock.png", Texture.class), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                            break;

                        case SmartWeapon.COLOR_BOX:
                            renderer.getBatch().draw(assetManager.get("infi/boxblock.png", Texture.class), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                            break;

                        case SmartWeapon.COLOR_BOXY:
                            renderer.getBatch().draw(assetManager.get("infi/boxyblock.png", Texture.class), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                            break;

                        default:
                            renderer.getBatch().draw(assetManager.get("infi/blueblock.png", Texture.class), sr.getRectangle().x, sr.getRectangle().y, sr.getRectangle().width, sr.getRectangle().height);
                            break;
                    }

                }
                // The hero's rectangle spans x 5 to 7, so a block whose left edge is at 8 or more
                // cannot touch it; the x test skips the overlap check for those.
                if (sr.getRectangle().x < 8 && sr.getRectangle().overlaps(hero.heroRect)) {
                    InitiateKill();
                }
            }

        } else {
            aWeaponActive = false;
        }
        // Floor tiles move left with the world; one whose right edge has passed x = 0 moves
        // forward by 32, the strip length, e.g. x = -2.1 becomes 29.9, just behind the last tile
        // at 27.9.
        for (SimpleWeapon simpleWeapon : floorTiles) {
            simpleWeapon.getRectangle().x -= ENGINESPEED * deltaTime;
            renderer.getBatch().draw(assetManager.get("infi/ground.png", Texture.class), simpleWeapon.getRectangle().x, simpleWeapon.getRectangle().y, simpleWeapon.getRectangle().width, simpleWeapon.getRectangle().height);
            if (simpleWeapon.getRectangle().x < -simpleWeapon.getRectangle().width) {
                simpleWeapon.getRectangle().x += 32;
            }
        }

        // Same wrap for the roof: 31 tiles one unit wide, so the shift is 31.
        for (SimpleWeapon simpleWeapon : roofTiles) {
            simpleWeapon.getRectangle().x -= ENGINESPEED * deltaTime;
            renderer.getBatch().draw(assetManager.get("infi/roof.png", Texture.class), simpleWeapon.getRectangle().x, simpleWeapon.getRectangle().y, simpleWeapon.getRectangle().width, simpleWeapon.getRectangle().height);
            if (simpleWeapon.getRectangle().x < -simpleWeapon.getRectangle().width) {
                simpleWeapon.getRectangle().x += 31;
            }
        }
        // Leaving the band between floorF and roofF kills. The check also runs after a kill, when
        // the falling hero keeps tripping it, and InitiateKill ignores those repeats.
        if (hero.position.y < floorF || hero.position.y > roofF) {
            InitiateKill();

        }

        renderer.getBatch().end();

    }

    /**
     * Draws the stage over the world; act with no argument advances UI actions by the graphics
     * delta time.
     */
    private void renderUI() {
        batch.begin();
        stage.act();
        stage.draw();
        batch.end();
    }


    /**
     * Moves the hero up while the screen is touched or UP is held and down otherwise, at
     * ASCENTSPEED or DESCENTSPEED units per second, and advances the clock that picks animation
     * frames. render calls it only on running frames.
     */
    private void updateHero(float deltaTime) {
        // After a kill there is no steering and the collision rectangle stays put, so only the
        // drawn hero keeps falling until the score screen appears.
        if (killInitiated) { // Keep hero dropping
            hero.position.y -= DESCENTSPEED * deltaTime;
            hero.stateTime += deltaTime;
        } else {

            hero.stateTime += deltaTime;
            if (!Gdx.input.isTouched() && !Gdx.input.isKeyPressed(Input.Keys.UP)) {
                hero.state = Hero.State.Descent;
                hero.position.y -= DESCENTSPEED * deltaTime;
            } else {
                hero.position.y += ASCENTSPEED * deltaTime;
                hero.state = Hero.State.Ascent;
            }
            // The collision rectangle follows position; renderWorld's block checks use it, while
            // its floor and roof check reads position directly.
            hero.heroRect.setPosition(hero.position);
        }
    }


    /**
     * Advances the run's timers on running frames only: one point per second, a speed step with a
     * 500 bonus every 35 s, a 5000 bonus every 300 s, the one-time high-score message, and a
     * random new pattern whenever renderWorld has cleared aWeaponActive.
     */
    private void updateWorld(float deltaTime) {
        // increment Score if time;
        scoreTimer += deltaTime;
        // The timer is reset to 0 rather than reduced by one second, so the frame's overshoot past
        // 1.0 is dropped and points come slightly slower than one per second.
        if (scoreTimer > 1.0) {
            score += 1;
            updateScore();
            scoreTimer = 0f;
        }

        speedTimer += deltaTime;
        // Each step adds 0.5 to all three speeds, e.g. after 70 s of play the engine runs at 12,
        // climbs at 14 and sinks at 10 units per second.
        if (speedTimer > 35) { // increment speed every 35 seconds
            ENGINESPEED += 0.5f;
            ASCENTSPEED += 0.5f;
            DESCENTSPEED += 0.5f;
            score += 500;
            speedTimer = 0f;
            showMessageLater("Speed Up. +500!");
        }

        // Checked after the bonuses, so a bonus that passes the old best also triggers the
        // message; if another message was set in the same frame, this one replaces it on the
        // label.
        if (noHighScoreAchieved && oldHighScore < score) {
            showMessageLater("New High Score!!");
            noHighScoreAchieved = false;
        }

        flyTimer += deltaTime;
        // Every 300 seconds of play adds 5000; like the other timers it advances only on running
        // frames, so paused time does not count.
        if (flyTimer > 300) {
            score += 5000;
            showMessageLater("5 minute milestone bonus!. +5000!");
            flyTimer = 0f;
        }

        if (!aWeaponActive) {
            // Randomize a weapon
            activeWeapon = MathUtils.random(maxWeapons);
            // random(maxWeapons) returns an int from 0 to maxWeapons inclusive, 0 to 22 for the 23
            // patterns built, so layouts repeated in the list are picked more often.
            smartWeapons.get(activeWeapon).setActive();
            aWeaponActive = true;
        }


    }


    /**
     * Each pattern starts at x = 30 or more, the right edge of the 30-unit scene, so it slides in
     * from off screen. Blocks are 3x3 and sit on the floor top at y = 2 or stack up from there in
     * steps of 3. The last argument to SmartWeapon says where setActive may lift the pattern; the
     * block texture in renderWorld comes from the colour that setActive picks at random.
     */
    private void prepareSmartWeapons() { // hardcoded block attack patterns
        // ping-pong, ping and pong pieces are drawn as evil blocks

        int blockWidth = 3;
        int blockHeight = 3;

        smartWeapons = new Array<SmartWeapon>();
        if (missionID == BLOCKATTACK || missionID == DARKADVENTURES) {
            Array<SmartRectangle> ssrActive = new Array<SmartRectangle>();
            // Patterns 0 to 2 are the same single PINGPONG block on the floor, so it comes up
            // about 3 times in 23 picks.
            ssrActive.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_PINGPONG));
            smartWeapons.add(new SmartWeapon(ssrActive, blockWidth, blockHeight, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive1 = new Array<SmartRectangle>();
            ssrActive1.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_PINGPONG));
            smartWeapons.add(new SmartWeapon(ssrActive1, blockWidth, blockHeight, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive2 = new Array<SmartRectangle>();
            ssrActive2.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_PINGPONG));
            smartWeapons.add(new SmartWeapon(ssrActive2, blockWidth, blockHeight, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive3 = new Array<SmartRectangle>();
            // Two-block diagonal: upper block in front, lower one three units behind it, together
            // filling the 6 by 6 footprint given by the sizes passed.
            ssrActive3.add(new SmartRectangle(new Rectangle(30, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive3.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive3, blockWidth * 2, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive4 = new Array<SmartRectangle>();
            ssrActive4.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive4.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive4, blockWidth * 2, blockHeight * 2, SmartWeapon.LOC_ANY));

            // Patterns 5 and 7 are the same three-block L shape, giving that layout double weight.
            Array<SmartRectangle> ssrActive5 = new Array<SmartRectangle>();
            ssrActive5.add(new SmartRectangle(new Rectangle(30, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive5.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive5.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive5, blockWidth * 2, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive6 = new Array<SmartRectangle>();
            ssrActive6.add(new SmartRectangle(new Rectangle(30, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive6.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive6.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive6, blockWidth * 2, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive7 = new Array<SmartRectangle>();
            ssrActive7.add(new SmartRectangle(new Rectangle(30, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive7.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive7.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive7, blockWidth * 2, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive8 = new Array<SmartRectangle>();
            ssrActive8.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive8.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive8.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive8, blockWidth * 2, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive9 = new Array<SmartRectangle>();
            ssrActive9.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive9.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive9.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive9, blockWidth * 3, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive10 = new Array<SmartRectangle>();
            ssrActive10.add(new SmartRectangle(new Rectangle(30, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive10.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive10.add(new SmartRectangle(new Rectangle(36, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive10, blockWidth * 3, blockHeight * 2, SmartWeapon.LOC_ANY));

            Array<SmartRectangle> ssrActive11 = new Array<SmartRectangle>();
            // Rising staircase: one, two and three blocks at x 30, 33 and 36, the top reaching y =
            // 11, passed with LOC_STICKY_FLOOR.
            ssrActive11.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive11.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive11.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive11.add(new SmartRectangle(new Rectangle(36, 8, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive11.add(new SmartRectangle(new Rectangle(36, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive11.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive11, blockWidth * 3, blockHeight * 3, SmartWeapon.LOC_STICKY_FLOOR));


            Array<SmartRectangle> ssrActive12 = new Array<SmartRectangle>();
            // A single column three blocks high, y 2 to 11, passed as 3 by 9 with LOC_STICKY.
            ssrActive12.add(new SmartRectangle(new Rectangle(30, 8, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive12.add(new SmartRectangle(new Rectangle(30, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive12.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive12, blockWidth, blockHeight * 3, SmartWeapon.LOC_STICKY));

            Array<SmartRectangle> ssrActive13 = new Array<SmartRectangle>();
            // Mirror of the staircase: columns of one, two and three blocks all hanging from y =
            // 11, passed with LOC_STICKY_ROOF.
            ssrActive13.add(new SmartRectangle(new Rectangle(30, 8, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive13.add(new SmartRectangle(new Rectangle(33, 8, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive13.add(new SmartRectangle(new Rectangle(33, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive13.add(new SmartRectangle(new Rectangle(36, 8, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive13.add(new SmartRectangle(new Rectangle(36, 5, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive13.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive13, blockWidth * 3, blockHeight * 3, SmartWeapon.LOC_STICKY_ROOF));


            Array<SmartRectangle> ssrActive14 = new Array<SmartRectangle>();
            // Patterns 14 to 16 are identical gates: three floor blocks with a PINGPONG one in the
            // middle, and two blocks at y 16 to 19 that meet the roof tiles, leaving a gap from y
            // 5 to 16 for the 2-unit hero.
            ssrActive14.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive14.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_PINGPONG));
            ssrActive14.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive14.add(new SmartRectangle(new Rectangle(30, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive14.add(new SmartRectangle(new Rectangle(36, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive14, blockWidth, 17, SmartWeapon.LOC_STICKY_FLOOR));

            Array<SmartRectangle> ssrActive15 = new Array<SmartRectangle>();
            ssrActive15.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive15.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_PINGPONG));
            ssrActive15.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive15.add(new SmartRectangle(new Rectangle(30, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive15.add(new SmartRectangle(new Rectangle(36, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive15, blockWidth, 17, SmartWeapon.LOC_STICKY_FLOOR));

            Array<SmartRectangle> ssrActive16 = new Array<SmartRectangle>();
            ssrActive16.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive16.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_PINGPONG));
            ssrActive16.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive16.add(new SmartRectangle(new Rectangle(30, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive16.add(new SmartRectangle(new Rectangle(36, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive16, blockWidth, 17, SmartWeapon.LOC_STICKY_FLOOR));

            Array<SmartRectangle> ssrActive17 = new Array<SmartRectangle>();
            ssrActive17.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            // Patterns 17 to 19 hold a PING block whose extra value is drawn here once, between 5
            // and 15, so each copy keeps its own value for this screen; these have no roof blocks.
            ssrActive17.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, MathUtils.random(5f, 15f), SmartRectangle.TYPE_PING));
            ssrActive17.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive17, blockWidth, 17, SmartWeapon.LOC_STICKY_FLOOR));

            Array<SmartRectangle> ssrActive18 = new Array<SmartRectangle>();
            ssrActive18.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive18.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, MathUtils.random(5f, 15f), SmartRectangle.TYPE_PING));
            ssrActive18.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive18, blockWidth, 17, SmartWeapon.LOC_STICKY_FLOOR));

            Array<SmartRectangle> ssrActive19 = new Array<SmartRectangle>();
            ssrActive19.add(new SmartRectangle(new Rectangle(30, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive19.add(new SmartRectangle(new Rectangle(33, 2, blockWidth, blockHeight), false, MathUtils.random(5f, 15f), SmartRectangle.TYPE_PING));
            ssrActive19.add(new SmartRectangle(new Rectangle(36, 2, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive19, blockWidth, 17, SmartWeapon.LOC_STICKY_FLOOR));

            Array<SmartRectangle> ssrActive20 = new Array<SmartRectangle>();
            // Patterns 20 to 22 hang from the roof row, y 16 to 19, with a PONG block whose extra
            // value is drawn once between 3 and 10.
            ssrActive20.add(new SmartRectangle(new Rectangle(30, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive20.add(new SmartRectangle(new Rectangle(33, 16, blockWidth, blockHeight), false, MathUtils.random(3f, 10f), SmartRectangle.TYPE_PONG));
            ssrActive20.add(new SmartRectangle(new Rectangle(36, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive20, blockWidth * 3, 17, SmartWeapon.LOC_STICKY_ROOF));

            Array<SmartRectangle> ssrActive21 = new Array<SmartRectangle>();
            ssrActive21.add(new SmartRectangle(new Rectangle(30, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive21.add(new SmartRectangle(new Rectangle(33, 16, blockWidth, blockHeight), false, MathUtils.random(3f, 10f), SmartRectangle.TYPE_PONG));
            ssrActive21.add(new SmartRectangle(new Rectangle(36, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive21, blockWidth * 3, 17, SmartWeapon.LOC_STICKY_ROOF));

            Array<SmartRectangle> ssrActive22 = new Array<SmartRectangle>();
            ssrActive22.add(new SmartRectangle(new Rectangle(30, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            ssrActive22.add(new SmartRectangle(new Rectangle(33, 16, blockWidth, blockHeight), false, MathUtils.random(3f, 10f), SmartRectangle.TYPE_PONG));
            ssrActive22.add(new SmartRectangle(new Rectangle(36, 16, blockWidth, blockHeight), false, SmartRectangle.TYPE_LEFT));
            smartWeapons.add(new SmartWeapon(ssrActive22, blockWidth * 3, 17, SmartWeapon.LOC_STICKY_ROOF));


            // 23 patterns are built, so maxWeapons becomes 22.
            maxWeapons = smartWeapons.size - 1;
        }

    }

    private void updateScore() {
        scoreLabel.setText("Score: " + score);
    }


    private void showPauseText() {
        pausetextLabel.setText("Touch screen to begin.");
    }

    private void showMessage(String s) {
        messageLabel.setText(s);
    }

    private void hideMessage() {
        messageLabel.setText("");
    }

    private void hidePauseText() {
        pausetextLabel.setText("");

    }


    /**
     * Index of the last fire sound played; it starts at -1 so the first call with any non-negative
     * index plays.
     */
    int playingAt = -1;

    /**
     * Plays the fire sound only when i differs from the previous call, so repeated calls with the
     * same index sound once.
     */
    public void playFireSound(int i) {
        if (playingAt != i) {
            playingAt = i;
            assetManager.get("music/fire.wav", Sound.class).play();
        }

    }

    /**
     * Set once by InitiateKill and never cleared, so a screen ends in at most one kill; updateHero
     * reads it to stop steering.
     */
    private boolean killInitiated = false;
    private Timer.Task scoreTask;

    /**
     * Ends the run: the hero switches to the explode animation, the explosion sound plays if sound
     * is on, and a ScoreScreen is scheduled 1.5 s later. The guard makes later calls, e.g. from
     * each following frame of the fall, do nothing.
     */
    private void InitiateKill() {
        if (!killInitiated && !testMode) {
            hero.state = Hero.State.Explode;
            killInitiated = true;
            if (soundOn) {
                assetManager.get("music/explosion.wav", Sound.class).play();
            }

            scoreTask = Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // score is read when the task runs, not when it was scheduled, and updateWorld
                    // keeps adding points during the 1.5 s fall, so the score screen includes
                    // them; libGDX Timer runs the task on the render thread.
                    ScoreScreen scoreScreen = new ScoreScreen(controller, score, missionID);
                    controller.setScreen(scoreScreen);
                }
            }, 1.5f);

        }
    }

    /**
     * Called by libGDX when the app goes to the background: freezes the run and shows the start
     * prompt but not the dialog; resume opens the dialog.
     */
    @Override
    public void pause() {
        gamePaused = true;
        parallaxBackground.speed.x = 0f;
        showPauseText();

        if (musicOn) {
            assetManager.get("music/4.ogg", Music.class).pause();
        }
    }

    /**
     * On return both managers finish any loading first, then the pause dialog opens, which also
     * stores a better score.
     */
    @Override
    public void resume() {
        assetManager.finishLoading();
        controller.getUiManager().finishLoading();
        showExitDialog();
    }

    /**
     * Shows the message now and blanks the label 1 s later; each call schedules its own clear, so
     * an earlier call's clear also blanks a message set within that second.
     */
    private void showMessageLater(final String message) {
        showMessage(message);
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                hideMessage();
            }
        }, 1.0f);
    }

    @Override
    public void dispose() {
        // Once this screen is left, e.g. by the pause dialog's Exit, a kill's score screen is not
        // shown.
        if (scoreTask != null) {
            scoreTask.cancel();
        }
        // The renderer's dispose does not free the map it was given, so the map loaded in the
        // constructor is freed here.
        renderer.getMap().dispose();
        renderer.dispose();
        stage.dispose();
        batch.dispose();
        // Releases the textures, music and sounds loaded through the manager; nothing from it may
        // be used afterwards.
        assetManager.dispose();
    }

    /**
     * Leaving this screen frees it, so an instance cannot be shown again and a new run needs a new
     * SuperPilotInfi.
     */
    @Override
    public void hide() {
        dispose();
    }


    /**
     * Hero state shared by the update and draw methods: where it is, which animation plays, the
     * clock for that animation, and the rectangle used for block collisions.
     */
    static class Hero {
        enum State {
            Explode, Descent, Ascent
        }

        /**
         * Size in world units for every hero, set by the screen's constructor from the 32-pixel
         * frames: 32 x 1/16 = 2 units each way.
         */
        static float WIDTH;
        static float HEIGHT;

        final Vector2 position = new Vector2();
        State state = State.Descent;
        float stateTime = 0;
        /**
         * Built from position and the static size at construction, when position is still (0, 0);
         * updateHero moves it from then on.
         */
        final Rectangle heroRect = new Rectangle(position.x, position.y, WIDTH, HEIGHT);
        final Polygon heroPoly = new Polygon();
    }


}
