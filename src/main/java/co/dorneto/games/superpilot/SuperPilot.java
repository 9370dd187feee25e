package co.dorneto.games.superpilot;

import co.dorneto.games.superpilot.bo.Reward;
import co.dorneto.games.superpilot.bo.Villian;
import co.dorneto.games.superpilot.bo.WeaponObject;
import co.dorneto.games.superpilot.da.SPFileStore;
import co.dorneto.games.superpilot.screens.MainMenuScreen;
import co.dorneto.games.superpilot.screens.RetryScreen;
import co.dorneto.games.superpilot.screens.ScoreScreen;
import co.dorneto.games.superpilot.utils.ParallaxBackground;
import co.dorneto.games.superpilot.utils.ParallaxLayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Intersector;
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


public class SuperPilot implements Screen{
	
	private SuperPilotController controller;
	
	// Layers
	// game layer layer for the tiled map
	// weapon layer for objects that are not part of tiled map
	private static final int GAMELAYER = 0;
	private static final int WEAPONLAYER = 1;
	private static final int COLLISSIONLAYER = 2;
	// Reward information
	private int[][] rewardItems;
	// Test Modes
	// when testMode is on, engine does not explode at all
	private boolean testMode = false;
	//draw collission shapes
	private boolean testShapeMode = false;
	// Total score available in this level
	private long totalScore = 0;     
	private boolean musicOn = true;
	private boolean soundOn = true;
	private boolean isExitDialogShown = false;
	// Constants for firing weapons
	private float firingVelocity = 5;
	private float halfFiringVelocity = firingVelocity/2;
	private int weaponWidth = 16;
	private int weaponHeight = 16;
	// Game State
	private boolean gameEnd = false;
	private boolean gamePaused = true;
	// Variables relating to Hero
	private float heroPadding = 10;
	private float xPadding = 0.2f;
	private float yPadding = 2.7f;
	// Which world we are in
	private int worldNumber = 1;
	// Key in hand
	private int keyInHand = Reward.REWARD_NONE;
	// When to begin collission verification
	// end verification
	// Start this so many cells from hero start
	// end this so many cells from hero position
	private float xCheckStart = 5;
	private float xCheckEnd = 10;
	// same as above but for rotating villians
	private float xRCheckStart = 30;
	private float xRCheckEnd = 30;
	
	// Tiled map Variables
	private static final int SCENEWIDTH = 30;
	private static final int SCENEHEIGHT = 20;
	// Speed Variables
	// Move the hero at this speed
	// Render the scene speed is (N x heroSpeed)
	private static float ENGINESPEED = 7f;
	private static float ASCENTSPEED = 9f;
	private static float DESCENTSPEED = 5f;
	private static int SCENELENGTH = 200;
	// Score collected by the player in this level
	private long score = 0;
	
	boolean playFire = false;
	// Sound shouldnt play when there are multiple flyup sprites
	// Sound should be played once for each group
	int playingAt = -1;
	
	// Game Details
	private int levelNumber;
	
	// Game state
	// kill initiated when a collission happens
	private boolean killInitiated = false;
	private Timer.Task retryTask;
	
	// Assetmanager/ Loaders/Strings/
	private String animString;
	private String furnaceString;
	private String gameMusicString;
	private String expString;
	private String fireString;
	private String coinString;
	private AssetManager assetManager;
	// bg speed
	private float bgspeed;
	private ParallaxBackground parallaxBackground;
	// Screen filler, HUD
	private Dialog exitDialog;
	private SpriteBatch batch;
	private Stage stage;
	private TextButton pausebutton;
	private Label pausetextLabel;
	private Label scoreLabel;
	// Animations
	private Animation<TextureRegion> explode;
	private Animation<TextureRegion> ascent;
	private Animation<TextureRegion> descent;
	private Animation<TextureRegion> furnace; 
	// Map
	private TiledMapTileLayer gameLayer;
    private OrthogonalTiledMapRenderer renderer;
    private Array<WeaponObject> smartWeapons;
    private Array<Villian> villians;
    // Collission detection
    private OrthographicCamera camera;
    private ShapeRenderer shapeRenderer;
    // Animated tile for coins
    private AnimatedTiledMapTile coinsAnimation;
    private AnimatedTiledMapTile furnaceAnimation;
    // Hero details
    private Hero hero;
    private Polygon heroP;
    
	///////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////
	public SuperPilot (SuperPilotController controller, int level){
		this.controller = controller;
		levelNumber = level;
		// reset any scores from earlier games
		totalScore = 0;
		// Select background
		// Select music
		// Set worldspeed
		String songName = "";
		String background = "bg/bgblue.png"; // default
		switch(level){
			case 1:
				// These are static fields, so each new game overwrites them. Level 15 keeps the
				// default blue background. For a level outside 1 to 15 no case runs, the speeds
				// from the previous game stay, and songName stays empty.
				ENGINESPEED = 7f;
				ASCENTSPEED = 9f;
				DESCENTSPEED = 5f;
				xPadding = 0.1f;
				yPadding = 1.6f;
				worldNumber = 1;
				songName = "1.ogg";
				background = "bg/bgblue.png";
				break;
			case 2:
				ENGINESPEED = 7.5f;
				ASCENTSPEED = 9.5f;
				DESCENTSPEED = 5.5f;
				xPadding = 0.6f;
				yPadding = 2.0f;
				worldNumber = 1;
				songName = "1.ogg";
				background = "bg/bggrey.png";
				break;
			case 3:
				ENGINESPEED = 8f;
				ASCENTSPEED = 10f;
				DESCENTSPEED = 6f;
				xPadding = 0.6f;
				yPadding = 2.0f;
				worldNumber = 1;
				songName = "3.ogg";
				background = "bg/bgdark.png";
				break;
			case 4:
				ENGINESPEED = 8.5f;
				ASCENTSPEED = 10.5f;
				DESCENTSPEED = 6.5f;
				xPadding = 0.6f;
				yPadding = 2.0f;
				worldNumber = 1;
				songName = "4.ogg";
				background = "bg/bgred.png";
				break;
			case 5:
				ENGINESPEED = 9f;
				ASCENTSPEED = 11f;
				DESCENTSPEED = 7f;
				xPadding = 0.6f;
				yPadding = 1.9f;
				worldNumber = 2;
				songName = "4.ogg";
				background = "bg/bggrey.png";
				break;
			case 6:
				ENGINESPEED = 9.5f;
				ASCENTSPEED = 11.5f;
				DESCENTSPEED = 7.5f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 2;
				songName = "6.ogg";
				background = "bg/bgdark.png";
				break;
			case 7:
				ENGINESPEED = 10f;
				ASCENTSPEED = 12f;
				DESCENTSPEED = 8f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 2;
				songName = "6.ogg";
				background = "bg/bgblue.png";
				break;
			case 8:
				ENGINESPEED = 10.5f;
				ASCENTSPEED = 12.5f;
				DESCENTSPEED = 8.5f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 2;
				songName = "6.ogg";
				background = "bg/bgredd.png";
				break;
			case 9:
				ENGINESPEED = 11f;
				ASCENTSPEED = 13f;
				DESCENTSPEED = 9f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 3;
				songName = "9.ogg";
				background = "bg/bgblue.png";
				break;
			case 10:
				ENGINESPEED = 11.5f;
				ASCENTSPEED = 13.5f;
				DESCENTSPEED = 9.5f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 3;
				songName = "9.ogg";
				background = "bg/bgblue.png";
				break;
			case 11:
				ENGINESPEED = 12f;
				ASCENTSPEED = 14f;
				DESCENTSPEED = 10f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 3;
				songName = "9.ogg";
				background = "bg/bggrey.png";
				break;
			case 12:
				ENGINESPEED = 12.5f;
				ASCENTSPEED = 14.5f;
				DESCENTSPEED = 10.5f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 4;
				songName = "12.ogg";
				background = "bg/bgblue.png";
				break;
			case 13:
				ENGINESPEED = 13f;
				ASCENTSPEED = 15f;
				DESCENTSPEED = 11f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 4;
				songName = "12.ogg";
				background = "bg/bgblue.png";
				break;
			case 14:
				ENGINESPEED = 13.5f;
				ASCENTSPEED = 15.5f;
				DESCENTSPEED = 11.5f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 4;
				songName = "12.ogg";
				background = "bg/bgred.png";
				break;
			case 15:
				ENGINESPEED = 14.0f;
				ASCENTSPEED = 16.0f;
				DESCENTSPEED = 12.0f;
				xPadding = 0.7f;
				yPadding = 1.9f;
				worldNumber = 4;
				songName = "15.ogg";
				break;
		}
		// The background scrolls at twice the engine speed, for example 14 at level 1.
		bgspeed = 2 * ENGINESPEED;
		// Initialize all strings
		animString = "map/" + worldNumber + "/" + "animations.png";
		furnaceString = "map/" + worldNumber + "/" + "furnace.png";
		gameMusicString = "music/" + songName;
		expString = "music/explosion.wav";
		fireString = "music/fire.wav";
		coinString = "music/coin.wav";
		
		// Initialize Assets
		assetManager = new AssetManager();
		assetManager.load(background, Texture.class);
		assetManager.load(animString, Texture.class);
		assetManager.load(furnaceString, Texture.class);
		assetManager.load(gameMusicString, Music.class);
		assetManager.load(expString, Sound.class);
		assetManager.load(fireString, Sound.class);
		assetManager.load(coinString, Sound.class);
		// Loading finishes here because the sounds, textures and music below are used straight
		// away.
		assetManager.finishLoading();
		assetManager.get(gameMusicString, Music.class).setLooping(true);
		
		// load preferences
		SPFileStore save = new SPFileStore();
		musicOn = save.getMusicState();
		soundOn = save.getSoundState();

		// Initailize parallax background
		parallaxBackground = new ParallaxBackground(
				new ParallaxLayer[] {
				new ParallaxLayer(
				new TextureRegion(assetManager.get(background, Texture.class) ), new Vector2(1,1), new Vector2(0,500)),
				 }, 
				
				480, 320, new Vector2(0,0)
				);
		
		// Exit Dialog
			exitDialog = new Dialog("", controller.getUiManager().getUI()){
			    {
			        text("\n   Pause Menu    \n");
			        button("   Exit   ", "exit");
			        button("   Resume   ","resume");
			    }
			 
			    @Override
			    protected void result(Object object) {
			    	if(String.valueOf(object).equals("exit")){
			    		goBack();
			        }else if(String.valueOf(object).equals("resume")){
			        	hideExitDialog();
			        }
			    }
			 
			};


		 batch = new SpriteBatch();
		 // The back key opens the pause dialog instead of leaving the screen.
		 stage =  new Stage() {
			    @Override
			    public boolean keyDown(int keyCode) {
			        if (keyCode == Input.Keys.BACK){
			        	showExitDialog();
			        }
			        return super.keyDown(keyCode);
			    }
			};
		// Pause button
		 pausebutton = new TextButton("", controller.getUiManager().getUI(), "pausebutton");
		 pausebutton.setWidth(64);
		 pausebutton.setHeight(64);
		 pausebutton.setPosition(10, Gdx.graphics.getHeight() - 64);
		 pausebutton.addListener(new ClickListener(){
	            @Override
	            public void clicked(InputEvent event, float x, float y) 
	            {
	            	showExitDialog();
	            }
	        });
		 
		// Center pause text messages
		pausetextLabel = new Label("", controller.getUiManager().getUI(), "msg");
		pausetextLabel.setPosition(Gdx.graphics.getWidth()/2 - 250, Gdx.graphics.getHeight()/2 ) ;
		// Score
		scoreLabel = new Label("0", controller.getUiManager().getUI(), "score");
		scoreLabel.setPosition(Gdx.graphics.getWidth() - 150, Gdx.graphics.getHeight() - 50);		
		 		
		 stage.addActor(scoreLabel);
		 stage.addActor(pausebutton);
		 stage.addActor(pausetextLabel);
		// Initialize Animations
				TextureRegion[][] tmp = TextureRegion.split(assetManager.get(animString, Texture.class ), 
						32, 32);
				explode = new Animation(0.7f,tmp[0][6],tmp[0][7],tmp[0][8],
												tmp[0][9],tmp[0][10],tmp[0][11]);
				ascent = new Animation(0.01f,
												tmp[0][3],tmp[0][4],tmp[0][5]);
				descent = new Animation(0.03f,
										tmp[0][0],tmp[0][1],tmp[0][2]);
				// we need the ascent animations to loop
				descent.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
				ascent.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
				
				// Sizes are in map units, where 16 pixels make one cell: a 32x32 frame gives a 2x2
				// hero. These are set before Hero is built because heroRect copies WIDTH and
				// HEIGHT when it is created.
				Hero.WIDTH = 1f/16f * tmp[0][0].getRegionWidth();
				Hero.HEIGHT = 1f/16f * tmp[0][0].getRegionHeight();
				// Initialize furnace
				tmp = TextureRegion.split(assetManager.get(furnaceString, Texture.class), weaponWidth, weaponHeight );
				furnace = new Animation(0.01f, tmp[0][0], tmp[0][1]);
				furnace.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
				// Load the map, set the unit scale to 1/16 of a tile, which is the case in our image
				TiledMap map = new TmxMapLoader().load("map/" + worldNumber + "/" + levelNumber + ".tmx");
		        gameLayer = (TiledMapTileLayer)map.getLayers().get(GAMELAYER);
		        renderer = new OrthogonalTiledMapRenderer(map, 1 / 16f);
		        // Get all the smart vandors
		        MapLayer objectLayer = map.getLayers().get(WEAPONLAYER);
		        smartWeapons = new Array<WeaponObject>();
		        for(MapObject weapon:objectLayer.getObjects()){		
		        	Rectangle rectangle = ((RectangleMapObject)weapon).getRectangle();
		        	// Weapon rectangles are turned from pixels into cell units to match the
		        	// renderer's 1/16 scale.
		        	rectangle.setSize(rectangle.width/16, rectangle.height/16);
		        	rectangle.setPosition(rectangle.x/16, rectangle.y/16);
		        	WeaponObject smartWeapon;
		        	// Every weapon object must be a rectangle with string properties type, fireAt,
		        	// endAt and delta, and flyup weapons also need maxDelta. A missing one fails
		        	// with an exception.
		        	if(((String)(weapon.getProperties().get("type"))).equals("flyup")){
		        			 smartWeapon = new WeaponObject(
			        								(String)(weapon.getProperties().get("type")),
			        								rectangle,
			                    					    Integer.parseInt((String)(weapon.getProperties().get("fireAt"))),
			                    					    Integer.parseInt((String)(weapon.getProperties().get("endAt"))),
			        								Float.parseFloat((String)(weapon.getProperties().get("delta"))),
			        								Float.parseFloat((String)(weapon.getProperties().get("maxDelta") ) )
			        								);

		        	}else{
		        			 smartWeapon = new WeaponObject(
		        								(String)(weapon.getProperties().get("type")),
		        								rectangle,
		                					    Integer.parseInt((String)(weapon.getProperties().get("fireAt"))),
		                					    Integer.parseInt((String)(weapon.getProperties().get("endAt"))),
		        								Float.parseFloat((String)(weapon.getProperties().get("delta")))
		        								);
		        	}
		        		smartWeapons.add(smartWeapon);
		            }
		        // Add all the villians
		        villians = new Array<Villian>();
		       for(MapObject polyItem: map.getLayers().get(COLLISSIONLAYER).getObjects()){
		    		   // The polygon marked "hero" becomes the hero's collision shape, scaled to
		    		   // cell units. Its position is set every frame in updateHero.
		    		   if(polyItem.getProperties().containsKey("hero")){
		    			   Polygon vPoly = ((PolygonMapObject)polyItem).getPolygon();
			    		   float [] newV = new float [vPoly.getVertices().length];
			    		   int i = 0;
			    		   for(float v : vPoly.getVertices()){
			    			   newV[i++] = v/16;
			    		   }
			    		   heroP = new Polygon(newV);
			    		   heroP.getBoundingRectangle().setPosition(1, 10);
		    		   }else{
		    			   if(polyItem instanceof PolygonMapObject){
			    			   Polygon vPoly = ((PolygonMapObject)polyItem).getPolygon();
			    			   float [] newV = new float [vPoly.getVertices().length];
			    			   int i = 0;
			    			   // scale the vertices down to tile units
			    			   for(float v : vPoly.getVertices()){
			    				   newV[i++] = v/16;
			    			   }
			    			   Polygon poly = new Polygon(newV);
			    			   poly.setPosition(vPoly.getX()/16, vPoly.getY()/16);
			    			   // A polygon with both "speed" and "rotate" rotates. Any other
			    			   // polygon is static.
			    			   if(polyItem.getProperties().containsKey("speed") && polyItem.getProperties().containsKey("rotate")){
			    				   villians.add(
			                   			new Villian(
			                   						poly, 
			                   						vPoly.getX()/16, 
			                   					  Float.parseFloat((String)(polyItem.getProperties().get("speed"))), 
			                   					  Villian.VILLIANTYPE_ROTATING));
			    			   }else{
			    				   villians.add(
				                   			new Villian(
				                   						poly, 
				                   						vPoly.getX()/16, 
				                   					  Villian.VILLIANTYPE_STATIC ));
			    			   }
			    		}
		    		}
		    }		        

			    // Collission Detection 
			    camera = new OrthographicCamera();
			        camera.setToOrtho(false,SCENEWIDTH,SCENEHEIGHT);
			        camera.update();
			        shapeRenderer = new ShapeRenderer();
			        // pick a color
			        if(worldNumber == 4)
			        	shapeRenderer.setColor(Color.BLACK);
			        else
			        	shapeRenderer.setColor(Color.RED);
		    // Prepare coin animations
		        Array<StaticTiledMapTile> frames = new Array<StaticTiledMapTile>(3);
		        int counter = 0;
		        for(TiledMapTile tile:map.getTileSets().getTileSet("coins")){
		        	++counter;
		        	if(counter > 3){
		        		// Only the first three tiles of the "coins" tileset are used, one third of
		        		// a second apart.
		        		break;
		        	}
		            frames.add((StaticTiledMapTile)tile);
		        }
		       coinsAnimation = new AnimatedTiledMapTile(1f/3, frames);
		    // Prepare furnace animations
		        Array<StaticTiledMapTile> fframes = new Array<StaticTiledMapTile>(1);
		        counter = 0;
		        for(TiledMapTile tile:map.getTileSets().getTileSet("furnace")){
		        	++counter;
		        	if(counter > 2){
		        		break;
		        	}
		            fframes.add((StaticTiledMapTile)tile);
		        }
		       furnaceAnimation = new AnimatedTiledMapTile(1/2f, fframes);
		       
		       // Prepare rewards map
		       RewardsMap();
		// Initialize hero
		      hero = new Hero();
		      hero.position.set(1, 10);
		      // Start paused
		      gamePaused = true;
		      showPauseText(); 
		      Gdx.input.setInputProcessor(stage);
	}
	
	private void goBack(){
		 MainMenuScreen mainMenu = new MainMenuScreen(controller);
		 // The input processor is cleared before the main menu is set, so this stage no longer
		 // gets input after the switch.
		 Gdx.input.setInputProcessor(null);
		 controller.setScreen(mainMenu);
	}
	
	private void showExitDialog(){
		isExitDialogShown = true;
		// Pause the game and music
		gamePaused = true;
		pausebutton.setVisible(false);
		hidePauseText();
		parallaxBackground.speed.x = 0;
		if(musicOn)
	             assetManager.get(gameMusicString, Music.class).pause();
		exitDialog.show(stage);
	}
	
	private void hideExitDialog(){
		// Goes at once, with no fade: renderUI never acts the stage, so a fade would never end
		exitDialog.hide(null);
		pausebutton.setVisible(true);
		isExitDialogShown = false;
		showPauseText();
	}
	
	@Override
	public void show() {
		
	}

	private void updateHero(float deltaTime){
		if(!killInitiated){
			hero.stateTime += deltaTime;
	       if(!Gdx.input.isTouched() && !Gdx.input.isKeyPressed(Input.Keys.UP)){
	            if(gamePaused){
	            	;
	            }else{
	    	       hero.state = Hero.State.Descent;
	    	       hero.position.y -= DESCENTSPEED * deltaTime;
	    	    }
	        }else{
	          // If game was paused start it
				if(gamePaused && !isExitDialogShown){
					gamePaused = false;
					hidePauseText();
					parallaxBackground.speed.x = bgspeed;
					if(musicOn)
						assetManager.get(gameMusicString, Music.class).play();
				}else if(!isExitDialogShown){
					hero.position.y += ASCENTSPEED * deltaTime; 
					hero.state = Hero.State.Ascent;
				}
	       }
	       
	       // Level completed when hero has crossed the end of the scene
	       if(hero.position.x + heroPadding > SCENELENGTH ){
	    	   gameEnd = true;
	       }
	       // Update the rectangle which tracks the hero position
			//update it always to prevent a boolean check
	       hero.heroRect.setX(hero.position.x);
	       hero.heroRect.setY(hero.position.y);
	    // Change the position of heroAsset
	       heroP.setPosition(hero.position.x + xPadding, hero.position.y + yPadding); 
		 // Checking Collission
			for(Villian villian:villians){
				// Villians within the first xCheckStart cells are always checked. Others are
				// checked only from 5 cells behind to 10 cells ahead of the hero, which keeps the
				// polygon tests per frame small.
				if(villian.getX() < xCheckStart || 
						(villian.getX() > hero.position.x - xCheckStart && villian.getX() < hero.position.x + xCheckEnd))
				{
						// A hit returns at once, so rewards are not collected in the frame the
						// hero dies.
						if (Intersector.overlapConvexPolygons(villian.getPolyVillian(), heroP)) {
					    	InitiateKill();
					    	return;
				    	}
				    } 
				}
	       // Now the hero needs to Collect Rewards
		  // Check full rectangular regions
			// Collect Coins
			// check x-1, x+1 for vandors
			int endX = (int)(hero.position.x + Hero.WIDTH);
     		// startX equals endX, so this first pass looks only at the column under the hero's
     		// front edge, from its bottom row to its top row.
     		int startX = endX;
			int startY = (int)hero.position.y;
			int endY = (int)(hero.position.y + Hero.HEIGHT );
 			for(int y = startY; y <= endY; ++y){
 				for(int x = startX; x <= endX ; ++x){
 					// Only one pickup is handled per frame: each branch returns, so two coins
 					// touched together are taken on consecutive frames.
 					if(rewardItems[x][y] == Reward.REWARD_COIN){
 						gameLayer.setCell(x, y, null);
 						rewardItems[x][y] = Reward.REWARD_NONE;
 						score+=100;
  	                    if(soundOn)
  	                      assetManager.get(coinString, Sound.class).play();
 						// A return here also skips the door scan below for this frame.
 						return;
 					}else if(rewardItems[x][y] > Reward.REWARD_COIN && rewardItems[x][y] < Reward.DOOR_RED){
 						// If a key has been found then remove the key cells
 						gameLayer.setCell(x, y, null);
 						// A key spans three cells, so its neighbours on both sides are cleared
 						// too. If the key is in column 0 or the last column, x - 1 or x + 1 falls
 						// outside rewardItems.
 						gameLayer.setCell(x + 1, y , null);
 						gameLayer.setCell(x - 1, y , null);
 						// Update key in hand
 						switch(rewardItems[x][y])
 						{
 						// Red key
 						case 2:keyInHand = Reward.KEY_RED;break;
 						// Green Key
 						case 3:keyInHand = Reward.KEY_GREEN;break;
 						// Blue Key
 						case 4:keyInHand = Reward.KEY_BLUE;break;
 						// Yellow Key
 						case 5:keyInHand = Reward.KEY_YELLOW;break;
 						}
 						// update map 
 						rewardItems[x][y] = Reward.REWARD_NONE;
 						rewardItems[x + 1][y] = Reward.REWARD_NONE;
 						rewardItems[x - 1][y] = Reward.REWARD_NONE;
 						return;
 					}else if(rewardItems[x][y] > Reward.KEY_YELLOW){
 						// Hit a door
 						rewardItems[x][y] = Reward.REWARD_NONE;
 						InitiateKill();
 						return;
 					}
 				}
 			}
 			// Check the row in the direction of movement
 			// Ascent entails upwards collission check
 			startX = (int)hero.position.x;
			switch( hero.state ){
				case Ascent:				
					endY = (int)(hero.position.y+ Hero.HEIGHT);
					startY = endY;break;
				default: 
					endY = (int)hero.position.y;
					startY = endY ;break;
			}
 			endX = (int)(hero.position.x + Hero.WIDTH);
 			for(int y = startY; y <= endY; ++y){
 				for(int x = startX; x <= endX ; ++x){
 					if(rewardItems[x][y] == Reward.REWARD_COIN){
 						gameLayer.setCell(x, y, null);
 						rewardItems[x][y] = Reward.REWARD_NONE;
 						score+=100;
  	                    if(soundOn)
  	                      assetManager.get(coinString, Sound.class).play();
 						return;
 					}else if(rewardItems[x][y] > Reward.REWARD_COIN && rewardItems[x][y] < Reward.DOOR_RED){
 						// If a key has been found then remove the key cells
 						gameLayer.setCell(x, y, null);
 						gameLayer.setCell(x + 1, y , null);
 						gameLayer.setCell(x - 1, y , null);
 						// Update key in hand
 						switch(rewardItems[x][y])
 						{
 						// Red key
 						case 2:keyInHand = Reward.KEY_RED;break;
 						// Green Key
 						case 3:keyInHand = Reward.KEY_GREEN;break;
 						// Blue Key
 						case 4:keyInHand = Reward.KEY_BLUE;break;
 						// Yellow Key
 						case 5:keyInHand = Reward.KEY_YELLOW;break;
 						}
 						// update map 
 						rewardItems[x][y] = Reward.REWARD_NONE;
 						rewardItems[x + 1][y] = Reward.REWARD_NONE;
 						rewardItems[x - 1][y] = Reward.REWARD_NONE;
 						return;
 					}else if(rewardItems[x][y] > Reward.KEY_YELLOW){
 						// Hit a door
 						rewardItems[x][y] = Reward.REWARD_NONE;
 						InitiateKill();
 						return;
 					}
 				}
 			}
 			
			// Use the key in hand to open matching doors ahead
			if(keyInHand != Reward.REWARD_NONE){
				int doorCounter = 0;
				for(int i = startX; i < startX + 28; ++i){
					boolean isDoor = false;
					for(int j = 0; j < SCENEHEIGHT; ++j ){
						if(rewardItems[i][j] > Reward.KEY_YELLOW){
	 						if(keyInHand == Reward.KEY_RED && rewardItems[i][j] == Reward.DOOR_RED){
	 							isDoor = true;
	 							rewardItems[i][j] = Reward.REWARD_NONE;
	 							gameLayer.setCell(i, j, null);
	 						}else if(keyInHand == Reward.KEY_GREEN && rewardItems[i][j] == Reward.DOOR_GREEN){
	 							isDoor = true;
	 							rewardItems[i][j] = Reward.REWARD_NONE;
	 							gameLayer.setCell(i, j, null);
	 						}else if(keyInHand == Reward.KEY_BLUE && rewardItems[i][j] == Reward.DOOR_BLUE){
	 							isDoor = true;
	 							rewardItems[i][j] = Reward.REWARD_NONE;
	 							gameLayer.setCell(i, j, null);
	 						}else if(keyInHand == Reward.KEY_YELLOW && rewardItems[i][j] == Reward.DOOR_YELLOW){
	 							isDoor = true;
	 							rewardItems[i][j] = Reward.REWARD_NONE;
	 							gameLayer.setCell(i, j, null);
	 						}
						}
					}
					if(isDoor){
						doorCounter++;
					}
					if(doorCounter == 3){
						keyInHand = Reward.REWARD_NONE;
						break;
					}
				}
				keyInHand = Reward.REWARD_NONE;
		}
	}else{
		// Hero was hit, let it fall
		hero.position.y -= DESCENTSPEED * deltaTime;
		hero.stateTime += deltaTime;
	}
}
	
	@Override
	public void render(float deltaTime) {
		
			// Lets soak in the scenary
			parallaxBackground.render(deltaTime);
			// Move the hero 
			// Change state of hero according to user Input
			// Update hero stateTime
			updateHero(deltaTime);
			// Update villians always
			updateVillians(deltaTime);
			// Update score screen always
			updateScore();
			// Once gameEnd is set, the score screen is set every frame until this screen is
			// replaced.
			if(gameEnd){
				// Level completed, show score screen
				ScoreScreen scoreScreen = new ScoreScreen( 
					controller, levelNumber, score, totalScore );
				controller.setScreen(scoreScreen);
			}else{
			  // Move if the game is not paused at all
			  if(!gamePaused)
				camera.position.x += ENGINESPEED * deltaTime;
			  // Always update the camera
			  camera.update(false);
			  // The hero's x always follows the camera, heroPadding cells behind its centre, so
			  // horizontal movement comes only from the camera.
			  hero.position.x = camera.position.x - heroPadding;
			  // Render the map
			  renderer.setView(camera);
		      renderer.render();
			  
			  // Render the objects only if the game is not in paused mode
			  if(!gamePaused)
		  		  renderShapes(deltaTime);
		  	  // Always render the hero, in case pause is in order
			  renderHero(deltaTime);
			  // Render UI
			  renderUI();
			} 
	}
	
	private void renderUI(){
		batch.begin();
		stage.draw();
		batch.end();
	}
	
	private void renderHero(float deltaTime){
    	renderer.getBatch().begin();
	      // based on current state simply pick an animation and draw
		  switch( hero.state){
    	      case Descent: 
         	   renderer.getBatch().draw( descent.getKeyFrame(hero.stateTime), hero.position.x, hero.position.y, Hero.WIDTH, Hero.HEIGHT);
        	   break;
		      case Ascent :            
   	          renderer.getBatch().draw( ascent.getKeyFrame(hero.stateTime), hero.position.x, hero.position.y, Hero.WIDTH, Hero.HEIGHT);
   	          break;  
		      default:
		 	 renderer.getBatch().draw( explode.getKeyFrame(hero.stateTime), hero.position.x, hero.position.y, Hero.WIDTH, Hero.HEIGHT);
		  } 
    	renderer.getBatch().end();
		
	}
	private void renderShapes(float delta){
		// Move and draw the weapons that are active at the hero position
		renderer.getBatch().begin();
		for (WeaponObject weapon: smartWeapons) {
			if( hero.position.x > weapon.getFireAt() && hero.position.x < weapon.getEndAt() ){
			// Play sound when new weapon appears
			// Play sound for newer group of flyup weapons
			// that have to be played when any of just fireAt has been revealed
			if(soundOn){
				// The sound is checked only while the truncated hero x equals fireAt.
				// playFireSound drops repeats at the same x, so a group of weapons sharing fireAt
				// plays one sound.
				if( (int) hero.position.x==weapon.getFireAt() )
				playFireSound((int) hero.position.x);
			}
			// Move the object
			if(weapon.getType().equals("left"))
		 		weapon.getRectangle().x -= firingVelocity*delta;
			else if(weapon.getType().equals("down"))
				weapon.getRectangle().y -= firingVelocity*delta;
			else if(weapon.getType().equals("right"))
				weapon.getRectangle().x += firingVelocity*delta;
			else if(weapon.getType().equals("up"))
				weapon.getRectangle().y += firingVelocity*delta;
			else if(weapon.getType().equals("upl")){
				weapon.getRectangle().x -= (halfFiringVelocity)*delta;
				weapon.getRectangle().y += (halfFiringVelocity)*delta;
			}else if(weapon.getType().equals("upr")){
				weapon.getRectangle().x += (halfFiringVelocity)*delta;
				weapon.getRectangle().y += (halfFiringVelocity)*delta;
			}else if(weapon.getType().equals("downr")){
				weapon.getRectangle().x += (halfFiringVelocity)*delta;
				weapon.getRectangle().y -= (halfFiringVelocity)*delta;
			}else if(weapon.getType().equals("downl")){
				weapon.getRectangle().x -= (halfFiringVelocity)*delta;
				weapon.getRectangle().y -= (halfFiringVelocity)*delta;
			}else if(weapon.getType().equals("flyup")){
		    	// if weapon is flyup check if the weapons deltaPos is < than 
				// user specified delta pos
				// if so elevate the rockets/missiles until delta limit is reached
				// if delta pos is > max limit then dont move it
		    	if(weapon.getDelta() < weapon.getMaxDelta()){
	    			weapon.getRectangle().y += firingVelocity*delta;
	    			weapon.delta += firingVelocity*delta;}
			}
			// Render the object once movement has completed
			renderer.getBatch().draw(furnace.getKeyFrame(hero.stateTime), weapon.getRectangle().x, weapon.getRectangle().y, weapon.getRectangle().width, weapon.getRectangle().height);
			// Also check for collision inwards
			if(weapon.getRectangle().overlaps(hero.heroRect)){
				// Collission causes hero to get destroyed
				InitiateKill();
			}
		}
		}
		renderer.getBatch().end();
		// Render villians polygons
		/////////////////////////////////
		// Draw Key Collission Objects //
		/////////////////////////////////
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		for (Villian villian:villians){
			if(testShapeMode && villian.getVillianType() == Villian.VILLIANTYPE_STATIC){
			       if(villian.getX() < xCheckStart ||
			    		                                                        (hero.position.x > villian.getX() - xCheckStart && 
			    		                                                         hero.position.x < villian.getX() + xCheckEnd ))
				      shapeRenderer.polygon(villian.getPolyVillian().getTransformedVertices());}
			else if(villian.getVillianType() == Villian.VILLIANTYPE_ROTATING){
					 if(hero.position.x > villian.getX() - xRCheckStart && hero.position.x < villian.getX() + xRCheckEnd){
				          shapeRenderer.polygon(villian.getPolyVillian().getTransformedVertices());
				}
			}
		}
	

	   // Draw hero's collission hidden shapes
	   if(testShapeMode)
	       shapeRenderer.polygon(heroP.getTransformedVertices());

       shapeRenderer.end();
		
	}
	private void updateVillians(float deltaTime){
		for (Villian villian:villians){
			if(villian.getVillianType() == Villian.VILLIANTYPE_ROTATING && villian.getX() > hero.position.x - xRCheckStart && villian.getX() < hero.position.x + xRCheckEnd){
				villian.getPolyVillian().rotate(villian.getSpeed() * deltaTime);			
			}
		}
	}
private void updateScore(){
	scoreLabel.setText("" + score);
}	

private void showPauseText(){
	pausetextLabel.setText("Touch screen to begin."); 
	parallaxBackground.speed.x = 0;
}

private void hidePauseText(){
	pausetextLabel.setText("");
}

public void playFireSound(int position){
	// Plays only when the position differs from the last one played.
	if(playingAt != position){
		playingAt = position;
	    assetManager.get(fireString, Sound.class).play();
	}
}
	/////////////////////////////////////////////////
	// Rewards Map
	/////////////////////////////////////////////////
private void RewardsMap()
{
	// Indexed [x][y] in cells, matching the map layer. Every lookup in updateHero must stay within
	// these bounds, so a map must leave room past SCENELENGTH for the 28 columns scanned ahead for
	// doors.
	rewardItems = new int[gameLayer.getWidth()][gameLayer.getHeight()] ;
	// SCENELENGTH is a static that is reset from the map here, so the level ends one scene width
	// (30 cells) before the last column. Example: a 230 cell wide map ends when hero x +
	// heroPadding passes 200.
	SCENELENGTH = gameLayer.getWidth() - SCENEWIDTH; 	                         
	// Each cell takes only the first property that matches, in this order, so a tile marked both
	// "reward" and "furnace" counts as a coin. Only coins add to totalScore, at 100 each, the same
	// as collecting one.
	for(int y = gameLayer.getHeight()-1 ; y >= 0 ; --y )
		  for(int x = 0 ; x < gameLayer.getWidth() ; ++x )
				{						
					if(gameLayer.getCell(x,y) != null){
		
						if ( gameLayer.getCell(x, y).getTile().getProperties().containsKey("reward")) { 
					       // Add to the score
							totalScore += 100;
							rewardItems[x][y] = Reward.REWARD_COIN;
							// Animate the coin
							gameLayer.getCell(x, y ).setTile(coinsAnimation);
					    }
						// Lets check if a furnace is there
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("furnace"))
						{
							// Animate the furnace
							gameLayer.getCell(x, y).setTile(furnaceAnimation);
						}
						// Lets check if a key is there
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("keyred"))
						{
							// A red key has been found, write it to the rewards map
							rewardItems[x][y] = Reward.KEY_RED;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("keygreen"))
						{
							// A green key has been found, write it to the rewards map
							rewardItems[x][y] = Reward.KEY_GREEN;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("keyblue"))
						{
							// A blue key has been found, write it to the rewards map
							rewardItems[x][y] = Reward.KEY_BLUE;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("keyyellow"))
						{
							// A yellow key has been found, write it to the rewards map
							rewardItems[x][y] = Reward.KEY_YELLOW;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("doorred"))
						{
							// A reddoor is in place
							rewardItems[x][y] = Reward.DOOR_RED;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("doorgreen"))
						{
							// A green door has been found
							rewardItems[x][y] = Reward.DOOR_GREEN;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("doorblue"))
						{
							// A blue door has been found 
							rewardItems[x][y] = Reward.DOOR_BLUE;
						}
						else if(gameLayer.getCell(x, y).getTile().getProperties().containsKey("dooryellow"))
						{
							// A yellow door has been found
							rewardItems[x][y] = Reward.DOOR_YELLOW;
						}					
					}
				}
			}	
	///////////////////////////////////////////////////////////
	// End Rewards Map
	///////////////////////////////////////////////////////////
	private void InitiateKill(){ 
		// Runs once per life: killInitiated stays true, so later hits from villians, doors or
		// weapons in the same fall add no second sound or timer. In testMode nothing happens at
		// all.
		if(!killInitiated && !testMode){
			hero.state = Hero.State.Explode;
			killInitiated = true;
   	        if(soundOn)
		      assetManager.get(expString, Sound.class).play();
			// Schedule retry screen
			retryTask = Timer.schedule(new Timer.Task() {
				@Override
	            public void run(){
	            	RetryScreen retryMenu = new RetryScreen( 
	            		controller, levelNumber );
	            	controller.setScreen(retryMenu);
	            }
			}, 1.5f);
		}
	}
	@Override
	public void resize(int width, int height) {
	
	}
	
	@Override
	public void dispose() {
		// A crash's retry screen is not shown once this screen is left, e.g. by the pause dialog's Exit
		if(retryTask != null)
			retryTask.cancel();
		renderer.getMap().dispose();
		renderer.dispose();
		stage.dispose();
		batch.dispose();	
		shapeRenderer.dispose();
		assetManager.dispose();
	}	

	@Override
	public void hide() {
		// Hiding this screen frees everything it owns, so it cannot be shown again.
		dispose();

	}
	
	@Override
	public void pause() {
		gamePaused = true;
		showPauseText();
		if(musicOn){
             assetManager.get(gameMusicString, Music.class).pause();
		}
	}
	
	@Override
	public void resume() {
		// Managed assets can be reloaded after the context is lost, so loading is finished before
		// the music is used. The game then resumes into the pause dialog.
		assetManager.finishLoading();
		showExitDialog();
	}
	
	/////////////////////////////////////////////////////////////////
	//Hero Related Objects and variables
	///////////////////////////////////////////
	static class Hero {

	// Position and dimension fields
		final Vector2 position = new Vector2();
		static float WIDTH;
		static float HEIGHT;		
	// State fields
		enum State{
			Explode, Descent, Ascent
		}
		State state = State.Descent;
		float stateTime = 0;
	// Rectangle to check collission
		final Rectangle heroRect = new Rectangle(position.x, position.y,
				WIDTH,
				HEIGHT);
	// Polygon
		final Polygon heroPoly = new Polygon();
	
	}

}
