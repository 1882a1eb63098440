/*
 * Runs one driving session: show() sets up music, the HUD stage, the 3D scene, input, decal
 * animations, the countdown and the how-to overlays, and render() then advances and draws
 * everything every frame. The 3D road is built from scene segments placed end to end by
 * handleScene and handleSceneInfo. New segments are streamed in through loadNextScene, render's
 * polling of the asset manager and onLoaded. Each frame, render culls, recycles and repositions
 * road cars, tests collisions and near misses, spawns traffic and applies the speedStatus and
 * moveStatus state machines. Removed instances go to the shared pool MyGame.idleActor3dArray, and
 * handleSceneInfo reuses them. show() must run before render(), because render uses camController,
 * stage3d, stage2d and decalBatch.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.BaseAnimationController;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entries;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;
import com.galnovan.game.Score;
import com.galnovan.game.entity.CarEntity;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

import effects.graphics.decal.animated.util.AnimatedDecal;
import world.CarInstance;
import world.SceneManager;
import world.actions.SceneActions;
import com.sensor.filter.AccelerometerFilter;
import com.sensor.filter.LowPassFilter;
import com.view.camera.follow.PerspectiveCam;

public class PlayScreen implements Screen {

	/**
	 * Reused for the fps label every frame, so building that text makes no new String objects.
	 */
	private final com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();

	/**
	 * Drives the speed logic in render: UP adds speed until CarHelper.isMaxSpeed, DOWN and BRAKE
	 * take speed off until it drops below carEntity.speed, and NORMAL calls handleNormalSpeed.
	 */
	enum SpeedStatus {
		NORMAL,
		UP,
		DOWN,
		BRAKE
	}

	/**
	 * Read by render every frame: LEFT and RIGHT call the no-argument moveToLeft and moveToRight,
	 * and NORMAL calls handleNormalMove.
	 */
	enum MoveStatus {
		NORMAL,
		LEFT,
		RIGHT
	}

	private PerspectiveCam cam;
	private CameraInputController camController;
	private CarInstance playerCar;

	private DecalBatch decalBatch;
	private AnimatedDecal animatedSpeedDecal;
	private Animation<TextureRegion> speedAnimation;
	private Animation<TextureRegion> moveLeftAnimation, moveRightAnimation;
	private Animation<TextureRegion> tailAnimation;
	private AnimatedDecal animatedTailDecal;
	private Animation<TextureRegion> crashAnimation;

	/**
	 * Rebuilt at the start of each adjustSpeed call from the road cars in stage3d; handleCarShadow
	 * reads it afterwards to draw their shadows.
	 */
	private Array<CarInstance> visibleRoadCarArray = new Array<CarInstance>();
	/**
	 * Cars whose lights should flash; render calls CarHelper.flashCarLight on every entry and
	 * schedules a FlashResetTask 3 seconds later for it.
	 */
	Array<CarInstance> flashCarArray = new Array<CarInstance>();

	/**
	 * Instances queued for removal, always stored with value 1; render drains it through
	 * removeUnusedActor3d, which also deletes the entry.
	 */
	private ObjectMap<CarInstance, Integer> clearMap = new ObjectMap<CarInstance, Integer>();

	/**
	 * Base tilt vector, scaled per manoeuvre: scl(1,0,-1) gives (1,0,-8) for left steering,
	 * scl(1,0,1) gives (1,0,8) for right, scl(1,1,0) gives (1,6,0) for braking and scl(1,-1,0)
	 * gives (1,-6,0) for speeding up.
	 */
	private Vector3 rotation = new Vector3(1, 6, 8);

	/**
	 * Heights above the road at which the shadow, speed, tail and crash decals are placed.
	 */
	private float shadowY = 0.1f;
	private float speedY = 0.12f;
	private float tailY = 0.3f;
	private float crashY = 0.8f;

	/**
	 * Initial eye offset and look target; createCamera copies both into the follow camera and also
	 * uses them for its starting view.
	 */
	private Vector3 camPosition = new Vector3(0f, 8, -6);
	private Vector3 targetPosition = new Vector3(0, 0, 3.5f);
	SceneManager stage3d;
	Stage stage2d;
	MyGame game;

	/**
	 * Set by showGoAnimation; while it is true, render does not start the automatic acceleration
	 * used in accAuto mode.
	 */
	boolean goAnimationShowing = false;
	
	/**
	 * loadNextScene stays true from a load request until onLoaded, which stops render from asking
	 * again. loading makes render poll the asset manager.
	 */
	private boolean loadNextScene = false;
	private boolean loading = false;

	/**
	 * Index into MyGame.sceneNameArray, choosing the list of scene names for this run.
	 */
	public int sceneChapter = 0;
	private String sceneName = null;
	/**
	 * Counters used by loadNextScene to decide which scene name index the next segment gets.
	 */
	private int sceneCount = 0;
	private int sceneOrder = 0;
	/**
	 * One entry per road segment, each an index into the chapter's scene names; the two initial
	 * zeros make handle3D build two segments before play starts.
	 */
	private Array<Integer> sceneOrderArray = new Array<Integer>(new Integer[] { 0, 0 });
	/**
	 * Offsets recorded by handleScene for each segment after the first: the near array holds the
	 * offset each segment was placed at, and the far array holds the offset minus the segment's
	 * end tag.
	 */
	private Array<Vector3> trnNearArray = new Array<Vector3>();
	private Array<Vector3> trnFarArray = new Array<Vector3>();
	/**
	 * Node ids looked up in every scene model to find where a segment begins and ends.
	 */
	private String[] tagIdStr = { "begin", "end" };
	private Vector3 nearTagPosition = new Vector3();
	private Vector3 farTagPosition = new Vector3();
	/**
	 * Running world position of the previous segment's end point, where handleScene lines up the
	 * next segment's begin tag.
	 */
	private Vector3 trnPosition = new Vector3();
	/**
	 * Output slot of handleRealInstance; callers read it straight after the call to set the new
	 * instance's track point.
	 */
	private Vector3 singlePosition = new Vector3();
	private Quaternion objQuaternion = new Quaternion();
	private Vector3 objAxis = new Vector3();

	/**
	 * Scratch objects reused across calls so the per-frame paths do not allocate.
	 */
	private final Vector3 tmpVector = new Vector3();
	private final BaseAnimationController.Transform trTmp = new BaseAnimationController.Transform();
	private final Matrix4 tmpMatrix = new Matrix4();

	SpeedStatus speedStatus = SpeedStatus.NORMAL;
	MoveStatus moveStatus = MoveStatus.NORMAL;

	/**
	 * collided becomes true once handleCollision returns true; after that render skips the game
	 * logic and draws the crash decal. sideCollided marks that the current wall contact has
	 * already cost speed.
	 */
	private boolean collided = false;
	private boolean sideCollided = false;
	/**
	 * Z window around the player for road cars: cars more than 5 units (plus their length) behind
	 * are removed, and cars more than 63 units (plus length) ahead are hidden.
	 */
	private float nearGap = -5;
	private float farGap = 63;
	/**
	 * Recounted by render every frame; spawnRoadCars reads both counts to decide whether to add
	 * traffic.
	 */
	private int remoteRoadCars = 0;
	private int visibleRoadCars = 0;

	/**
	 * Near-miss combo state: overTakeNum is the current combo, lastVeryNear is the player's z at
	 * the last scored pass, veryNearMap marks cars already scored, and nearThreshold is the
	 * largest gap that still counts.
	 */
	private int overTakeNum = 0;
	private float lastVeryNear = 0;
	private ObjectMap<CarInstance, Integer> veryNearMap = new ObjectMap<CarInstance, Integer>();
	private float nearThreshold = 0.7f;

	/**
	 * Dead zone for the filtered accelerometer Y value; acceleration is the one-element buffer
	 * that is passed through the filter.
	 */
	private float accelerometerThreshold = 0.2f;
	private float[] acceleration = new float[1];
	private LowPassFilter lowPassFilter;
	/**
	 * Loaded from preferences in handleHowto and cleared by render once the overtake how-to image
	 * has been shown.
	 */
	private boolean howtoOvertake;
	private CarEntity carEntity;

	private ImageButton leftImage;
	private ImageButton rightImage;
	private Image biaopanImage;
	private Image jiashuImage;
	private Image jianshuImage;
	Image pauseImage;
	Image num1Image;
	Image num2Image;
	Image num3Image;
	Image goImage;

	private Score score = new Score();
	/**
	 * Fetched when the screen object is created, so the font must already be loaded in
	 * MyGame.assetManager by then.
	 */
	private BitmapFont gameFont = MyGame.assetManager.get("data/impact.fnt");
	Group scoreGroup;
	private Label.LabelStyle labelStyle, labelGreenStyle;

	private Label fpsText;
	private Label speedText;
	private Label scoreText;
	Label totalScoreText;
	private Label distanceText;
	Label totalDistanceText;
	private Label highSpeedText;
	Label highSpeedTimeText;
	private Label comboLabel;
	Label totalDistanceGold;
	Label overTakesGold;
	Label highSpeedTimeGold;
	Label totalGold;
	Label overTakesText;

	private Skin skin;

	public boolean playing = true;
	public Group pauseGroup, setGroup;
	private CocoStudioUIEditor scoreEditor;
	CocoStudioUIEditor pauseEditor;

	/**
	 * Assigned in handleMusic; handleMusic must run before any of these are played.
	 */
	private Sound carSkid, carPass, carHorn, carImpact, carCrash;

	/**
	 * Only stores the arguments; every asset, stage and the camera are created later in show().
	 */
	public PlayScreen(MyGame game, int sceneChapter) {
		this.game = game;
		this.sceneChapter = sceneChapter;
	}

	/**
	 * Rebuilds visibleRoadCarArray, then checks each pair of road cars for lane overlap.
	 * Overlapping pairs closer than 3 units are either separated (if their boxes intersect near
	 * the player) or made to queue, with the rear car slowed to match the front car.
	 */
	private void adjustSpeed() {
		visibleRoadCarArray.clear();
		Array<CarInstance> instances = stage3d.getCarInstances();
		for (CarInstance ti : instances) {
			if (CarHelper.isRoadCar(ti, playerCar))
				visibleRoadCarArray.add(ti);
		}

		for (int i = 0; i < visibleRoadCarArray.size; i++) {
			CarInstance ti1 = visibleRoadCarArray.get(i);
			for (int j = i + 1; j < visibleRoadCarArray.size; j++) {
				CarInstance ti2 = visibleRoadCarArray.get(j);

				// Z gap between the two boxes, measured both ways and taking the smaller; for
				// example, ti1 spanning z 0 to 4 and ti2 spanning 5 to 9 gives min(|5-4|, |0-9|) =
				// 1.
				float ijDis = Math.min(Math.abs(ti2.bounds.min.z - ti1.bounds.max.z),
						Math.abs(ti1.bounds.min.z - ti2.bounds.max.z));

				// True when the x ranges of the two boxes overlap, that is, when the cars share a
				// lane.
				if ((ti2.bounds.max.x > ti1.bounds.min.x && ti1.bounds.max.x > ti2.bounds.min.x)
						|| (ti2.bounds.min.x < ti1.bounds.max.x && ti2.bounds.max.x > ti1.bounds.min.x)) {
					// The contains checks matter because handleUnUsedActor3d, called for an
					// earlier pair, may already have removed one of these cars.
					if (ijDis < 3 && stage3d.getCarInstances().contains(ti1, true) && stage3d.getCarInstances().contains(ti2, true) && ti1.isActive()
							&& ti2.isActive()) {

						// Overlapping boxes within half of farGap (31.5 units) ahead of the world
						// origin are separated. The car with the larger z is passed first, so the
						// rear car is the one pushed aside or removed.
						if (Math.min(ti2.getZ(), ti1.getZ()) < 0.5 * farGap && ti2.bounds.intersects(ti1.bounds)) {
							if (ti2.getZ() > ti1.getZ()) {
								handleUnUsedActor3d(ti2, ti1);
							} else {
								handleUnUsedActor3d(ti1, ti2);
							}
						} else {
							// Only cars moving in the same z direction queue. When ti2 is ahead
							// and slower, ti1 gets 80 to 100 percent of ti2's speed; for example,
							// a front car at 40 brings a rear car at 60 down to between 32 and 40.
							Vector3 ti1Speed = CarHelper.getCarSpeed(ti1);
							Vector3 ti2Speed = CarHelper.getCarSpeed(ti2);
							if ((ti1Speed.z > 0 && ti2Speed.z > 0) || (ti1Speed.z < 0 && ti2Speed.z < 0)) {

								if (ti2.getZ() > ti1.getZ() && ti2Speed.z < ti1Speed.z) {
									float ratio = MathUtils.random(0.8f, 1f);
									ti1Speed.z = ti2Speed.z * ratio;
									CarHelper.updateCarSpeed(ti1, ti1Speed);
									flashCarArray.add(ti1);
									flashCarArray.add(ti2);
									playHornSound();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops sideways motion; the 20 percent loss of forward speed applies only on the first frame
	 * of contact, until steering clears sideCollided.
	 */
	private void handleColl(Vector3 localVelocity, Vector3 localRotation) {
		// Lateral speed is cancelled on every frame of wall contact, not only the first.
		localVelocity.x = 0;

		if (!sideCollided) {
			sideCollided = true;
			localVelocity.z = localVelocity.z * 0.8f;
		}

		CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation);
	}

	/**
	 * Builds an instance from the common model with default options: no rotation and no lane
	 * shift.
	 */
	private CarInstance handleRealInstance(String name, CarInstance source, Vector3 trPosition) {
		return handleRealInstance(name, source, trPosition, false, false);
	}

	private CarInstance handleRealInstance(String name, CarInstance source, Vector3 trPosition, boolean rotate, boolean randomPosition) {
		return handleRealInstance(name, source, trPosition, rotate, randomPosition, null);
	}

	/**
	 * Creates a stand-alone instance of the common model for one scene node. Digits are stripped
	 * from the node name (obstacle12 becomes obstacle), and the instance is placed at the node's
	 * world position plus trPosition; that position is also left in singlePosition.
	 */
	private CarInstance handleRealInstance(String name, CarInstance source, Vector3 trPosition, boolean rotate,
			boolean randomPosition, Integer specifyPosition) {
		// Shifts the node by lane times 10 along its local Y, where the lane is specifyPosition or
		// a random -1, 0 or 1. The shift is written in place into the node's global transform, so
		// the translation read below includes it.
		if (randomPosition) {
			if (specifyPosition == null) {
				trTmp.idt().translation.set(0, MathUtils.random(-1, 1) * 10, 0);
			} else {
				trTmp.idt().translation.set(0, specifyPosition * 10, 0);
			}
			source.getNode(name).globalTransform.mul(trTmp.toMatrix4(tmpMatrix));
		}
		source.getNode(name).globalTransform.getTranslation(singlePosition);
		singlePosition.add(trPosition);
		String scrName = name.replaceAll("[0-9]", "");
		CarInstance realInstance = new CarInstance(MyGame.assetManager.get("g3d/common.g3db", Model.class), new String[] { scrName });
		realInstance.setOffset(singlePosition);
		if (rotate) {
			source.getNode(name).globalTransform.getRotation(objQuaternion);
			float objAngle = objQuaternion.getAxisAngle(objAxis);
			// Axis angles (in degrees) of 90 and 120 are mapped to 0 and 90; any other angle is
			// applied unchanged as a Y rotation.
			if (objAngle == 90) {
				objAngle = 0;
			} else if (objAngle == 120) {
				objAngle = 90;
			}
			realInstance.transform.rotate(Vector3.Y, objAngle);
		}
		return realInstance;
	}

	/**
	 * Places segment sceneNum so that its begin tag meets the previous segment's end. Example with
	 * begin at z 0 and end at z 100: segment 0 is built at offset 0 and trnPosition becomes
	 * (0,0,100); segment 1 is built at 100 - 0 = 100, and trnPosition becomes 200.
	 */
	private void handleScene(int sceneNum) {
		sceneName = MyGame.sceneNameArray.get(sceneChapter)[sceneOrderArray.get(sceneNum)];
		String sceneAddr = "g3d/" + sceneName + ".g3db";
		Model model = MyGame.assetManager.get(sceneAddr);

		Array<Vector3> tagPosition = new Array<Vector3>();
		for (int i = 0; i < tagIdStr.length; i++) {
			// Every scene model needs nodes with ids begin and end; getNode returns null for a
			// missing id and the next line would then fail.
			Node sceneNode = model.getNode(tagIdStr[i]);
			tagPosition.add(new Vector3());
			sceneNode.globalTransform.getTranslation(tagPosition.get(i));

			if (i == 0) {
				nearTagPosition = tagPosition.get(i);
			} else {
				farTagPosition = tagPosition.get(i);
			}
		}

		if (sceneNum > 0) {
			trnFarArray.add(trnPosition.cpy().sub(farTagPosition));

			// scl(-1) negates nearTagPosition in place, so this adds minus the begin tag; the same
			// scaled vector is not used again afterwards.
			trnPosition.add(nearTagPosition.scl(-1));
			trnNearArray.add(trnPosition.cpy());
			handleSceneInfo(sceneAddr, trnPosition);
			trnPosition.add(farTagPosition);
		} else {
			handleSceneInfo(sceneAddr, trnPosition);
			// trnPosition now refers to the end-tag vector itself, so later add calls change that
			// vector, which was freshly created by this call.
			trnPosition = farTagPosition;
		}

	}

	/**
	 * Turns each node of a scene model into an instance placed at trnPosition. A pooled idle
	 * instance with the same model and node name is reused after its angle, position and physics
	 * are reset; otherwise a new one is created. Which instances reach stage3d is then decided by
	 * the node name.
	 */
	private void handleSceneInfo(String sceneAddr, Vector3 trnPosition) {
		Model model = MyGame.assetManager.get(sceneAddr);
		// One lane is drawn per segment and shared by every item node in it, so all items of a
		// segment sit in the same lane.
		Integer lane = MathUtils.random(-1, 1);
		for (int i = 0; i < model.nodes.size; i++) {
			String name = model.nodes.get(i).id;
			String tmpName = name + "@" + sceneAddr;
			CarInstance instance = null;
			boolean assigned = false;
			for (CarInstance cins : MyGame.idleActor3dArray) {
				if (cins.model == model && cins.getName().equals(name)) {
					MyGame.idleActor3dArray.removeValue(cins, true);
					instance = cins;
					instance.setAngle(0);
					instance.setPosition(0, 0, 0);
					instance.setPosition(tmpVector.setZero());
					instance.resetPhysics();
					assigned = true;
					break;
				}
			}
			if (!assigned) {
				// Bounds are cached under "node@path". Only the first instance of a node uses the
				// constructor variant with the extra true argument, and its bounds are stored for
				// the cases after that.
				if (SceneManager.boundsCache.containsKey(tmpName)) {
					instance = new CarInstance(model, new String[] { name });
					instance.setBounds(SceneManager.boundsCache.get(tmpName));
				} else {
					instance = new CarInstance(model, true, new String[] { name });
					SceneManager.boundsCache.put(tmpName, new BoundingBox(instance.bounds));
				}
			}
			instance.setName(name);
			instance.setOffset(trnPosition);

			// Path, turn and fail nodes only get a track point; they are not added to the stage
			// here.
			if (name.contains("path")) {
				instance.setTrackPoint(trnPosition);
			} else if (name.contains("turn")) {
				instance.setTrackPoint(trnPosition);
			} else if (name.contains("fail")) {
				instance.setTrackPoint(trnPosition);
			} else if (name.contains("obstacle")) {
				// hasProbability(0.5f) succeeds about half the time. The node instance itself is
				// not added; a separate rotated common-model copy is added instead, with its track
				// point at singlePosition.
				if (hasProbability(0.5f)) {
					CarInstance realInstance = handleRealInstance(name, instance, trnPosition, true, false);
					realInstance.setTrackPoint(singlePosition);
					stage3d.addInstance(realInstance);
				}
			} else if (name.contains("crystal")) {
				if (hasProbability(0.5f)) {
					CarInstance realInstance = handleRealInstance(name, instance, trnPosition);
					stage3d.addInstance(realInstance);
					MyGame.setAlpha(realInstance);
					MyGame.setAlphaTest(realInstance, 0.1f);
				}
			} else if (name.contains("item")) {
				// hasProbability(0.3f) is true when the random value exceeds 0.3, so items appear
				// about 70 percent of the time, shifted into this segment's lane.
				if (hasProbability(0.3f)) {
					CarInstance realInstance = handleRealInstance(name, instance, trnPosition, false, true, lane);
					realInstance.setTrackPoint(singlePosition);
					stage3d.addInstance(realInstance);
				}
			} else if (name.contains("tree") || name.contains("flower") || name.contains("lamp")) {
				stage3d.addInstance(instance);
				MyGame.setAlpha(instance);
				MyGame.setAlphaTest(instance, 0.3f);
			} else if (name.equals("shadow")) {
				stage3d.addInstance(instance);
				MyGame.setAlpha(instance);
				MyGame.setAlphaTest(instance, 0.1f);
			} else if (name.equals("scene")) {
				stage3d.addInstance(instance);
			}else{
				stage3d.addInstance(instance);
			}
		}
	}

	/**
	 * Shows the end-of-run panel: it stops the music, saves a new high score, adds the result
	 * labels and credits the earned gold.
	 */
	final void handleScore() {

		game.bgMusic.stop();
		game.carStartSound.stop();
		
		// The editor and group are built once and reused on later calls; the atlas list is reset
		// so that the editor only sees the score UI atlas.
		if (scoreEditor == null) {
			MainStage.textureAtlasList.clear();
			MainStage.textureAtlasList.add(MyGame.assetManager.get("ui/ScoreUI/ScoreUI.atlas", TextureAtlas.class));
			scoreEditor = new CocoStudioUIEditor(Gdx.files.internal("ui/ScoreUI/ScoreUI.json"),
					null, null, null, MainStage.textureAtlasList);
		}
		
		if(scoreGroup == null){
			scoreGroup = scoreEditor.createGroup();
		}
		Actor restartBtn = scoreGroup.findActor("restart");
		
		// One high score is kept per game mode, for example under the key highScore2 in mode 2.
		String key = "highScore" + game.mode;
		int highScore = MyGame.preferences.getInteger(key, 0);
		if (score.score > highScore) {
			MyGame.preferences.putInteger(key, score.score);
			MyGame.preferences.flush();
			TextureAtlas.AtlasRegion playScreenRegion = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("highscore");
			Image highScoreImage = new Image(playScreenRegion);
			highScoreImage.setPosition(250, 250);
			scoreGroup.addActor(highScoreImage);
		}
		
		restartBtn.addListener(new RestartListener2(this));
		Actor mainMenuBtn = scoreGroup.findActor("mainMenu");
		mainMenuBtn.addListener(new MainMenuListener2(this));
		Actor garageBtn = scoreGroup.findActor("garage");
		garageBtn.addListener(new GarageListener(this));
		
		stage2d.addActor(scoreGroup);
		
		// A high-speed stretch still running at game over is added in whole seconds; for example,
		// 2500 ms adds 2.
		if (score.highSpeedFlag) {
			score.totalHighSpeedTime += (TimeUtils.millis() - score.highSpeedStartTime) / 1000;
		}
		totalScoreText = new Label("", labelStyle);
		totalScoreText.setPosition(MyGame.TARGET_WIDTH - 420, MyGame.TARGET_HEIGHT - 190);
		totalScoreText.setFontScale(1.4f);
		totalScoreText.setText(String.valueOf(score.score));
		stage2d.addActor(totalScoreText);

		totalDistanceText = new Label("", labelStyle);
		totalDistanceText.setFontScale(0.65f);
		totalDistanceText.setPosition(MyGame.TARGET_WIDTH - 515, MyGame.TARGET_HEIGHT - 260);
		// Shown in thousands; for example, a distance of 12345 shows as 12.345.
		totalDistanceText.setText(String.valueOf(score.distance / 1000.0f));
		stage2d.addActor(totalDistanceText);

		overTakesText = new Label("", labelStyle);
		overTakesText.setPosition(MyGame.TARGET_WIDTH - 515, MyGame.TARGET_HEIGHT - 287);
		overTakesText.setFontScale(0.65f);
		overTakesText.setText(String.valueOf(score.overTakes));
		stage2d.addActor(overTakesText);

		highSpeedTimeText = new Label("", labelStyle);
		highSpeedTimeText.setPosition(MyGame.TARGET_WIDTH - 515, MyGame.TARGET_HEIGHT - 312);
		highSpeedTimeText.setText(String.valueOf(score.totalHighSpeedTime));
		highSpeedTimeText.setFontScale(0.65f);
		stage2d.addActor(highSpeedTimeText);

		// goldByScore fills the distance, overtake, high-speed and total gold fields read by the
		// labels below.
		score.goldByScore();
		totalDistanceGold = new Label("", labelGreenStyle);
		totalDistanceGold.setPosition(MyGame.TARGET_WIDTH - 335, MyGame.TARGET_HEIGHT - 260);
		totalDistanceGold.setText(String.valueOf(score.distanceGold));
		totalDistanceGold.setFontScale(0.65f);
		stage2d.addActor(totalDistanceGold);

		overTakesGold = new Label("", labelGreenStyle);
		overTakesGold.setPosition(MyGame.TARGET_WIDTH - 335, MyGame.TARGET_HEIGHT - 287);
		overTakesGold.setText(String.valueOf(score.overTakesGold));
		overTakesGold.setFontScale(0.65f);
		stage2d.addActor(overTakesGold);

		highSpeedTimeGold = new Label("", labelGreenStyle);
		highSpeedTimeGold.setPosition(MyGame.TARGET_WIDTH - 335, MyGame.TARGET_HEIGHT - 312);
		highSpeedTimeGold.setText(String.valueOf(score.highSpeedGold));
		highSpeedTimeGold.setFontScale(0.65f);
		stage2d.addActor(highSpeedTimeGold);

		totalGold = new Label("", labelGreenStyle);
		totalGold.setPosition(MyGame.TARGET_WIDTH - 150, MyGame.TARGET_HEIGHT - 270);
		totalGold.setText(String.valueOf(score.totalGold));
		totalGold.setFontScale(0.8f);
		stage2d.addActor(totalGold);

		MyGame.addGold(score.totalGold);
		// Shows the request handler's prompt on about 30 percent of game overs.
		if (MathUtils.randomBoolean(0.3f))
			game.getRequestHandler().showPrompt();
	}

	/**
	 * Scores a near miss against road car ti2. A pass counts only while the player is at high
	 * speed and not crashed, once per car, when the side gap and the z gap between centres are
	 * both under nearThreshold.
	 */
	private void handleVeryNear(CarInstance ti2) {
		boolean overTook = false;

		if (!collided && score.highSpeedFlag) {
			// A car already scored is stored with value 1; the default of -1 means not seen yet.
			Integer tiflag = veryNearMap.get(ti2, -1);
			if (tiflag > 0)
				return;

			Vector3 carCenter = playerCar.bounds.getCenter(new Vector3());
			Vector3 ti2Center = ti2.bounds.getCenter(new Vector3());

			float xDis = Math.abs(carCenter.x - ti2Center.x);
			float zDis = Math.abs(carCenter.z - ti2Center.z);

			// Centre x distance minus half the two widths gives the gap between the box edges; for
			// example, centres 2.5 apart with widths of 2 and 2 leave a gap of 0.5, which is under
			// 0.7.
			if ((xDis - ((playerCar.bounds.max.x - playerCar.bounds.min.x) + (ti2.bounds.max.x - ti2.bounds.min.x)) / 2) < nearThreshold && zDis < nearThreshold) {
				overTook = true;

				// The combo continues when there is no earlier pass, or when this car is less than
				// 100 units past the last scoring position; for example, a last pass at 500 and a
				// car at 580 gives 80, so the combo grows.
				if (lastVeryNear <= 0 || ti2.getZ() - lastVeryNear < 100) {
					++overTakeNum;
					if (overTakeNum > 1) {
						if (overTakeNum == 2) {
							// The combo label waits off screen at x -290 and slides in to x 10
							// when the combo reaches 2.
							comboLabel.addAction(Actions.moveTo(10, 300, 0.5f));
						}
						comboLabel.setText("COMBO: " + overTakeNum);
					}
				} else {
					overTakeNum = 1;
					comboLabel.addAction(Actions.moveTo(-290, 300, 0.5f));
				}
				veryNearMap.put(ti2, 1);
				lastVeryNear = playerCar.getZ();

				// The returned value is the points for this pass, shown in the floating +N label.
				int combo = score.updateScoreByOverTake(overTakeNum);

				tmpVector.set(ti2.getX(), ti2.getY(), ti2.getZ());
				// project gives screen pixels, which are then scaled to the stage's virtual size;
				// for example, pixel x 640 on a screen twice the virtual width lands at 320.
				Vector3 projectedPosition = cam.project(tmpVector);

				Label wlabel = new Label("+" + combo, labelStyle);
				wlabel.setPosition(projectedPosition.x * MyGame.TARGET_WIDTH / Gdx.graphics.getWidth(),
						projectedPosition.y * MyGame.TARGET_HEIGHT / Gdx.graphics.getHeight());
				wlabel.setColor(Color.ORANGE);
				wlabel.addAction(Actions.parallel(Actions.moveBy(0, 10, 1f), Actions.fadeOut(1f)));
				if (game.soundOn)
					carPass.play();
				stage2d.addActor(wlabel);

			}
		}
		// Slides the combo label back off screen once the player has gone 100 units past the last
		// scored pass.
		if (playerCar.getZ() - lastVeryNear > 100 && !overTook) {
			comboLabel.addAction(Actions.moveTo(-290, 300, 0.5f));
		}
	}

	/**
	 * Accelerometer steering, used only when touch steering is off. The filtered Y value beyond
	 * plus or minus 0.2 steers right or left, and anything inside that dead zone straightens the
	 * car.
	 */
	private void handleMove() {
		if (!game.touch) {
			acceleration[0] = Gdx.input.getAccelerometerY();
			// The filter's output is copied back into the same buffer, so the next filter call
			// receives this frame's result.
			System.arraycopy(lowPassFilter.filter(acceleration), 0, acceleration, 0, acceleration.length);

			if (acceleration[0] >= accelerometerThreshold) {
				moveToRight(acceleration);
			} else if (acceleration[0] <= -accelerometerThreshold) {
				moveToLeft(acceleration);
			} else {
				moveStraight();
			}
		}
	}

	/**
	 * True when a uniform random value in [0, 1) exceeds p, so the chance of true is about 1 - p.
	 */
	private boolean hasProbability(float p) {
		return MathUtils.random() > p;
	}

	private void moveStraight() {
		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		// Writes back only when there is lateral speed to cancel.
		if (localVelocity.x != 0) {
			localVelocity.x = 0;
			CarHelper.updateCarSpeed(playerCar, localVelocity);
		}
	}

	/**
	 * Button steering, with full strength (mValue 1).
	 */
	private void moveToLeft() {
		moveToLeft(null);
	}

	/**
	 * Steers toward +x while the car is no more than 1 unit past CarHelper.xValue[0]; beyond that
	 * it counts as wall contact, which plays the impact sound and goes through handleColl.
	 */
	private void moveToLeft(float[] accelerometerValues) {
		float mValue = getMValue(accelerometerValues);

		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		Vector3 localRotation = CarHelper.getCarRotation(playerCar);
		if (playerCar.getX() <= CarHelper.xValue[0] + 1) {
			// Lateral speed is mValue times handling divided by 3; for example, mValue 1.5 and
			// handling 6 give 3.
			localVelocity.x = mValue * carEntity.handling / 3;
			CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation.set(rotation).scl(1, 0, -1));
			// Tyre decals are drawn only above a forward speed of 100.
			if (localVelocity.z > 100) {
				handleLeftDecal();
				actSpeedDecal();
			}
			// Clearing the flag makes the next wall contact cost 20 percent of forward speed
			// again.
			sideCollided = false;
		} else {
			if (game.soundOn)
				carImpact.play();
			handleColl(localVelocity, localRotation);
		}
	}

	private void moveToRight() {
		moveToRight(null);
	}

	/**
	 * Mirror of moveToLeft: steers toward -x while x is at least -(xValue[0] + 1), using a
	 * negative lateral speed and the opposite tilt.
	 */
	private void moveToRight(float[] accelerometerValues) {
		float mValue = getMValue(accelerometerValues);

		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		Vector3 localRotation = CarHelper.getCarRotation(playerCar);

		if (playerCar.getX() >= -(CarHelper.xValue[0] + 1)) {
			localVelocity.x = (-mValue) * (carEntity.handling) / 3;
			CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation.set(rotation).scl(1, 0, 1));
			if (localVelocity.z > 100) {
				handleRightDecal();
				actSpeedDecal();
			}
			sideCollided = false;
		} else {
			if (game.soundOn)
				carImpact.play();
			handleColl(localVelocity, localRotation);
		}
	}

	private void playHornSound() {
		// Picks one of two horn sound variants at random.
		int n = MathUtils.random(1, 2);
		MyGame.assetManager.get("sound/car_horn" + n + "_v2.wav", Sound.class).play();
	}

	/**
	 * Blinks the car hidden and shown three times in 0.5 s steps, 3 seconds in all, then runs
	 * FlashEndAction.
	 */
	private void removeWithFlash(final CarInstance car) {
		// The suffix stops the instance from matching a scene node name when handleSceneInfo
		// searches the idle pool.
		car.setName(car.getName() + "_crashed");
		car.addAction(SceneActions.sequence(SceneActions.visible(false), SceneActions.delay(0.5f), SceneActions.visible(true),
				SceneActions.delay(0.5f), SceneActions.visible(false), SceneActions.delay(0.5f), SceneActions.visible(true),
				SceneActions.delay(0.5f), SceneActions.visible(false), SceneActions.delay(0.5f), SceneActions.visible(true),
				SceneActions.delay(0.5f), SceneActions.run(new FlashEndAction(this, car))));
	}

	/**
	 * Plays the player model's "Take 001" animation; handle3D passes -1 loops.
	 */
	private void setPlayerCarRun(int loops, float speed, float blendTime) {
		playerCar.getAnimator().animate("Take 001", loops, speed, null, blendTime);
	}

	/**
	 * Adds traffic based on distance travelled. No cars are added while stationary cars are
	 * waiting beyond farGap. Example at z 7500: difficulty 2, and up to 9 visible cars still
	 * allows spawning 1 or 2 cars at speed 30.
	 */
	private void spawnRoadCars() {
		if (remoteRoadCars > 0)
			return;
		int difficulty = (int) playerCar.getZ() / 3000;
		int leastRoadCars = Math.min(difficulty + 7, 12);
		if (visibleRoadCars <= leastRoadCars) {
			// The random count is clamped to at least 1 and at most min(difficulty, 4); at
			// difficulty 0, clamp(0, 1, 0) returns 1.
			int newCarNum = MathUtils.clamp(MathUtils.random(0, difficulty), 1, Math.min(difficulty, 4));
			// Starting speed drops by 10 per difficulty level, from 50 down to the floor of 10,
			// which is reached at difficulty 4.
			float initSpeed = MathUtils.clamp(50 - difficulty * 10, 10, 50);
			CarHelper.spawnCars(playerCar.getZ(), initSpeed, newCarNum, playerCar, stage3d, game.mode);
		}
	}

	/**
	 * Reuses the animatedSpeedDecal field, which handleCrashDecal has replaced with the crash
	 * animation, and places it just in front of the car.
	 */
	public void actCrashDecal(float delta) {

		animatedSpeedDecal.setPosition(playerCar.getX(), crashY, playerCar.getZ() + playerCar.size.z / 2 + 0.1f);
		decalBatch.add(animatedSpeedDecal);

	}

	/**
	 * Queues the decal at the position set by the last handle*Decal call; decalBatch.flush in
	 * render draws it.
	 */
	public void actSpeedDecal() {
		decalBatch.add(animatedSpeedDecal);
	}

	/**
	 * Keeps the tail decal behind the car, half the car's length back from its centre.
	 */
	public void actTailDecal() {
		animatedTailDecal.setPosition(playerCar.getX(), tailY, playerCar.getZ() - (playerCar.bounds.max.z - playerCar.bounds.min.z) / 2);
		decalBatch.add(animatedTailDecal);
	}

	/**
	 * Sets a 67-degree follow camera with a view range of 0.1 to 300 units; setting position and
	 * lookAt gives the initial view before following starts.
	 */
	public void createCamera() {
		cam = new PerspectiveCam(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.upAxis = Vector3.X;

		cam.near = 0.1f;
		cam.far = 300f;

		cam.eyePosition.x = camPosition.x;
		cam.eyePosition.y = camPosition.y;
		cam.eyePosition.z = camPosition.z;

		cam.lookTarget.x = targetPosition.x;
		cam.lookTarget.y = targetPosition.y;
		cam.lookTarget.z = targetPosition.z;

		cam.offsetMin = -1;
		cam.offsetMax = 1000;

		cam.position.set(camPosition);
		cam.lookAt(targetPosition);
		cam.update();

	}

	/**
	 * Each call builds a new one-line model in the given colour and adds an instance of it to
	 * stage3d.
	 */
	public void createLine(Vector3 from, Vector3 to, Color color) {
		ModelBuilder modelBuilder = new ModelBuilder();
		modelBuilder.begin();
		MeshPartBuilder mpb = modelBuilder.part("axes", GL20.GL_LINES, Usage.Position | Usage.ColorUnpacked, new Material());
		mpb.setColor(color);
		mpb.line(from, to);
		Model axesModel = modelBuilder.end();
		CarInstance axesInstance = new CarInstance(axesModel);
		stage3d.addInstance(axesInstance);
	}

	@Override
	public void dispose() {
		stage3d.dispose();
		stage2d.dispose();
	}

	/**
	 * Enters BRAKE, applies the brake tilt, plays the skid sound, shows the tyre decal and flashes
	 * the player's lights.
	 */
	public void doBrake() {
		speedStatus = SpeedStatus.BRAKE;
		handleBrake();
		flashCarArray.add(playerCar);
	}

	public void doSpeedUp() {
		// Only a change into UP restarts the tilt, the decals and the reset timer, so repeated
		// presses while speeding up do nothing.
		if (speedStatus != SpeedStatus.UP) {
			speedStatus = SpeedStatus.UP;
			handleSpeedUp();
		}
	}

	/**
	 * Steering strength: the tilt magnitude capped at 1.5 (for example, -2.3 gives 1.5), or 1 when
	 * called from the buttons with null.
	 */
	public float getMValue(float[] accelerometerValues) {
		float mValue;
		if (accelerometerValues != null) {
			mValue = Math.min(Math.abs(accelerometerValues[0]), 1.5f);
		} else {
			mValue = 1;
		}
		return mValue;
	}

	/**
	 * Builds the 3D side: the camera first (stage3d needs it), then the lit environment, every
	 * segment in sceneOrderArray, and the player car starting at rest at the origin with a forward
	 * speed of 25.
	 */
	public void handle3D() {

		createCamera();

		stage3d = new SceneManager();
		stage3d.setCamera(cam);

		Environment environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1.f, 1.f, 1.f, 1f));
		environment.add(new DirectionalLight().set(0.3f, 0.3f, 0.3f, 1.0f, -1f, -1f));

		stage3d.setEnvironment(environment);

		// game.sceneNum counts the segments built so far; mustLoadNextScene and onLoaded depend on
		// it.
		game.sceneNum = sceneOrderArray.size;
		for (int i = 0; i < game.sceneNum; i++) {
			handleScene(i);
		}

		playerCar = MyGame.playerCar;
		playerCar.setPosition(0, 0, 0);
		playerCar.setAngle(0);

		CarHelper.updateCarSpeed(playerCar, new Vector3(0, 0, 25));
		setPlayerCarRun(-1, 1, 0.1f);
		playerCar.getAnimator().paused = false;
		stage3d.addInstance(playerCar);
		// The camera then tracks the player's transform every frame.
		cam.followTransform = playerCar.transform;

		carEntity = game.carEntityArray.get(game.carId);
		// Mode 3 ends through TimeLimitTask after 300 seconds.
		if (game.mode == 3) {
			Timer.schedule(new TimeLimitTask(this), 300);
		}
	}

	public void handleBrake() {
		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		Vector3 localRotation = CarHelper.getCarRotation(playerCar);

		// Keeps the current speed; the deceleration itself happens each frame in render's BRAKE
		// branch.
		CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation.set(rotation).scl(1, 1, 0));
		if (game.soundOn) {
			carSkid.play();
		}
		handleSpeedDecal();
	}

	public void handleCarShadow() {
		for (CarInstance visibleRoadTi : visibleRoadCarArray) {
			handleSingleCarShadow(visibleRoadTi);
		}

		// Every car passed here needs an entry in CarHelper.carShadowMap.
		handleSingleCarShadow(playerCar);
	}

	/**
	 * When the player's box intersects ti2, both cars are shoved sideways and the player animation
	 * is paused. Returns true only in modes 1 and 2, where the run ends; in other modes the player
	 * is moved on and keeps driving.
	 */
	public boolean handleCollision(CarInstance ti2) {
		if (playerCar.bounds.intersects(ti2.bounds)) {
			Vector3 ti2Speed = CarHelper.getCarSpeed(ti2);
			Vector3 ti1Speed = CarHelper.getCarSpeed(playerCar);

			float ti1speedx, ti2speedx;

			// Shove strengths depend on ti2's z speed: positive gives 3 and -1.5, faster than the
			// player gives 0.5 and -1, and otherwise 1 and -0.5.
			if (ti2Speed.z > 0) {
				ti1speedx = 3f;
				ti2speedx = -1.5f;
			} else if (ti2Speed.z > ti1Speed.z) {
				ti1speedx = 0.5f;
				ti2speedx = -1f;
			} else {
				ti2speedx = -0.5f;
				ti1speedx = 1f;
			}

			simulateCarAction(playerCar, ti1speedx);
			simulateCarAction(ti2, ti2speedx);
			if (game.soundOn)
				carCrash.play();
			playerCar.getAnimator().paused = true;
			if (game.mode == 1 || game.mode == 2) {
				// Ends the run: shows the score panel, stops the car and schedules GameOverTask 1
				// second later.
				handleScore();
				Vector3 ti1parkingSpeed = CarHelper.getCarSpeed(playerCar);
				ti1parkingSpeed.set(Vector3.Zero);
				CarHelper.updateCarSpeed(playerCar, ti1parkingSpeed);
				Timer.schedule(new GameOverTask(this), 1.0f);

				return true;
			} else {
				// Other modes carry on: the player jumps 10 units forward and is set to a forward
				// speed of 25; followPlayer is cleared.
				stage3d.followPlayer = false;
				playerCar.setZ(playerCar.getZ() + 10);
				Vector3 ti1parkingSpeed = CarHelper.getCarSpeed(playerCar);
				ti1parkingSpeed.z = 25;
				CarHelper.updateCarSpeed(playerCar, ti1parkingSpeed);
				boolean ifTellFriend = MathUtils.randomBoolean(0.4f);
				if(ifTellFriend)
					game.getRequestHandler().showPrompt();
				
			}
		}
		return false;
	}

	public void handleCrashDecal() {
		// Replaces the shared animatedSpeedDecal with the crash animation, sized to 1.5 times the
		// car's width.
		animatedSpeedDecal = AnimatedDecal.newAnimatedDecal(crashAnimation.getKeyFrame(0).getRegionWidth(), crashAnimation.getKeyFrame(0).getRegionHeight(),
				crashAnimation, true);
		float scale = playerCar.size.x * 1.5f / animatedSpeedDecal.getWidth();
		animatedSpeedDecal.setScale(scale);

		animatedSpeedDecal.setAnimation(crashAnimation);
		animatedSpeedDecal.setTime(0);
	}

	/**
	 * Builds the decal batch (which needs cam, so this runs after handle3D) and the animations:
	 * tyre marks from the luntai frames, the left and right halves of those same frames, the tail
	 * from weiqi, and the crash animation.
	 */
	public void handleDecal() {
		decalBatch = new DecalBatch(new CameraGroupStrategy(cam));

		Array<AtlasRegion> speedRegions = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegions("luntai");
		speedAnimation = new Animation<TextureRegion>(0.1f, speedRegions);
		speedAnimation.setPlayMode(Animation.PlayMode.NORMAL);

		Array<TextureRegion> moveLeftRegions = new Array<TextureRegion>();
		for (AtlasRegion ar : speedRegions) {

			// The left animation uses the left half of each tyre frame; the right one below uses
			// the other half.
			TextureRegion tr = new TextureRegion(ar, 0, 0, ar.getRegionWidth() / 2, ar.getRegionHeight());
			moveLeftRegions.add(tr);
		}
		moveLeftAnimation = new Animation<TextureRegion>(0.1f, moveLeftRegions);
		moveLeftAnimation.setPlayMode(Animation.PlayMode.LOOP);

		Array<TextureRegion> moveRightRegions = new Array<TextureRegion>();
		for (AtlasRegion ar : speedRegions) {
			TextureRegion tr = new TextureRegion(ar, ar.getRegionWidth() / 2, 0, ar.getRegionWidth() / 2, ar.getRegionHeight());
			moveRightRegions.add(tr);
		}
		moveRightAnimation = new Animation<TextureRegion>(0.1f, moveRightRegions);
		moveRightAnimation.setPlayMode(Animation.PlayMode.NORMAL);

		Array<AtlasRegion> tailRegions = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegions("weiqi");
		tailAnimation = new Animation<TextureRegion>(0.15f, tailRegions);
		tailAnimation.setPlayMode(Animation.PlayMode.NORMAL);

		Array<AtlasRegion> crashRegions = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegions("crash");
		crashAnimation = new Animation<TextureRegion>(0.05f, crashRegions);
		crashAnimation.setPlayMode(Animation.PlayMode.NORMAL);
	}

	/**
	 * Adds the one-time how-to overlays that match the control mode, depending on preference flags
	 * that default to true; the overtake hint flag is read here but shown later by render.
	 */
	public void handleHowto() {

		boolean howto = MyGame.preferences.getBoolean("howto", true);
		if (!game.accAuto && howto) {
			TextureAtlas.AtlasRegion howtoRegion1 = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_brake");
			Image howtoImage1 = new Image(howtoRegion1);
			howtoImage1.addListener(new HowtoBrakeListener(this, howtoImage1));
			howtoImage1.setPosition(0, 0);
			stage2d.addActor(howtoImage1);

			TextureAtlas.AtlasRegion howtoRegion2 = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_speedup");
			Image howtoImage2 = new Image(howtoRegion2);
			howtoImage2.addListener(new HowtoSpeedUpListener(this, howtoImage2));
			howtoImage2.setPosition(MyGame.TARGET_WIDTH - howtoImage2.getWidth(), 0);
			stage2d.addActor(howtoImage2);

		}

		boolean howtoBig = MyGame.preferences.getBoolean("howtoBig", true);
		if (game.accAuto && howtoBig) {
			TextureAtlas.AtlasRegion howtoRegion1 = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_brake_big");
			Image howtoImage1 = new Image(howtoRegion1);
			howtoImage1.addListener(new HowtoBigBrakeListener(this, howtoImage1));
			howtoImage1.setPosition(0, 0);
			stage2d.addActor(howtoImage1);
		}

		howtoOvertake = MyGame.preferences.getBoolean("howtoOvertake", true);
	}

	/**
	 * stage2d is added to the multiplexer before stage3d, so HUD actors get touches first.
	 */
	public void handleInput() {
		camController = new CameraInputController(stage3d.getCamera());
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(stage2d);
		inputMultiplexer.addProcessor(stage3d);
		Gdx.input.setInputProcessor(inputMultiplexer);

		stage3d.touchable = Touchable.enabled;

		stage2d.addListener(new StageInputListener(this));

		initFilter();
	}

	/**
	 * Creates the shared decal at half the car's width if none exists yet. When no animation is
	 * playing, the decal is laid flat, turned to the car's heading and placed at the car's left
	 * rear; otherwise the left animation is restarted.
	 */
	public void handleLeftDecal() {
		if (animatedSpeedDecal == null) {
			animatedSpeedDecal = AnimatedDecal.newAnimatedDecal(moveLeftAnimation.getKeyFrame(0).getRegionWidth(), moveLeftAnimation.getKeyFrame(0)
					.getRegionHeight(), moveLeftAnimation, true);
			float scale = playerCar.size.x * 0.5f / animatedSpeedDecal.getWidth();
			animatedSpeedDecal.setScale(scale);
		}
		if (!animatedSpeedDecal.isPlaying()) {
			animatedSpeedDecal.setRotationX(0);
			animatedSpeedDecal.setRotationY(0);
			animatedSpeedDecal.setRotationZ(0);
			Vector3 ti1Speed = CarHelper.getCarSpeed(playerCar);
			// Heading in degrees from the velocity; for example, x 3 and z 100 gives about 1.7
			// degrees.
			float tiAngle = MathUtils.atan2(ti1Speed.x, ti1Speed.z) * MathUtils.radiansToDegrees;
			animatedSpeedDecal.rotateX(90);
			animatedSpeedDecal.rotateZ(-tiAngle);
			animatedSpeedDecal.setPosition(playerCar.getX() - playerCar.size.x / 2 + 0.3f, speedY, playerCar.getZ() - playerCar.size.z / 2);
		} else {
			animatedSpeedDecal.setAnimation(moveLeftAnimation);
			animatedSpeedDecal.setTime(0);
		}
	}

	/**
	 * Chooses one of two background tracks when music is on, plays the start sound when sound is
	 * on, and caches the effect sounds used during play.
	 */
	public void handleMusic() {
		if (game.musicOn) {
			game.uiMusic.stop();
			int n = MathUtils.random(1, 2);
			game.bgMusic = MyGame.assetManager.get("sound/background" + n + ".ogg");
			game.bgMusic.play();
			game.bgMusic.setLooping(true);
		}

		game.carStartSound = MyGame.assetManager.get("sound/car_start.mp3");
		if (game.soundOn)
			game.carStartSound.play();
		carCrash = MyGame.assetManager.get("sound/car_crash2_short.wav");
		carHorn = MyGame.assetManager.get("sound/car_horn1_v2.wav");
		carImpact = MyGame.assetManager.get("sound/car_impact1_v2.wav");
		carPass = MyGame.assetManager.get("sound/Car_pass_02_v3.wav");
		carSkid = MyGame.assetManager.get("sound/car_skid1_short_v2.wav");

	}

	/**
	 * In touch mode, lateral speed is dropped whenever no arrow is held; the rotation keeps x and
	 * y and clears z.
	 */
	public void handleNormalMove() {
		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		if (game.touch)
			localVelocity.set(0, 0, localVelocity.z);
		Vector3 localRotation = CarHelper.getCarRotation(playerCar);

		CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation.scl(1, 1, 0));
	}

	public void handleNormalSpeed() {
		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		Vector3 localRotation = CarHelper.getCarRotation(playerCar);
		// Clears the y component of the rotation, which handleBrake and handleSpeedUp set to 6 and
		// -6.
		CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation.scl(1, 0, 1));
	}

	/**
	 * Mirror of handleLeftDecal, placed at the car's right rear and using the right half of each
	 * frame.
	 */
	public void handleRightDecal() {
		if (animatedSpeedDecal == null) {
			animatedSpeedDecal = AnimatedDecal.newAnimatedDecal(moveRightAnimation.getKeyFrame(0).getRegionWidth(), moveRightAnimation.getKeyFrame(0)
					.getRegionHeight(), moveRightAnimation, true);
			float scale = playerCar.size.x * 0.5f / animatedSpeedDecal.getWidth();
			animatedSpeedDecal.setScale(scale);
		}
		if (!animatedSpeedDecal.isPlaying()) {
			animatedSpeedDecal.setRotationX(0);
			animatedSpeedDecal.setRotationY(0);
			animatedSpeedDecal.setRotationZ(0);
			Vector3 ti1Speed = CarHelper.getCarSpeed(playerCar);
			float tiAngle = MathUtils.atan2(ti1Speed.x, ti1Speed.z) * MathUtils.radiansToDegrees;
			animatedSpeedDecal.rotateX(90);
			animatedSpeedDecal.rotateZ(-tiAngle);
			animatedSpeedDecal.setPosition(playerCar.getX() + playerCar.size.x / 2 - 0.3f, speedY, playerCar.getZ() - playerCar.size.z / 2);
		} else {
			animatedSpeedDecal.setAnimation(moveRightAnimation);
			animatedSpeedDecal.setTime(0);
		}
	}

	public void handleSingleCarShadow(CarInstance carInstance) {
		Decal carFlatDecal = CarHelper.carShadowMap.get(carInstance);
		// Offset slightly right and back from the car, at shadowY.
		carFlatDecal.setPosition(carInstance.getX() + 0.3f, shadowY, carInstance.getZ() - 0.1f);
		decalBatch.add(carFlatDecal);

	}

	/**
	 * Always makes a new tyre decal the width of the car, laid flat under it.
	 */
	public void handleSpeedDecal() {
		animatedSpeedDecal = AnimatedDecal.newAnimatedDecal(speedAnimation.getKeyFrame(0).getRegionWidth(),
				speedAnimation.getKeyFrame(0).getRegionHeight(), speedAnimation, true);
		float scale = playerCar.size.x / animatedSpeedDecal.getWidth();
		animatedSpeedDecal.setScale(scale);
		animatedSpeedDecal.setRotationX(90);
		animatedSpeedDecal.setPosition(playerCar.getX(), speedY, playerCar.getZ());

		animatedSpeedDecal.setAnimation(speedAnimation);
		animatedSpeedDecal.setTime(0);
	}

	public void handleSpeedUp() {
		Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
		Vector3 localRotation = CarHelper.getCarRotation(playerCar);
		// Applies the speed-up tilt; the acceleration itself happens each frame in render while
		// speedStatus is UP.
		CarHelper.updateCarSpeed(playerCar, localVelocity, localRotation.set(rotation).scl(1, -1, 0));
		handleTailDecal();
		handleSpeedDecal();
		// SpeedUpResetTask runs 0.3 seconds later.
		Timer.schedule(new SpeedUpResetTask(this), 0.3f);
	}

	/**
	 * The tail decal is created once, sized to the car's width and laid flat; each call restarts
	 * its animation.
	 */
	public void handleTailDecal() {
		if (animatedTailDecal == null) {
			animatedTailDecal = AnimatedDecal.newAnimatedDecal(tailAnimation.getKeyFrame(0).getRegionWidth(), tailAnimation.getKeyFrame(0).getRegionHeight(),
					tailAnimation, true);
			float scale = playerCar.size.x / animatedTailDecal.getWidth();
			animatedTailDecal.setScale(scale);
			animatedTailDecal.setRotationX(90);
		}
		animatedTailDecal.setAnimation(tailAnimation);
		animatedTailDecal.setTime(0);
	}

	/**
	 * Builds the HUD on a stretch viewport of the target size; the capture listener sees touch
	 * events before any child actor.
	 */
	public void handleUI() {

		TextureAtlas.AtlasRegion howtoBrake = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_brake");
		TextureAtlas.AtlasRegion howtoSpeedUp = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_speedup");
		TextureAtlas.AtlasRegion howtoBigBrake = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_brake_big");

		stage2d = new Stage(new StretchViewport(MyGame.TARGET_WIDTH, MyGame.TARGET_HEIGHT));
		stage2d.addCaptureListener(new PlayTouchListener(this, howtoBigBrake, howtoBrake, howtoSpeedUp));

		labelStyle = new Label.LabelStyle(gameFont, Color.ORANGE);
		labelGreenStyle = new Label.LabelStyle(gameFont, Color.GREEN);
		skin = new Skin(Gdx.files.internal("skin/uiskin.json"));

		fpsText = new Label("fps", skin);
		fpsText.setPosition(10, MyGame.TARGET_HEIGHT - 30);
		pauseImage = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("pause"));
		pauseImage.setPosition(745, 465 - pauseImage.getHeight());
		pauseImage.addListener(new PauseListener(this));

		biaopanImage = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("biaopan"));
		biaopanImage.setPosition(675, 420 - biaopanImage.getHeight());

		leftImage = new ImageButton(new TextureRegionDrawable(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion(
				"xiangzuo")), new TextureRegionDrawable(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion(
				"xiangzuo_anxia")));
		leftImage.setPosition(15, 250 - leftImage.getHeight());
		leftImage.addListener(new LeftButtonListener(this));

		rightImage = new ImageButton(new TextureRegionDrawable(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion(
				"xiangyou")), new TextureRegionDrawable(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion(
				"xiangyou_anxia")));
		rightImage.setPosition(785 - rightImage.getWidth(), 250 - rightImage.getHeight());
		rightImage.addListener(new RightButtonListener(this));

		jianshuImage = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("jianshu"));
		jianshuImage.setPosition(30, 85 - jianshuImage.getHeight());
		jianshuImage.addListener(new BrakeTapListener(this));

		jiashuImage = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("jiashu"));
		jiashuImage.setPosition(705, 115 - jiashuImage.getHeight());
		jiashuImage.addListener(new SpeedUpTouchListener(this));

		setUIForTouch();

		stage2d.addActor(pauseImage);
		stage2d.addActor(biaopanImage);
		stage2d.addActor(leftImage);
		stage2d.addActor(rightImage);
		stage2d.addActor(jianshuImage);
		stage2d.addActor(jiashuImage);

		speedText = new Label("", skin);
		speedText.setPosition(MyGame.TARGET_WIDTH - 77, MyGame.TARGET_HEIGHT - 160);
		stage2d.addActor(speedText);

		distanceText = new Label("", skin);
		distanceText.setPosition(MyGame.TARGET_WIDTH - 85, MyGame.TARGET_HEIGHT - 190);
		stage2d.addActor(distanceText);

		scoreText = new Label("", labelStyle);
		scoreText.setFontScale(0.9f);
		scoreText.setPosition(MyGame.TARGET_WIDTH - 750, MyGame.TARGET_HEIGHT - 70);
		if (game.mode != 4) {
		}

		highSpeedText = new Label("", labelStyle);
		highSpeedText.setFontScale(0.8f);
		highSpeedText.setPosition(MyGame.TARGET_WIDTH - 100, MyGame.TARGET_HEIGHT - 210);

		stage2d.addActor(highSpeedText);

		comboLabel = new Label("", labelStyle);
		comboLabel.setFontScale(0.8f);
		comboLabel.setPosition(-290, 300);
		stage2d.addActor(comboLabel);

		// The countdown images are centred here; they are not added to the stage in this method.
		num3Image = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("3"));
		num3Image.setPosition(MyGame.TARGET_WIDTH / 2 - num3Image.getWidth() / 2, MyGame.TARGET_HEIGHT / 2 - num3Image.getHeight() / 2);

		num2Image = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("2"));
		num2Image.setPosition(MyGame.TARGET_WIDTH / 2 - num2Image.getWidth() / 2, MyGame.TARGET_HEIGHT / 2 - num2Image.getHeight() / 2);

		num1Image = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("1"));
		num1Image.setPosition(MyGame.TARGET_WIDTH / 2 - num1Image.getWidth() / 2, MyGame.TARGET_HEIGHT / 2 - num1Image.getHeight() / 2);

		goImage = new Image(MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("go"));
		goImage.setPosition(MyGame.TARGET_WIDTH / 2 - goImage.getWidth() / 2, MyGame.TARGET_HEIGHT / 2 - goImage.getHeight() / 2);

		playing = true;
		game.mainScreen.stage.lastGroup = null;
	}

	/**
	 * Separates two overlapping cars, ti1 ahead and ti2 behind. A car out of camera view is simply
	 * removed, checking ti2 first; a visible rear car near the player is pushed aside and then
	 * removed with flashing.
	 */
	public void handleUnUsedActor3d(final CarInstance ti1, CarInstance ti2) {

		if (!ti2.isInView(cam)) {
			removeUnusedActor3d(ti2);
		} else if (!ti1.isInView(cam)) {
			removeUnusedActor3d(ti1);
		} else if (ti2.getZ() - playerCar.getZ() < farGap + 0.5 * ti2.length) {
			float ti2SpeedX = 6f;
			float additionX = 0f;
			if (ti2.getX() < 0) {
				ti2SpeedX = -ti2SpeedX;
				additionX = -additionX;
			}
			System.out.println("simulateCarAction");
			CarHelper.setCarSpeedZero(ti2);
			simulateCarAction(ti2, ti2SpeedX, 0, 5, additionX, 3);
			removeUnusedActor3d(ti2, true);
		} else {
			removeUnusedActor3d(ti2);
		}
	}

	@Override
	public void hide() {
		// These objects are disposed here, so a hidden screen cannot be shown again without
		// rebuilding them in show().
		stage3d.getBatch().dispose();
		stage2d.dispose();
		skin.dispose();
		decalBatch.dispose();
	}

	public void initFilter() {
		// Filter smoothing factor is 0.4; the filter starts disabled.
		lowPassFilter = new AccelerometerFilter();
		lowPassFilter.setEnabled(false);
		lowPassFilter.setAlpha(0.4f);
	}

	/**
	 * Appends the scene order index for the next segment and sets loading, so render polls the
	 * asset manager. The first nine requests append 0,0,0,0,0,0,1,1,1; the tenth resets both
	 * counters and appends 0.
	 */
	protected void loadNextScene() {
		loadNextScene = true;
		loading = true;
		
		sceneCount++;
		if (sceneCount == 7){
			sceneOrder++;
		}	
		if(sceneCount == 10){
			sceneOrder = 0;
			sceneCount = 0;
		}
		sceneOrderArray.add(sceneOrder);
				
		// game.sceneNum still equals the index of the entry just appended, because onLoaded
		// increments it only after the segment is built.
		sceneName = MyGame.sceneNameArray.get(sceneChapter)[sceneOrderArray.get(game.sceneNum)];
	}

	protected boolean mustLoadNextScene() {
		// The request is due once the player passes (segments built - 1) times 100; for example,
		// with 2 segments that is z 100.
		float threshold = (game.sceneNum - 1) * 100f;
		return (playerCar.getZ() > threshold);
	}

	/**
	 * Builds the requested segment at index game.sceneNum, then counts it; clearing the flag first
	 * allows the next request.
	 */
	protected void onLoaded() {
		loadNextScene = false;
		handleScene(game.sceneNum);
		game.sceneNum++;
	}

	@Override
	public void pause() {
	}

	public void removeUnusedActor3d(CarInstance carInstance) {
		removeUnusedActor3d(carInstance, false);
	}

	/**
	 * Either destroys the instance at once or lets it blink first. In both cases it leaves
	 * clearMap and veryNearMap and joins the idle pool that handleSceneInfo draws from.
	 */
	public void removeUnusedActor3d(CarInstance ti2, boolean flash) {
		if (!flash) {
			ti2.destroy();
		} else {
			removeWithFlash(ti2);
		}
		clearMap.remove(ti2);
		if (veryNearMap.containsKey(ti2))
			veryNearMap.remove(ti2);
		MyGame.idleActor3dArray.add(ti2);

	}

	@Override
	public void render(float delta) {
		// onLoaded runs once the asset manager reports that all queued loads have finished.
		if (loading && MyGame.assetManager.update()) {
			loading = false;
			onLoaded();
		}

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		camController.update();

		// stage3d is always drawn but only advanced while playing.
		if (playing) stage3d.update();
		stage3d.render();

		for (CarInstance ti : flashCarArray) {
			CarHelper.flashCarLight(ti);
			Timer.schedule(new FlashResetTask(this, ti), 3);
		}

		speedText.setText(String.valueOf((int) CarHelper.getCarSpeed(playerCar).z));
		// The cast applies to getZ before the division; for example, z 1234.7 becomes 1234, which
		// shows as 1.234.
		distanceText.setText(String.valueOf((int) playerCar.getZ() / 1000.f));
		score.distance = (int) playerCar.getZ();
		score.updateScoreByDis();
		scoreText.setText(String.valueOf(score.score));

		float currentSpeed = CarHelper.getCarSpeed(playerCar).z;
		score.isHighSpeed(currentSpeed);

		// The overtake hint appears once, the first time the speed reaches Score.HIGH_SPEED.
		// Setting followPlayer true makes the game-logic block below skip until it is cleared.
		if (howtoOvertake && currentSpeed >= Score.HIGH_SPEED) {
			howtoOvertake = false;
			stage3d.followPlayer = true;
			TextureAtlas.AtlasRegion howtoOvertakeRegion1 = MyGame.assetManager.get("common/PlayScreen.atlas", TextureAtlas.class).findRegion("howto_overtake");
			Image howtoOvertakeImage1 = new Image(howtoOvertakeRegion1);
			howtoOvertakeImage1.addListener(new HowtoOvertakeListener(this, howtoOvertakeImage1));
			howtoOvertakeImage1.setPosition(160, 135);
			stage2d.addActor(howtoOvertakeImage1);
		}

		if (score.highSpeedFlag) {
			if (!stage3d.followPlayer) {
				score.computeHighSpeed();
			}
			highSpeedText.setVisible(true);
			highSpeedText.setText("H.T: " + score.highSpeedTime);
		} else {
			highSpeedText.setVisible(false);
		}

		if (collided)
			actCrashDecal(delta);

		// All movement, culling, collision, streaming and control logic runs only while playing,
		// not in the followPlayer state and not after a crash.
		if (playing && !stage3d.followPlayer && !collided) {
			playerCar.setPosition(playerCar.transform.getTranslation(tmpVector));

			remoteRoadCars = 0;
			visibleRoadCars = 0;

			Array<CarInstance> instances = stage3d.getCarInstances();

			for (CarInstance ti2 : instances) {
				// Scenery: more than 100 behind is queued for removal, more than 100 ahead is
				// hidden, and anything in between is shown unless it is pooled.
				if (!CarHelper.isRoadCar(ti2, playerCar)) {
					if (ti2.getZ() - playerCar.getZ() < -100) {
						clearMap.put(ti2, 1);
					} else if (ti2.getZ() - playerCar.getZ() > 100) {
						ti2.setVisible(false);
					} else if (!MyGame.idleActor3dArray.contains(ti2, true)) {
						ti2.setVisible(true);
					}

					continue;
				}

				// More than 5 units plus the car's length behind the player (for example, 9 units
				// for a length of 4): queued for removal, and an active car is hidden and stopped.
				if (ti2.getZ() - playerCar.getZ() < nearGap - ti2.length) {

					clearMap.put(ti2, 1);
					if (ti2.isActive()) {
						ti2.setVisible(false);
						Vector3 ti2parkingSpeed = CarHelper.getCarSpeed(ti2);
						ti2parkingSpeed.set(0, 0, 0);
						CarHelper.updateCarSpeed(ti2, ti2parkingSpeed);
					}

				} else if (ti2.getZ() - playerCar.getZ() > farGap + ti2.length) {
					ti2.setVisible(false);
					float ti2SpeedZ = CarHelper.getCarSpeed(ti2).z;
					if (Math.abs(ti2SpeedZ) > 1) {
						clearMap.put(ti2, 1);
					} else
						++remoteRoadCars;
				} else {
					ti2.setVisible(true);
					++visibleRoadCars;

					Vector3 ti2Speed = CarHelper.getCarSpeed(ti2);
					// A car creeping at under 1 unit in either direction gets a random speed of 50
					// to 80 in the same direction.
					if (ti2Speed.z > 0 && ti2Speed.z < 1) {
						ti2Speed.z = MathUtils.random(50, 80);
						CarHelper.updateCarSpeed(ti2, ti2Speed);
					}
					if (ti2Speed.z > -1 && ti2Speed.z < 0) {
						ti2Speed.z = -MathUtils.random(50, 80);
						CarHelper.updateCarSpeed(ti2, ti2Speed);
					}

					ti2.setPosition(ti2.transform.getTranslation(tmpVector));

					// After a game-ending collision the loop stops and the return below skips all
					// remaining logic for this frame.
					if (handleCollision(ti2)) {
						collided = true;
						handleCrashDecal();

						break;
					} else {
						handleVeryNear(ti2);
					}
				}
			}

			if (collided)
				return;

			// Cars still in view stay queued and are checked again next frame; exceptions thrown
			// while removing are ignored so the loop can continue.
			Entries<CarInstance, Integer> entries = clearMap.entries();
			while (entries.hasNext()) {
				Entry<CarInstance, Integer> entry = entries.next();
				if (entry == null)
					continue;
				try {
					if (entry.value == 1) {
						CarInstance ti2 = entry.key;

						if (!CarHelper.isRoadCar(ti2, playerCar)) {
							removeUnusedActor3d(ti2);
							continue;
						}

						if (!ti2.isInView(cam)) {
							removeUnusedActor3d(ti2);
						}
					}
				} catch (Exception e) {
				}
			}

			adjustSpeed();

			if (mustLoadNextScene() && !loadNextScene) {
				loadNextScene();
			}
			
			spawnRoadCars();

			handleMove();

			if (speedStatus == SpeedStatus.UP) {
				actTailDecal();
				actSpeedDecal();
				Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
				if (!CarHelper.isMaxSpeed(carEntity, localVelocity)) {

					// Adds half of carEntity.speed per second; for example, speed 60 at 60 fps
					// adds 0.5 per frame.
					localVelocity.z = localVelocity.z + carEntity.speed * 0.5f * delta;
					CarHelper.updateCarSpeed(playerCar, localVelocity);
				} else {
					speedStatus = SpeedStatus.NORMAL;
				}
			}

			if (speedStatus == SpeedStatus.DOWN) {
				Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
				if (localVelocity.z >= carEntity.speed) {
					// Slows by 0.8 times braking per second until the speed drops below
					// carEntity.speed.
					localVelocity.z = localVelocity.z - carEntity.braking * 0.8f * delta;
					CarHelper.updateCarSpeed(playerCar, localVelocity);
				} else {
					speedStatus = SpeedStatus.NORMAL;
				}
			}

			if (speedStatus == SpeedStatus.BRAKE) {
				actSpeedDecal();
				Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
				if (localVelocity.z >= carEntity.speed) {
					// Braking is ten times stronger than DOWN. Below carEntity.speed, manual mode
					// returns to NORMAL, while accAuto waits for BrakeResetTask.
					localVelocity.z = localVelocity.z - carEntity.braking * 8 * delta;
					CarHelper.updateCarSpeed(playerCar, localVelocity);
				} else {
					if (!game.accAuto) {
						speedStatus = SpeedStatus.NORMAL;
					} else {
						Timer.schedule(new BrakeResetTask(this), 3);
					}
				}
			}

			if (speedStatus == SpeedStatus.NORMAL) {
				handleNormalSpeed();
			}

			// Button steering is applied every frame while an arrow is held.
			if (moveStatus == MoveStatus.LEFT)
				moveToLeft();
			if (moveStatus == MoveStatus.RIGHT)
				moveToRight();
			if (moveStatus == MoveStatus.NORMAL)
				handleNormalMove();

			// accAuto keeps accelerating from NORMAL toward the maximum once the countdown flag is
			// clear.
			if (game.accAuto && !goAnimationShowing) {
				Vector3 localVelocity = CarHelper.getCarSpeed(playerCar);
				if (!CarHelper.isMaxSpeed(carEntity, localVelocity)) {
					if (speedStatus != SpeedStatus.UP) {
						if (speedStatus == SpeedStatus.NORMAL) {
							speedStatus = SpeedStatus.UP;
							handleSpeedUp();
						}
					}
				}
			}
		}

		// Shadows and decals are drawn even when the game logic was skipped; flush renders
		// everything queued this frame.
		handleCarShadow();

		decalBatch.flush();

		stringBuilder.setLength(0);
		stringBuilder.append("fps=").append(Gdx.graphics.getFramesPerSecond());
		fpsText.setText(stringBuilder);
		stage2d.act();
		stage2d.draw();
		// Paused: the main screen's stage (pause overlay, settings) has the input and is drawn on top.
		if (Gdx.input.getInputProcessor() == game.mainScreen.stage) {
			game.mainScreen.stage.act();
			game.mainScreen.stage.draw();
		}

	}

	@Override
	public void resize(int width, int height) {
		stage3d.resize(width, height);
		stage2d.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {
	}

	/**
	 * Shows or hides the speed and steering controls to match the control mode, and in manual
	 * touch mode moves them to the bottom of the screen.
	 */
	public void setUIForTouch() {
		if (game.accAuto) {
			// jiashu is hidden whenever acceleration is automatic.
			jiashuImage.setVisible(false);

		}
		if (!game.touch) {
			// Accelerometer steering: the arrow buttons are not used
			leftImage.setVisible(false);
			rightImage.setVisible(false);

		} else {
			// Touch steering

			if (!game.accAuto) {
				jianshuImage.setVisible(true);

				leftImage.setPosition(15, 30);
				// The right arrow sits 30 units to the right of the left one, and jianshu is
				// placed 30 units left of jiashu.
				rightImage.setPosition(leftImage.getWidth() + 15 + 30, 30);

				jianshuImage.setPosition(jiashuImage.getX() - jianshuImage.getWidth() - 30, 30);

			} else {
				jianshuImage.setVisible(false);
			}

		}
	}

	@Override
	public void show() {
		// Order matters: handleInput needs both stages, handleDecal needs cam, and showGoAnimation
		// and handleHowto add to stage2d.
		handleMusic();
		handleUI();
		handle3D();
		handleInput();
		handleDecal();
		showGoAnimation();
		handleHowto();
	}

	/**
	 * Sets the countdown flag, hides the pause button and runs the countdown steps one second
	 * apart, ending 0.3 seconds after the go step.
	 */
	public void showGoAnimation() {
		goAnimationShowing = true;

		pauseImage.setVisible(false);

		stage2d.addAction(Actions.sequence(Actions.run(new CountdownOneAction(this)), Actions.delay(1), Actions.run(new CountdownTwoAction(this)),
				Actions.delay(1), Actions.run(new CountdownThreeAction(this)), Actions.delay(1), Actions.run(new CountdownGoAction(this)),
				Actions.delay(0.3f), Actions.run(new CountdownEndAction(this))));
	}

	/**
	 * Pushes the car sideways by speedX over 0.3 s and tilts it by -5, 0 or 5 degrees over 0.3 s.
	 */
	public void simulateCarAction(CarInstance car, float speedX) {
		simulateCarAction(car, speedX, 0, 0.3f, MathUtils.random(-1, 1) * 5, 0.3f);
	}

	/**
	 * Stops the car's animation, moves it by the given x and z offsets, and only then applies the
	 * z rotation.
	 */
	public void simulateCarAction(CarInstance car, float moveXTo, float moveZTo, float moveXTime, float rotateZAngle, float rotateTime) {

		car.stopAnimation();
		car.addAction(SceneActions.sequence(SceneActions.moveBy(moveXTo, 0, moveZTo, moveXTime),
				SceneActions.rotateBy(rotateZAngle, 0.0f, 0.0f, rotateTime)));

	}

}
