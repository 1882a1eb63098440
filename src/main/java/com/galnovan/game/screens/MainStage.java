/*
 * Builds the game's menu screens on one scene2d Stage: main menu, mode choice, theme/map choice,
 * car selection, shop, settings, pause, score and a purchase-confirmation dialog. Each screen
 * comes from a CocoStudio layout that is loaded through a shared atlas list. Each init method
 * turns its layout into a Group and adds it to the stage. The menu, mode, settings and theme
 * methods clear the stage first, while the others add on top of what is shown. Each then looks up
 * named actors and replaces their listeners with listener objects that get this stage. The
 * car-selection screen is drawn from the CarEntity picked by game.carId and redrawn by
 * resetSelect, and writeJson saves every car to preferences. Gold is shown through one static
 * label that moves between groups, and the shop's sale list and message label are static so
 * refreshAfterPay can credit a purchase without an instance.
 */
package com.galnovan.game.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnovan.game.MyGame;
import com.galnovan.game.entity.CarEntity;

import java.util.ArrayList;
import java.util.List;

import ui.animation.AnimationDrawable;
import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

// ===================================================================================
/**
 * MainStage 是游戏的核心 ui 控制类，包括加载 ui 资源以及每一个 ui 组件的实例化
 * 
 * @see Stage
 */
public class MainStage extends Stage {

	// ------------------------------------------------
	CarEntity carEntity; // 存储车的状态

	/**
	 * Scratch list of atlases handed to each CocoStudioUIEditor; every loader clears it and adds
	 * only its own atlas before building, so the list holds one atlas at a time.
	 */
	public static List<TextureAtlas> textureAtlasList = new ArrayList<TextureAtlas>();

	/**
	 * Each editor/group pair below holds a loaded layout and the Group built from it; the
	 * settings, shop, select and ginfo pairs are built once and reused, while the others are
	 * rebuilt on every init call.
	 */
	public CocoStudioUIEditor menuEditor;
	public Group menuGroup;
	public CocoStudioUIEditor selectEditor;
	public Group selectGroup;
	public CocoStudioUIEditor shopEditor;
	public Group shopGroup;
	public CocoStudioUIEditor scoreEditor;
	public Group scoreGroup;
	public CocoStudioUIEditor setEditor;
	public Group setGroup;
	public CocoStudioUIEditor pauseEditor;
	public Group pauseGroup;
	public CocoStudioUIEditor modeEditor; // choose mode
	public Group modeGroup;
	public CocoStudioUIEditor themeEditor; // choose theme or map
	public Group themeGroup;
	public CocoStudioUIEditor ginfoEditor; // purchase confirmation dialog
	public Group ginfoGroup;
	public Image logoImage;
	/**
	 * Top-left position of the animated logo, worked out from the logo's own size in initMenu.
	 */
	private float logoX = 0;
	private float logoY = 0;

	/**
	 * Images laid over the settings panel by handleSetGroup, both using the "green" region.
	 */
	private Image musicImage;
	private Image soundImage;

	// ----------------几个 group--------------------------------------------------------------
	public Group lastGroup;
	// ----------------几个 PlayScreen---------------------------------------------------------
	public SelectScreen selectScreen = null; // 关于车系统的屏幕
	/**
	 * Static, so every MainStage shares whichever game object was passed to the most recent
	 * constructor call.
	 */
	public static MyGame game; // 游戏管理对象
	// -----------------select car var------------------------------------------------------------
	// Skin
	private Skin skin;
	/**
	 * Lock overlay and buy button for a car whose clocked flag is 1; resetSelect shows them
	 * together with carPrice and disables play.
	 */
	Actor carBuy; // car unlock
	Actor carClocked; // image of car can be clocked
	private Actor wheels;
	private Actor upgrade;
	Actor paint;
	Actor dot;
	/**
	 * Seven slots each for wheels and colours; index i maps to the layout actors "luntai(i+1)" and
	 * "yanse(i+1)", so slot 0 is "luntai1"/"yanse1".
	 */
	Actor[] luntai = new Actor[7];
	Actor[] color = new Actor[7];
	Image[] luntaiLock = new Image[7]; // wheel lock
	Image[] colorLock = new Image[7]; // color lock
	Image[] colorPrice = new Image[7]; // background to color price label
	Label[] colorPriceLabel = new Label[7]; // color price
	Image[] luntaiPrice = new Image[7]; // background to wheel price label
	Label[] luntaiPriceLabel = new Label[7];
	/**
	 * Three upgrade-price labels, in order speed, handling, braking, each under the matching
	 * jinengjiaqian button.
	 */
	Label[] jinengPrice = new Label[3];
	private TextureRegion lockTextureRegion; //  lock 
	private TextureRegion priceTextureRegion; // background to price label
	private TextureRegion selectedTextureRegion; // selected wheel
	/**
	 * Numeric stat readouts, refreshed from carEntity by initSelect and resetSelect.
	 */
	Label speedText;
	Label handlingText;
	Label brakingText;
	Label carPrice; // car price

	// buttons
	/**
	 * jinengjiaqian : increase
	 */
	Button jinengjiaqian1;
	/**
	 * jinengjiaqian : increase
	 */
	Button jinengjiaqian2;
	/**
	 * jinengjiaqian : increase
	 */
	Button jinengjiaqian3;
	/**
	 * Arrow buttons that move through MyGame.candidate; initSelect disables the left one at carId
	 * 0 and the right one at the last candidate.
	 */
	Button leftSelect;
	Button rightSelect;
	Button speedHandle;
	Button handling;
	Button braking;
	Button play;
	Button snowTheme;
	Button desertTheme;

	// -----------------select car var end----------------------------------------------------------

	// ----------------商店-----------------------------------------------------------------------
	public int shopIndex = 1;
	// label
	static Label goldText;
	/**
	 * Created anew by each initShop call, so refreshAfterPay writes to the label of the most
	 * recent shop build; it is null until initShop has run.
	 */
	private static Label msgLabel;

	// image
	Image proceedImage; // speed
	/**
	 * Stat bars (proceed/handling/braking images) and their end caps; each cap is placed at the
	 * bar's x plus the bar's width so it follows the bar's right end.
	 */
	Image handlingImage;
	Image brakingImage;
	private TextureRegion proceedTextureRegion;
	private TextureRegion proceedEndTextureRegion;
	Image proceedEndImage;
	Image handlingEndImage;
	Image brakingEndImage; // braking

	/**
	 * Shop offers filled once from SaleItemList; refreshAfterPay reads an entry's x as the gold
	 * amount to credit.
	 */
	private static Array<Vector2> saleArray = new Array<Vector2>();

	// ----------------商店 end-----------------------------------------------------------------------

	// ----------------设置--------------------------------------------------------------------------

	Actor musicOn;
	/**
	 * Toggle actors for the settings panel; in each pair handleSetGroup shows exactly one side
	 * according to the game's stored setting.
	 */
	Actor musicOff;
	Actor soundOn;
	private Actor soundOff;
	Actor touch;
	Actor tilt;
	Actor manual;
	Actor auto;

	// ----------------设置 end-----------------------------------------------------------------------

	// other var
	String infoText = "";
	/**
	 * Preferences named "CAR", opened by initTheme to read the snow and desert unlock flags.
	 */
	Preferences gamePreferences;
	boolean listener = false;

	// ---------------------幕--------------------------------------------------------------------
	public MainStage(MyGame game, Viewport viewport) {
		super(viewport);
		// Writes the static field, so this instance and every other MainStage now share this game.
		MainStage.game = game;
	}

	/**
	 * Lazily creates the single shared gold label, so every screen that shows gold moves this same
	 * actor into its group.
	 */
	public static Label getGoldText() {
		if (goldText == null) {
			// setScale changes the font's shared data, so every label drawn with impact.fnt is
			// affected, not just this one; the label then scales by 0.6 on top of that.
			BitmapFont bitmapFont = MyGame.assetManager.get("data/impact.fnt");
			bitmapFont.getData().setScale(0.5f);
			goldText = new Label("", new LabelStyle(bitmapFont, Color.ORANGE));
			goldText.setFontScale(0.6f);
		}
		return goldText;
	}

	public static void refreshAfterPay(int index) {
		// Credits the gold amount stored in the sale entry's x, then shows it; e.g. an entry at
		// index 2 with x 5000 adds 5000 gold and prints "(5000 added)".
		int gold = (int) saleArray.get(index).x;
		MyGame.addGold(gold);
		msgLabel.setText("Bought successfully (" + (int) saleArray.get(index).x + " added)");
		msgLabel.clearActions();
		// The color action sets all four channels at once, so the message shows at full opacity in
		// red straight after the alpha(0) step, then fades out over 10 seconds.
		msgLabel.addAction(sequence(alpha(0f), color(Color.RED), fadeOut(10f)));
		// Shows the updated total on the shared label so whichever screen holds it is current.
		getGoldText().setText(String.valueOf(MyGame.gold));
	}

	/** 刷新选车界面 */
	final void resetSelect() {

		// Default unlock pattern for a car with no saved colours: 7 entries, indices 0–3 unlocked
		// (1) and 4–6 locked (0); the wheel list is appended in the same loop, so it gets the same
		// pattern only if it starts empty.
		if (carEntity.colorsClock == null || carEntity.colorsClock.size == 0) {
			carEntity.colorsClock = new Array<Integer>();
			for (int i = 0; i < 7; i++) {
				if (i < 4) {
					carEntity.colorsClock.add(1);
					carEntity.wheelsClock.add(1);
				} else {
					carEntity.colorsClock.add(0);
					carEntity.wheelsClock.add(0);
				}
			}
		}
		// Colours are 1-based, and the selection frame below reads color[carEntity.color - 1], so
		// a colour of 0 is turned into 1 to keep that index from being -1.
		if (carEntity.color == 0) {
			carEntity.color = 1;
		}

		// clocked == 1 marks a locked car: show its lock, buy button and price, and block play
		// until it is bought.
		if (carEntity.clocked == 1) {
			carClocked.setVisible(true);
			carBuy.setVisible(true);
			carPrice.setVisible(true);
			carPrice.setText(String.valueOf(carEntity.carPrice));
			play.setDisabled(true);
		} else {
			carClocked.setVisible(false);
			carBuy.setVisible(false);
			carPrice.setVisible(false);
			play.setDisabled(false);
		}

		if (carEntity.clocked == 0) { // clocked off
			selectedImage.setVisible(true);
		} else {
			selectedImage.setVisible(false);
		}
		// Centres the 62-px selection frame on the chosen colour swatch; the 30-px shift puts its
		// left edge near the swatch centre minus half its width.
		selectedImage.setPosition(color[carEntity.color - 1].getX(Align.center) - 30, 350);

		// Swatches show only on an unlocked car, and a swatch's lock and price only when that
		// colour is locked and the car itself is not.
		for (int i = 0; i < carEntity.colorsClock.size; i++) {
			if (carEntity.clocked == 0) {
				color[i].setVisible(true);
			} else {
				color[i].setVisible(false);
			}
			if (carEntity.colorsClock.get(i) == 0 && carEntity.clocked == 0) {
				colorLock[i].setVisible(true);
				colorPrice[i].setVisible(true);
				colorPriceLabel[i].setVisible(true);
			} else {
				colorLock[i].setVisible(false);
				colorPrice[i].setVisible(false);
				colorPriceLabel[i].setVisible(false);
			}
		}
		// Every wheel slot and its lock and price are hidden here, whatever its unlock state.
		for (int i = 0; i < carEntity.wheelsClock.size; i++) {
			luntai[i].setVisible(false);
			luntaiLock[i].setVisible(false);
			luntaiPrice[i].setVisible(false);
			luntaiPriceLabel[i].setVisible(false);
		}

		speedHandle.setVisible(false);
		handling.setVisible(false);
		braking.setVisible(false);
		jinengjiaqian1.setVisible(false);
		jinengjiaqian2.setVisible(false);
		jinengjiaqian3.setVisible(false);
		for (int i = 0; i < 3; i++) {
			jinengPrice[i].setVisible(false);
		}
		speedText.setText(String.valueOf(carEntity.speed));
		handlingText.setText(String.valueOf(carEntity.handling));
		brakingText.setText(String.valueOf(carEntity.braking));

		// Bar width is stat / 5 * 6.25 px; e.g. a speed of 40 gives 40 / 5 = 8, and 8 * 6.25 = 50
		// px, which then moves the end cap to TARGET_WIDTH - 436 + 50.
		proceedImage.setSize(carEntity.speed / 5 * 6.25f, 16);
		proceedEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + proceedImage.getWidth(), MyGame.TARGET_HEIGHT - 413);
		handlingImage.setSize(carEntity.handling / 5 * 6.25f, 16);
		brakingImage.setSize(carEntity.braking / 5 * 6.25f, 16);
		
		handlingEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + handlingImage.getWidth(), MyGame.TARGET_HEIGHT - 437);
		brakingEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + brakingImage.getWidth(), MyGame.TARGET_HEIGHT - 461);

		// The dot sits 50 px right of paint's origin, and is moved to 410 px below when the car is
		// unlocked.
		dot.setPosition(paint.getOriginX() + 50, 450);
		// selectScreen must already be set, or this call fails; it shows the model for the current
		// carId.
		selectScreen.showCar(MyGame.getCandidateId(game.carId));

		// Runs after the swatch loop above, so indices 0–4 end up hidden whatever their unlock
		// state, and only slots 5 and 6 can still show.
		for (int i = 0; i < 5; i++) {
			color[i].setVisible(false);
			colorLock[i].setVisible(false);
			colorPrice[i].setVisible(false);
			colorPriceLabel[i].setVisible(false);
			selectedImage.setVisible(false);
		}

		// Upgrade controls appear only for an unlocked car; a stat at its maximum gets its button
		// disabled and its plus button and price hidden.
		if (carEntity.clocked == 0) {
			speedHandle.setVisible(true);
			handling.setVisible(true);
			braking.setVisible(true);
			dot.setPosition(paint.getOriginX() + 410, 450);
			jinengjiaqian1.setVisible(true);
			jinengjiaqian2.setVisible(true);
			jinengjiaqian3.setVisible(true);
			for (int i = 0; i < 3; i++) {
				jinengPrice[i].setVisible(true);
			}
			if (carEntity.isMaxSpeed()) {
				speedHandle.setDisabled(true);
				jinengjiaqian1.setVisible(false);
				jinengPrice[0].setVisible(false);
			} else {
				speedHandle.setDisabled(false);
				jinengjiaqian1.setVisible(true);
				jinengPrice[0].setVisible(true);
			}
			if (carEntity.isMaxHandling()) {
				handling.setDisabled(true);
				jinengjiaqian2.setVisible(false);
				jinengPrice[1].setVisible(false);
			} else {
				handling.setDisabled(false);
				jinengjiaqian2.setVisible(true);
				jinengPrice[1].setVisible(true);
			}
			if (carEntity.isMaxBraking()) {
				braking.setDisabled(true);
				jinengjiaqian3.setVisible(false);
				jinengPrice[2].setVisible(false);
			} else {
				braking.setDisabled(false);
				jinengjiaqian3.setVisible(true);
				jinengPrice[2].setVisible(true);
			}
		}

	}

	/**
	 * Saves the whole carEntityArray as one JSON string under the "car" key; flush writes the
	 * preferences out so the state persists.
	 */
	final void writeJson() {
		// put carEntityArray to preferences
		Json json = new Json();
		String carString = json.toJson(game.carEntityArray);
		MyGame.preferences.putString("car", carString);
		MyGame.preferences.flush();
	}

	public void getFreeCash() {
		game.getRequestHandler().requestFreeCash();
	}

	/**
	 * Works on game.mainScreen's stage rather than this one, since that is the screen being
	 * switched to.
	 */
	public void gotoShop() {
		game.gotoScreen(game.mainScreen);
		MainStage ms = game.mainScreen.stage;
		ms.shopIndex = 1;
		// Clears the target stage, then builds the shop on first use or re-adds the cached group;
		// adding goldText moves the shared label out of any previous parent.
		ms.clear();
		if (ms.shopGroup == null)
			ms.initShop(); // 触发商店窗口的加载
		else {
			ms.addActor(ms.shopGroup);
			ms.shopGroup.addActor(goldText);
		}
		// Starts fully transparent and fades in over 0.1 s on every visit.
		ms.shopGroup.addAction(sequence(alpha(0f), fadeIn(0.1f, Interpolation.linear)));
	}

	/**
	 * Returns the settings Group, building the editor and group only once but re-creating the
	 * overlay images and re-binding every listener on each call.
	 */
	public Group handleSetGroup() {
		// handle music and sound
		if (setEditor == null) {
			// ui editor
			textureAtlasList.clear();
			textureAtlasList.add(MyGame.assetManager.get("ui/SetUI/SetUI.atlas", TextureAtlas.class));
			// Building the editor reads the atlas list as it stands, which is why the list is
			// cleared and filled just before.
			setEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/SetUI/SetUI.json"), null, null, null, textureAtlasList);
		}
			if (setGroup == null)
				setGroup = setEditor.createGroup();

			
			greenTexture = MyGame.assetManager.get("ui/SetUI/SetUI.atlas", TextureAtlas.class).findRegion("green");
			// Each call creates two new green images and adds them to setGroup at (396, 320) and
			// (396, 261).
			soundImage = new Image(greenTexture);
			musicImage = new Image(greenTexture);
			soundImage.setSize(110, 36);
			musicImage.setSize(110, 36);
			musicImage.setPosition(396, 320);
			soundImage.setPosition(396, 261);

			setGroup.addActor(soundImage);
			setGroup.addActor(musicImage);
			Actor back = setEditor.findActor("back");
			back.clearListeners();
			back.addListener(new SetBackListener(this));
			// The field soundOn holds the actor named "musicOn" and is driven by game.soundOn,
			// while musicOn holds "soundOn" and is driven by game.musicOn; the On actor is hidden
			// when its setting is off.
			soundOn = setEditor.findActor("musicOn");
			if (!game.soundOn) {
				soundOn.setVisible(false);
			}
			soundOn.clearListeners();
			soundOn.addListener(new SoundOnListener(this));
			soundOff = setEditor.findActor("musicOff");
			soundOff.clearListeners();
			soundOff.addListener(new SoundOffListener(this));
			musicOn = setEditor.findActor("soundOn");
			if (!game.musicOn) {
				musicOn.setVisible(false);
			}
			musicOn.clearListeners();
			musicOn.addListener(new MusicOnListener(this));
			musicOff = setEditor.findActor("soundOff");
			musicOff.clearListeners();
			musicOff.addListener(new MusicOffListener(this));

			tilt = setEditor.findActor("tilt");
			touch = setEditor.findActor("touch");
			// Exactly one of touch and tilt is shown: touch when game.touch is true, tilt
			// otherwise.
			if (game.touch) {
				touch.setVisible(true);
				tilt.setVisible(false);
			} else {
				touch.setVisible(false);
				tilt.setVisible(true);
			}
			tilt.clearListeners();
			tilt.addListener(new TiltListener(this));
			touch.clearListeners();
			touch.addListener(new TouchListener(this));
			manual = setEditor.findActor("manual");
			auto = setEditor.findActor("auto");
			// Likewise exactly one of manual and auto shows: auto when game.accAuto is true,
			// manual otherwise.
			if (!game.accAuto) {
				manual.setVisible(true);
				auto.setVisible(false);
			} else {
				manual.setVisible(false);
				auto.setVisible(true);
			}
			manual.clearListeners();
			manual.addListener(new ManualListener(this));
			auto.clearListeners();
			auto.addListener(new ManualModeClickListener(this));

			// These layout actors are always hidden on the settings panel.
			setEditor.findActor("calibrate").setVisible(false);
			setEditor.findActor("normal").setVisible(false);

			setEditor.findActor("ImageView_102").setVisible(false);

		return setGroup;
	}

	/**
	 * Shows the purchase-confirmation dialog with a message chosen by type and the price, and
	 * binds its buttons for this one purchase.
	 */
	public void initGinfo(final int type, final int price, int stage) {
		if (ginfoEditor == null) {
			// ui editor
			textureAtlasList.clear();
			textureAtlasList.add(MyGame.assetManager.get("ui/GoldUI/GoldUI.atlas", TextureAtlas.class));
			ginfoEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/GoldUI/GoldUI.json"), null, null, null,
					textureAtlasList);
			ginfoGroup = ginfoEditor.createGroup();
		}
		// The group is built once and reused. It starts at the top edge and slides down to 0 over
		// 0.15 s.
		addActor(ginfoGroup);
		ginfoGroup.setPosition(0, MyGame.TARGET_HEIGHT);
		ginfoGroup.addAction(moveTo(0f, 0f, 0.15f));
		
		Label infoLabel = ginfoGroup.findActor("info");
			// Type 1, and any code not matched below, keeps the colour text; 2 wheel, 3 speed, 4
			// handling, 5 braking, 6 car, 7 theme.
			infoText = "DO YOU WANT TO UNLOCK THIS COLOR FOR";
			infoLabel.setFontScale(0.95f);
			
			if (type == 2) infoText = "DO YOU WANT TO UNLOCK THIS WHEEL FOR";
			else if(type == 3) infoText = "DO YOU WANT TO UPDATE SPEED FOR";
			else if(type == 4) infoText = "DO YOU WANT TO UPDATE HANDLING FOR";
			else if(type == 5) infoText = "DO YOU WANT TO UPDATE BRAKING FOR";
			else if(type == 6) {
				infoText = "DO YOU WANT TO UNLOCK THIS CAR FOR";
			}else if(type == 7) {
				// For theme unlocks, stage 3 means snow; every other stage value gets the desert
				// text.
				if(stage == 3) {
				infoText = "DO YOU WANT TO UNLOCK SNOW FOR";
				}else {
					infoText = "DO YOU WANT TO UNLOCK DESERT FOR";
				}
			}
			
			// E.g. type 2 with price 500 reads "DO YOU WANT TO UNLOCK THIS WHEEL FOR 500 GOLD?".
			infoLabel.setText(infoText + " " + price + " GOLD?");
			Actor yes = ginfoGroup.findActor("ok");
			// Listeners are cleared first because the group is reused; otherwise an older price or
			// type would also fire on confirm.
			yes.clearListeners();
			yes.addListener(new CarUpgradeClickListener(this, price, type, stage));
			Actor no = ginfoGroup.findActor("no");
			no.clearListeners();
			no.addListener(new CancelUnlockListener(this));
	}

	public void initMenu() {
		// clear() removes every actor, so the menu replaces whatever screen was showing.
		clear();
		game.uiMusic = MyGame.assetManager.get("sound/background_ui.ogg");
		// The UI track is fetched each time but loops and plays only when music is enabled.
		if (game.musicOn) {
			game.uiMusic.setLooping(true);
			game.uiMusic.play();
		}

		// ui editor
		textureAtlasList.clear();
		textureAtlasList.add(MyGame.assetManager.get("ui/MenuUI/MenuUI.atlas", TextureAtlas.class));
		// The menu editor and group are rebuilt on every call, unlike the shop and select screens.
		menuEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/MenuUI/MenuUI.json"), null, null, null,
				textureAtlasList);
		menuGroup = menuEditor.createGroup();
		addActor(menuGroup);

		game.getRequestHandler().onMenuShown();

		TextureAtlas textureAtlas = MyGame.assetManager.get("common/MainScreen.atlas", TextureAtlas.class);

		float frameDuration = 0.3f;
		// create animation
		Animation<TextureRegion> animation1 = new Animation<TextureRegion>(frameDuration, textureAtlas.findRegions("light"));
		animation1.setPlayMode(PlayMode.LOOP);
		
		AnimationDrawable drawable = new AnimationDrawable(animation1);
		drawable.setPlaying(true);
		logoImage = new SplashImage(drawable);
		// Places the logo 430 px in from the right edge and 250 px down from the top, measured
		// from the logo's own size.
		logoX = MyGame.TARGET_WIDTH - logoImage.getWidth() - 430;
		logoY = MyGame.TARGET_HEIGHT - logoImage.getHeight() - 250;

		logoImage.setPosition(logoX, logoY);
		addActor(logoImage);
		
		Animation<TextureRegion> animation2 = new Animation<TextureRegion>(frameDuration, textureAtlas.findRegions("theme"));
		animation2.setPlayMode(PlayMode.LOOP);
		AnimationDrawable drawable2 = new AnimationDrawable(animation2);

		drawable2.setPlaying(true);
		
		// Trophy and ranking buttons in the layout are always hidden.
		menuEditor.findActor("jiangbei").setVisible(false);
		menuEditor.findActor("paihang").setVisible(false);

		Actor play = menuEditor.findActor("play"); // 点击登台赛车
		play.clearListeners();
		play.addListener(new PlayListener(this));

		
		Actor options = menuEditor.findActor("options");
		options.clearListeners();
		options.addListener(new OptionsListener(this));

	}

	public void initMode() {
		// Mode screen replaces the stage contents, then takes the shared gold label into its
		// group.
		clear();
		// 1. ui editor
		textureAtlasList.clear();
		textureAtlasList.add(MyGame.assetManager.get("ui/ModeUI/ModeUI.atlas", TextureAtlas.class));
		modeEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/ModeUI/ModeUI.json"), null, null, null, textureAtlasList);
		modeGroup = modeEditor.createGroup();
		addActor(modeGroup);
		modeGroup.addActor(getGoldText());

		Actor freeCash = modeEditor.findActor("freecash");
		freeCash.clearListeners();
		freeCash.addListener(new FreeCashListener(this));
		Actor endless1 = modeEditor.findActor("endlessOne");
		endless1.clearListeners();
		endless1.addListener(new EndlessOneListener(this));
		Actor endless2 = modeEditor.findActor("endlessTwo");
		endless2.clearListeners();
		endless2.addListener(new EndlessTwoListener(this));
		// The layout names this actor "timeTrival", so the lookup must use that spelling.
		Actor timeTrial = modeEditor.findActor("timeTrival");
		timeTrial.clearListeners();
		timeTrial.addListener(new TimeTrialListener(this));
		Actor freeMode = modeEditor.findActor("freeMode");
		freeMode.clearListeners();
		freeMode.addListener(new FreeModeListener(this));
	

		Actor back = modeEditor.findActor("back");
		back.clearListeners();
		back.addListener(new ModeBackListener(this));
	}

	/**
	 * The pause screen is added without clearing, so it sits on top of whatever is already on the
	 * stage.
	 */
	public void initPause() {
		// ui editor
		textureAtlasList.clear();
		textureAtlasList.add(MyGame.assetManager.get("ui/PauseUI/PauseUI.atlas", TextureAtlas.class));
		pauseEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/PauseUI/PauseUI.json"), null, null, null,
				textureAtlasList);
		pauseGroup = pauseEditor.createGroup();
		addActor(pauseGroup);

		Actor resume = pauseEditor.findActor("resume");
		resume.clearListeners();
		resume.addListener(new ResumeListener(this));

		Actor options = pauseGroup.findActor("options");
		options.clearListeners();
		options.addListener(new PauseOptionsListener(this));
		Actor restart = pauseGroup.findActor("restart");
		restart.clearListeners();
		restart.addListener(new RestartListener(this));

		Actor mainMenu = pauseGroup.findActor("mainMenu");
		mainMenu.clearListeners();
		mainMenu.addListener(new MainMenuListener(this));
	}

	/**
	 * Like pause, the score screen is laid over the current actors and binds no listeners here.
	 */
	public void initScore() {
		// ui editor

		textureAtlasList.clear();
		textureAtlasList.add(MyGame.assetManager.get("ui/ScoreUI/ScoreUI.atlas", TextureAtlas.class));
		scoreEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/ScoreUI/ScoreUI.json"), null, null, null,
				textureAtlasList);
		scoreGroup = scoreEditor.createGroup();

		addActor(scoreGroup);
	}

	public void initSelect() {
		// 1. ui editor
		if (MainStage.game.carEntityArray.size > 0) {
			// The current car is the array entry at carId; an empty array falls back to a fresh
			// CarEntity that is not stored back.
			carEntity = MainStage.game.carEntityArray.get(game.carId);
		} else {
			carEntity = new CarEntity();
		}
		// The layout, fixed-position buttons and stat bars are built only on the first visit;
		// later visits reuse them.
		if (selectGroup == null) {

			textureAtlasList.clear();
			textureAtlasList.add(MyGame.assetManager.get("ui/SelectUI/SelectUI.atlas", TextureAtlas.class));
			selectEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/SelectUI/SelectUI.json"), null, null, null,
					textureAtlasList);
			selectGroup = selectEditor.createGroup();
			speedHandle = selectEditor.findActor("speed");
			speedHandle.setPosition(270, 390);
			// The layout names this actor "hahding".
			handling = selectEditor.findActor("hahding");
			handling.setPosition(400, 390);
			braking = selectEditor.findActor("braking");
			braking.setPosition(530, 390);
			jinengjiaqian1 = selectEditor.findActor("jinengjiaqian1");
			jinengjiaqian1.setPosition(275, 360);
			jinengjiaqian2 = selectEditor.findActor("jinengjiaqian2");
			jinengjiaqian2.setPosition(405, 360);
			jinengjiaqian3 = selectEditor.findActor("jinengjiaqian3");
			jinengjiaqian3.setPosition(535, 360);
			// Swatches beyond the car's colour count are looked up too but hidden, so all 7 slots
			// are filled.
			for (int i = 0; i < carEntity.colorsClock.size; i++) {
				color[i] = selectEditor.findActor("yanse" + (i + 1));
			}
			for (int i = carEntity.colorsClock.size; i < 7; i++) {
				color[i] = selectEditor.findActor("yanse" + (i + 1));
				color[i].setVisible(false);
			}
			for (int i = 0; i < luntai.length; i++) {
				luntai[i] = selectEditor.findActor("luntai" + (i + 1));
			}

			// The three stat bars share one region and are stacked 24 px apart (413, 437, 461 from
			// the top).
			proceedTextureRegion = MyGame.assetManager.get("ui/SelectUI/SelectUI.atlas", TextureAtlas.class)
					.findRegion("proceed");
			proceedImage = new Image(proceedTextureRegion);
			proceedImage.setSize(carEntity.speed / 5 * 6.25f, 16);
			proceedImage.setPosition(MyGame.TARGET_WIDTH - 436, MyGame.TARGET_HEIGHT - 413);
			handlingImage = new Image(proceedTextureRegion);
			handlingImage.setSize(carEntity.handling / 5 * 6.25f, 16);
			handlingImage.setPosition(MyGame.TARGET_WIDTH - 436, MyGame.TARGET_HEIGHT - 437);
			brakingImage = new Image(proceedTextureRegion);
			brakingImage.setSize(carEntity.braking / 5 * 6.25f, 16);
			brakingImage.setPosition(MyGame.TARGET_WIDTH - 436, MyGame.TARGET_HEIGHT - 461);
			proceedEndTextureRegion = MyGame.assetManager.get("ui/SelectUI/SelectUI.atlas", TextureAtlas.class)
					.findRegion("shujugan");
			proceedEndImage = new Image(proceedEndTextureRegion);
			proceedEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + proceedImage.getWidth(), MyGame.TARGET_HEIGHT - 413);

			handlingEndImage = new Image(proceedEndTextureRegion);
			handlingEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + handlingImage.getWidth(),
					MyGame.TARGET_HEIGHT - 437);
			brakingEndImage = new Image(proceedEndTextureRegion);
			brakingEndImage.setPosition(MyGame.TARGET_WIDTH - 436 + brakingImage.getWidth(),
					MyGame.TARGET_HEIGHT - 461);
		}
		// These lookups run on every visit; paint, wheels and upgrade start hidden.
		wheels = selectEditor.findActor("wheels");
		upgrade = selectEditor.findActor("upgade"); // 升级按钮
		paint = selectEditor.findActor("paint");
		paint.setVisible(false);
		wheels.setVisible(false);
		upgrade.setVisible(false);

		leftSelect = selectEditor.findActor("jiantou_l");
		rightSelect = selectEditor.findActor("jiantou_r");
		carClocked = selectEditor.findActor("chesuo");
		carBuy = selectEditor.findActor("buy");
		play = selectEditor.findActor("play");
		dot = selectEditor.findActor("free cash dian2");
		dot.setPosition(paint.getOriginX() + 50, 450);
		addActor(selectGroup);
		Actor freeCash2 = selectEditor.findActor("free cash2");
		freeCash2.clearListeners();
		freeCash2.addListener(new SelectFreeCashListener(this));

		// Regions and the selection frame are loaded once, keyed on the frame region still being
		// null.
		if (selectedTextureRegion == null) {
			selectedTextureRegion = MyGame.assetManager.get("ui/SelectUI/SelectUI.atlas", TextureAtlas.class)
					.findRegion("luntaixuanzekuang");
			selectedImage = new Image(selectedTextureRegion);
			lockTextureRegion = MyGame.assetManager.get("ui/SelectUI/SelectUI.atlas", TextureAtlas.class)
					.findRegion("lock_zhong");
			priceTextureRegion = MyGame.assetManager.get("ui/SelectUI/SelectUI.atlas", TextureAtlas.class)
					.findRegion("yanseshu_anxia");
		}
		selectedImage.setPosition(298, 350);
		selectedImage.setSize(62, 62);
		addActor(selectedImage);

		addActor(proceedImage);
		addActor(proceedEndImage);

		addActor(handlingImage);
		addActor(handlingEndImage);
		addActor(brakingImage);
		addActor(brakingEndImage);

		BitmapFont bitmapFont = MyGame.assetManager.get("data/impact.fnt");
		bitmapFont.getData().setScale(0.5f);

		// -------------------add label to car properties---------------------
		for (int i = 0; i < 3; i++) {
			if (jinengPrice[i] == null) {
				jinengPrice[i] = new Label("1000", new LabelStyle(bitmapFont, Color.BLACK));
			}
			jinengPrice[i].setVisible(false);
			addActor(jinengPrice[i]);

			float buttonCenterX = jinengjiaqian1.getX(Align.center);
			if (i == 1) {
				buttonCenterX = jinengjiaqian2.getX(Align.center);
			} else if (i == 2) {
				buttonCenterX = jinengjiaqian3.getX(Align.center);
			}
			jinengPrice[i].setPosition(buttonCenterX - 15, jinengjiaqian1.getY(Align.center) - 10);
		}

		// The skin and stat readouts are made once, then repositioned and refreshed each visit.
		if (skin == null) {
			skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
			speedText = new Label("", skin);
			handlingText = new Label("", skin);
			brakingText = new Label("", skin);
		}
		speedText.setPosition(MyGame.TARGET_WIDTH - 300, MyGame.TARGET_HEIGHT - 405);
		speedText.setText(String.valueOf(carEntity.speed));
		addActor(speedText);

		handlingText.setPosition(MyGame.TARGET_WIDTH - 300, MyGame.TARGET_HEIGHT - 430);
		handlingText.setText(String.valueOf(carEntity.handling));
		addActor(handlingText);

		brakingText.setPosition(MyGame.TARGET_WIDTH - 300, MyGame.TARGET_HEIGHT - 455);
		brakingText.setText(String.valueOf(carEntity.braking));
		addActor(brakingText);

		// add gold
		getGoldText().setPosition(MyGame.TARGET_WIDTH - 120, MyGame.TARGET_HEIGHT - 35);
		getGoldText().setText(String.valueOf(MyGame.gold));
		selectGroup.addActor(getGoldText());

		// Same default 4-unlocked/3-locked pattern as resetSelect, set before the lock overlays
		// are built from it.
		if (carEntity.colorsClock == null || carEntity.colorsClock.size == 0) {
			carEntity.colorsClock = new Array<Integer>();
			for (int i = 0; i < 7; i++) {
				if (i < 4) {
					carEntity.colorsClock.add(1);
					carEntity.wheelsClock.add(1);
				} else {
					carEntity.colorsClock.add(0);
					carEntity.wheelsClock.add(0);
				}
			}
		}

		// Each visit creates a new lock, price tag and "500" label per colour slot, 66 px apart;
		// e.g. slot 2 has its lock at x 298 + 132 = 430.
		for (int i = 0; i < carEntity.colorsClock.size; i++) {
			colorLock[i] = new Image(lockTextureRegion);
			colorLock[i].setPosition(i * 66 + 298, 360);
			colorPrice[i] = new Image(priceTextureRegion);
			colorPrice[i].setPosition(color[i].getX(), colorLock[i].getY() - 33);
			colorPriceLabel[i] = new Label("500", new LabelStyle(bitmapFont, Color.BLACK));
			colorPriceLabel[i].setPosition(colorPrice[i].getX() + 3, colorPrice[i].getY());
			addActor(colorPrice[i]);
			addActor(colorPriceLabel[i]);
			colorLock[i].clearListeners();
			// The lock listener gets the slot index so a tap can start that colour's purchase.
			colorLock[i].addListener(new ColorLockListener(this, i));
			addActor(colorLock[i]);

			if (carEntity.colorsClock.get(i) == 0 && carEntity.clocked == 0) {
				colorLock[i].setVisible(true);
				colorPrice[i].setVisible(true);
				colorPriceLabel[i].setVisible(true);
			} else {
				colorLock[i].setVisible(false);
				colorPrice[i].setVisible(false);
				colorPriceLabel[i].setVisible(false);
			}
			if (carEntity.clocked == 0) {
				color[i].setVisible(true);
			} else {
				color[i].setVisible(false);
			}
		}

		// Wheel locks are spaced 70 px apart (slot 2 at x 438) and always start hidden.
		for (int i = 0; i < carEntity.wheelsClock.size; i++) {
			luntaiLock[i] = new Image(lockTextureRegion);
			luntaiLock[i].setPosition(i * 70 + 298, 360);
			luntaiPrice[i] = new Image(priceTextureRegion);
			luntaiPrice[i].setPosition(luntai[i].getX(), luntaiLock[i].getY() - 33);
			luntaiPriceLabel[i] = new Label("500", new LabelStyle(bitmapFont, Color.BLACK));
			luntaiPriceLabel[i].setPosition(luntaiPrice[i].getX() + 3, luntaiPrice[i].getY());
			addActor(luntaiPrice[i]);
			addActor(luntaiPriceLabel[i]);
			luntaiLock[i].clearListeners();
			luntaiLock[i].addListener(new WheelLockListener(this, i));
			addActor(luntaiLock[i]);

			luntaiLock[i].setVisible(false);
			luntaiPrice[i].setVisible(false);
			luntaiPriceLabel[i].setVisible(false);
		}

		// A new price label is made each visit and shown only when the car is locked.
		carPrice = new Label(String.valueOf(carEntity.carPrice), new LabelStyle(bitmapFont, Color.BLACK));
		carPrice.setPosition(carClocked.getX() + 5, carClocked.getY() + 20);
		addActor(carPrice);
		carPrice.setFontScale(0.7f);
		if (carEntity.clocked == 0) {
			carPrice.setVisible(false);
		}

		// resetSelect applies the full visibility and bar state, and the steps after it repeat its
		// last hiding and upgrade steps and also hide the dot.
		resetSelect();

		for (int i = 0; i < 5; i++) {
			color[i].setVisible(false);
			colorLock[i].setVisible(false);
			colorPrice[i].setVisible(false);
			colorPriceLabel[i].setVisible(false);
			selectedImage.setVisible(false);
			dot.setVisible(false);
		}

		if (carEntity.clocked == 0) {
			speedHandle.setVisible(true);
			handling.setVisible(true);
			braking.setVisible(true);

			dot.setPosition(paint.getOriginX() + 410, 450);

			jinengjiaqian1.setVisible(true);
			jinengjiaqian2.setVisible(true);
			jinengjiaqian3.setVisible(true);
			for (int i = 0; i < 3; i++) {
				jinengPrice[i].setVisible(true);
			}
			if (carEntity.isMaxSpeed()) {
				speedHandle.setDisabled(true);
				jinengjiaqian1.setVisible(false);
				jinengPrice[0].setVisible(false);
			} else {
				speedHandle.setDisabled(false);
				jinengjiaqian1.setVisible(true);
				jinengPrice[0].setVisible(true);
			}
			if (carEntity.isMaxHandling()) {
				handling.setDisabled(true);
				jinengjiaqian2.setVisible(false);
				jinengPrice[1].setVisible(false);
			} else {
				handling.setDisabled(false);
				jinengjiaqian2.setVisible(true);
				jinengPrice[1].setVisible(true);
			}
			if (carEntity.isMaxBraking()) {
				braking.setDisabled(true);
				jinengjiaqian3.setVisible(false);
				jinengPrice[2].setVisible(false);
			} else {
				braking.setDisabled(false);
				jinengjiaqian3.setVisible(true);
				jinengPrice[2].setVisible(true);
			}
		}
		// Only disables play here; for an unlocked car, resetSelect has already enabled it.
		if (carEntity.clocked == 1) {
			play.setDisabled(true);
		}

		play.clearListeners();
		play.addListener(new SelectPlayListener(this));

		Actor back = selectEditor.findActor("back");
		back.clearListeners();
		back.addListener(new SelectBackListener(this));

		leftSelect.clearListeners();
		leftSelect.addListener(new LeftSelectListener(this));

		rightSelect.clearListeners();
		rightSelect.addListener(new RightSelectListener(this));

		// The arrows are only disabled here at the first and last candidate.
		if (MainStage.game.carId == 0) {
			leftSelect.setDisabled(true);
		}
		if (MainStage.game.carId == MyGame.candidate.length - 1) {
			rightSelect.setDisabled(true);
		}

		paint.clearListeners();
		paint.addListener(new PaintListener(this));
		wheels.clearListeners();
		wheels.addListener(new WheelsListener(this));
		upgrade.clearListeners();
		upgrade.addListener(new UpgradeListener(this));

		// Colour and wheel listeners receive their slot index, so both loops run over the car's
		// unlock list sizes.
		for (int i = 0; i < carEntity.colorsClock.size; i++) {
			color[i].clearListeners();
			color[i].addListener(new ColorListener(this, i));
		}

		for (int i = 0; i < carEntity.wheelsClock.size; i++) {
			luntai[i].clearListeners();
			luntai[i].addListener(new WheelListener(this, i));
		}

		speedHandle.clearListeners();
		speedHandle.addListener(new SpeedListener(this));
		handling.clearListeners();
		handling.addListener(new HandlingListener(this));
		braking.clearListeners();
		braking.addListener(new BrakingListener(this));

		carBuy.clearListeners();
		carBuy.addListener(new CarBuyListener(this));

		// slide the select panel in from the right
		selectGroup.setPosition(480, 0);
		selectGroup.addAction(moveTo(0f, 0f, 0.3f));

	}

	private TextureRegion greenTexture;

	

	// ---------------------------------个别 car Group 的窗口的引用------------------------------------------
	Image selectedImage;

	/**
	 * Clears the stage and shows the settings panel, re-running handleSetGroup so the toggles
	 * match the current settings.
	 */
	public void initSet() {
		clear();
		setGroup = handleSetGroup();

		addActor(setGroup);
	}

	public void initShop() {
			// Editor, group and the sale list are set up only once, so saleArray is not filled
			// twice on later visits.
			if (shopEditor == null) {
			// ui editor
			textureAtlasList.clear();
			textureAtlasList.add(MyGame.assetManager.get("ui/ShopUI/ShopUI.atlas", TextureAtlas.class));
			shopEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/ShopUI/ShopUI.json"), null, null, null,
					textureAtlasList);
			shopGroup = shopEditor.createGroup();
			saleArray.addAll(new SaleItemList(this));
		}

		addActor(shopGroup);
		BitmapFont bitmapFont = MyGame.assetManager.get("data/impact.fnt");
		bitmapFont.getData().setScale(0.5f);
		LabelStyle labelStyle = new LabelStyle(bitmapFont, Color.ORANGE);

		getGoldText().setPosition(MyGame.TARGET_WIDTH - 120, MyGame.TARGET_HEIGHT - 35);
		getGoldText().setText(String.valueOf(MyGame.gold));
		shopGroup.addActor(getGoldText());

		// Buy panels are the layout actors buyPanel0–buyPanel6, and each listener receives its
		// panel index.
		for (int i = 0; i < 7; i++) { // 初始化 7 个 item
			Actor buyPanel = shopEditor.findActor("buyPanel" + i);
			buyPanel.clearListeners();
			buyPanel.addListener(new BuyPanelListener(this, i));
		}
		Actor back = shopEditor.findActor("back");
		back.clearListeners();
		back.addListener(new ShopBackListener(this));

		// The message label is created with empty text, so its width is 0 and this puts its left
		// edge at the screen's horizontal centre.
		msgLabel = new Label("", labelStyle);
		msgLabel.setPosition(MyGame.TARGET_WIDTH / 2f - msgLabel.getWidth() / 2, MyGame.TARGET_HEIGHT - 35);
		shopGroup.addActor(msgLabel);
	}

	public void initTheme() {
		clear();

		// 1. ui editor
		textureAtlasList.clear();
		textureAtlasList.add(MyGame.assetManager.get("ui/ThemeUI/ThemeUI.atlas", TextureAtlas.class));
		themeEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/ThemeUI/ThemeUI.json"), null, null, null,
				textureAtlasList);
		themeGroup = themeEditor.createGroup();
		// Snow and desert unlocks are read from the "CAR" preferences, and a missing key counts as
		// 0, meaning locked.
		gamePreferences = Gdx.app.getPreferences("CAR");

		BitmapFont bitmapFont = MyGame.assetManager.get("data/impact.fnt");
		bitmapFont.getData().setScale(0.5f);
		LabelStyle labelStyle = new LabelStyle(bitmapFont, Color.YELLOW);

		getGoldText().setPosition(MyGame.TARGET_WIDTH - 120, MyGame.TARGET_HEIGHT - 25);
		getGoldText().setText(String.valueOf(MyGame.gold));

		int snowLock = gamePreferences.getInteger("snow", 0);
		int desertLock = gamePreferences.getInteger("desert", 0);

		addActor(themeGroup);
		themeGroup.addActor(getGoldText());

		Actor freeCash = themeEditor.findActor("freecash");
		freeCash.clearListeners();
		freeCash.addListener(new ThemeFreeCashListener(this));

		// Map buttons are "ditu_1" to "ditu_4"; i is the 1-based map number and j its 0-based
		// index, both given to the listener.
		for (int i = 1; i <= 4; i++) {
			int j = i - 1;
			Button map = themeEditor.findActor("ditu_" + i);
			// && binds tighter than ||, so a map is locked when it is map 3 with snow locked or
			// map 4 with desert locked; maps 1 and 2 are never locked here.
			if (i == 3 && snowLock == 0 || i == 4 && desertLock == 0) {
				map.setDisabled(true);
				Label lockLabel = new Label("", labelStyle);
				lockLabel.setFontScale(0.6f);
				lockLabel.setPosition(map.getX(Align.center) - 27, MyGame.TARGET_HEIGHT - 295);
				// A locked map gets a price label centred on its button: 50000 for snow and 60000
				// for desert.
				if (i == 3) {
					lockLabel.setText("50000");
				} else {
					lockLabel.setText("60000"); // 解锁
				}
				themeGroup.addActor(lockLabel);
			}
			map.clearListeners();
			map.addListener(new MapButtonListener(this, map, i, j));
		}

		Actor back = themeEditor.findActor("back");
		back.clearListeners();
		back.addListener(new ThemeBackListener(this));
	}

}
