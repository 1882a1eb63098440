/*
 * Builds the whole game in create. It queues every UI atlas, font, music, sound, car model and
 * scene model on one AssetManager and blocks until they are loaded. It then reads gold, controls,
 * sound and the garage cars from the "CAR" preferences and opens the menu on MainScreen. Gold,
 * preferences, the asset manager and the model lists are static, so they are reached without a
 * MyGame reference; the helpers that use assetManager or preferences work only after create has
 * set them.
 */
package com.galnovan.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.galnovan.ad.AdCallback;
import com.galnovan.game.entity.CarEntity;
import com.galnovan.game.screens.MainScreen;
import com.galnovan.game.screens.MainStage;

import world.CarInstance;

/**
 * The game: loads every asset, restores the gold, the cars and the settings, then shows the menu.
 */
public class MyGame extends Game {

	public static final int TARGET_WIDTH = 800;
	public static final int TARGET_HEIGHT = 480;
	/**
	 * Speeds are km/h and a unit is a metre: moveBy(speed * KM, .., HR) moves speed km in an hour.
	 */
	public static final float KM = 1000f;
	public static final float HR = 3600f;

	/**
	 * Null until create builds it and queues every asset on it.
	 */
	public static AssetManager assetManager;
	public static Preferences preferences;
	public static int gold;
	public static CarInstance playerCar;
	/** Instances out of the scene, kept for reuse. */
	public static Array<CarInstance> idleActor3dArray = new Array<CarInstance>();
	/**
	 * Filled by the static block below.
	 */
	public static Array<String> modelPathArray = new Array<String>();
	/** Per map, the scene models a road is built from. */
	public static Array<String[]> sceneNameArray = new Array<String[]>();
	/** Car model index of each garage car. */
	public static int[] candidate = { 0, 3, 6, 10, 14, 15 };

	static {
		// Index 0 holds g3d/car_1.g3db, so a model index is one less than the file number: index 6
		// is car_7.
		for (int i = 1; i <= 17; i++) {
			modelPathArray.add("g3d/car_" + i + ".g3db");
		}
		// Four maps of two scenes each: map 1 gives scene1_1 and scene1_2, map 4 gives scene4_1
		// and scene4_2.
		for (int i = 1; i <= 4; i++) {
			sceneNameArray.add(new String[] { "scene" + i + "_1", "scene" + i + "_2" });
		}
	}

	/**
	 * Each name n becomes ui/nUI/nUI.atlas in create: "Shop" loads ui/ShopUI/ShopUI.atlas.
	 */
	private static final String[] UI = { "Menu", "Set", "Mode", "Theme", "Select", "Gold", "Shop", "Pause", "Score" };
	/**
	 * Loaded as streamed Music from sound/; create itself fetches only background1, as bgMusic.
	 */
	private static final String[] MUSIC = { "background_ui.ogg", "background1.ogg", "background2.ogg" };
	/**
	 * Loaded as Sound, each under sound/, with names used exactly as written here.
	 */
	private static final String[] SOUNDS = { "car_start.mp3", "car_crash2_short.wav", "car_horn1_v2.wav", "car_horn2_v2.wav",
			"car_impact1_v2.wav", "Car_pass_02_v3.wav", "car_skid1_short_v2.wav" };

	/**
	 * Garage car in use; getCandidateId maps it to a model index through candidate.
	 */
	public int carId;
	public Array<CarEntity> carEntityArray;
	/** 1 endless one-way, 2 endless two-way, 3 time trial, 4 free mode. */
	public int mode = 1;
	public boolean accAuto;
	public boolean touch = true;
	public boolean soundOn = true;
	public boolean musicOn = true;
	public Music uiMusic;
	public Music bgMusic;
	public Sound carStartSound;
	public int sceneNum;
	public MainScreen mainScreen;
	public final AdCallback adCallback;
	private final RequestHandler requestHandler;

	public MyGame(RequestHandler requestHandler, AdCallback adCallback) {
		this.requestHandler = requestHandler;
		this.adCallback = adCallback;
	}

	/**
	 * Valid only for 0 to 5, the six entries of candidate; car 2 gives model 6, which is
	 * car_7.g3db.
	 */
	public static int getCandidateId(int carId) {
		return candidate[carId];
	}

	/**
	 * Saves at once, then posts the label update to the render thread. The label shows gold as it
	 * is when the runnable runs.
	 */
	public static void addGold(int amount) {
		gold += amount;
		saveGold();
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				MainStage.getGoldText().setText(String.valueOf(gold));
			}
		});
	}

	/**
	 * Needs preferences set by create; flush writes the value right away.
	 */
	public static void saveGold() {
		preferences.putInteger("gold", gold);
		preferences.flush();
	}

	/**
	 * Standard source-alpha blending on every material, so the instance's alpha makes it
	 * see-through.
	 */
	public static void setAlpha(CarInstance instance) {
		for (Material material : instance.materials) {
			material.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
		}
	}

	/**
	 * Sets value as the alpha-test threshold on every material of the instance.
	 */
	public static void setAlphaTest(CarInstance instance, float value) {
		for (Material material : instance.materials) {
			material.set(FloatAttribute.createAlphaTest(value));
		}
	}

	@Override
	public void create() {
		// The back key reaches the game instead of leaving the app directly.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		assetManager = new AssetManager();
		for (String name : UI) {
			assetManager.load("ui/" + name + "UI/" + name + "UI.atlas", TextureAtlas.class);
		}
		assetManager.load("common/MainScreen.atlas", TextureAtlas.class);
		assetManager.load("common/PlayScreen.atlas", TextureAtlas.class);
		assetManager.load("data/impact.fnt", BitmapFont.class);
		for (String name : MUSIC) {
			assetManager.load("sound/" + name, Music.class);
		}
		for (String name : SOUNDS) {
			assetManager.load("sound/" + name, Sound.class);
		}
		for (String path : modelPathArray) {
			assetManager.load(path, Model.class);
		}
		for (String[] scenes : sceneNameArray) {
			for (String scene : scenes) {
				assetManager.load("g3d/" + scene + ".g3db", Model.class);
			}
		}
		assetManager.load("g3d/common.g3db", Model.class);
		assetManager.load("g3d/shadow.png", Texture.class);
		// Blocks until every queued asset is loaded, so each assetManager.get that follows finds
		// its asset ready.
		assetManager.finishLoading();

		preferences = Gdx.app.getPreferences("CAR");
		// A first run starts with 1000 gold and the defaults given in these reads.
		gold = preferences.getInteger("gold", 1000);
		accAuto = preferences.getBoolean("auto", false);
		touch = preferences.getBoolean("touch", true);
		soundOn = preferences.getBoolean("sound", true);
		musicOn = preferences.getBoolean("music", true);
		// The garage is stored as a JSON array of CarEntity under "car". Without it, six cars are
		// built from speed, handling, braking and price; the two priced 0 start unlocked, the
		// others locked.
		if (preferences.contains("car")) {
			carEntityArray = new Json().fromJson(Array.class, CarEntity.class, preferences.getString("car"));
		} else {
			carEntityArray = new Array<CarEntity>();
			carEntityArray.add(new CarEntity(80, 60, 60, 0));
			carEntityArray.add(new CarEntity(90, 50, 50, 0));
			carEntityArray.add(new CarEntity(90, 70, 60, 20000));
			carEntityArray.add(new CarEntity(100, 70, 70, 40000));
			carEntityArray.add(new CarEntity(110, 80, 80, 80000));
			carEntityArray.add(new CarEntity(120, 90, 90, 150000));
		}

		// The race stops this at its end, also when music is off and it never played.
		bgMusic = assetManager.get("sound/background1.ogg");
		mainScreen = new MainScreen(this);
		// The menu is set up on the stage before setScreen makes MainScreen current.
		mainScreen.stage.initMenu();
		setScreen(mainScreen);
	}

	public RequestHandler getRequestHandler() {
		return requestHandler;
	}

	public void gotoScreen(Screen screen) {
		setScreen(screen);
	}

	public boolean hasEnoughGold(int price) {
		return gold >= price;
	}

	/**
	 * Neither checks the balance nor saves: a price of 1500 with 1000 gold leaves -500, and the
	 * change is not stored unless saveGold runs.
	 */
	public void consumeGold(int price) {
		gold -= price;
	}
}
