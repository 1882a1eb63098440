/*
 * Builds and manages the car instances of a driving scene. generateCar loads a model through the
 * asset manager, then either reuses an idle instance of that model or creates one with cached
 * bounds, and finally sets texture filtering, a shadow decal and the tail lights. Speed, rotation,
 * shadow and light state for each car live in static maps keyed by the instance, so every caller
 * shares them. updateCarSpeed turns a speed vector into a repeating move action and records the
 * vectors that getCarSpeed and getCarRotation read back. spawnCars throttles spawning by player
 * distance and elapsed time, picks lanes from a shuffled index pool and hands each new car to the
 * SceneManager.
 */
package com.galnovan.game;

import world.CarInstance;
import world.SceneManager;
import world.actions.SceneActions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.galnovan.game.entity.CarEntity;

public class CarHelper {

    /**
     * Each speed vector is scaled by MyGame.KM per MyGame.HR in updateCarSpeed; a car with no
     * entry reads as a fresh zero vector through getCarSpeed.
     */
    public static ObjectMap<CarInstance, Vector3> carSpeedMap = new ObjectMap<>();
    public static ObjectMap<CarInstance, Vector3> carRotationMap = new ObjectMap<>();

    public static ObjectMap<CarInstance, Decal> carShadowMap = new ObjectMap<>();
    public static ObjectMap<Model, BoundingBox> carBoundingBoxMap = new ObjectMap<>();
    /**
     * handleCarLight adds a car here only when its model has both back light nodes; flashCarLight
     * and turnOffCarLight do nothing for cars that have no entry.
     */
    public static ObjectMap<CarInstance, CarLight> carLightMap = new ObjectMap<>();

    /**
     * The shadow is the car's x and z extent padded by 0.3 and 0.1. Its position is sampled once
     * here, and a reused instance gets a new decal that replaces the earlier map entry.
     */
    private static void attachShadow(CarInstance carInstance) {
        float width = carInstance.bounds.max.x - carInstance.bounds.min.x + 0.3f;
        float height = carInstance.bounds.max.z - carInstance.bounds.min.z + 0.1f;
        TextureRegion shadow = new TextureRegion(MyGame.assetManager.get("g3d/shadow.png", Texture.class));
        Decal decal = Decal.newDecal(width, height, shadow, true);
        decal.rotateX(90);
        decal.rotateZ(180);
        decal.rotateX(180);

        decal.setPosition(carInstance.getX() + 0.3f, 0.1f, carInstance.getZ() - 0.1f);

        carShadowMap.put(carInstance, decal);
    }

    /**
     * Meant to be called repeatedly: a negative flashTime counts as not started, so the first call
     * only stamps the time; after that each call made 500 ms or more later toggles every part of
     * both back lights, which gives a blink period of about one second.
     */
    public static void flashCarLight(CarInstance carInstance) {
        CarLight carLight = carLightMap.get(carInstance);
        if (carLight != null) {
            if (carLight.flashTime < 0) {
                carLight.flashTime = TimeUtils.millis();
            }
            if (TimeUtils.timeSinceMillis(carLight.flashTime) >= 500) {
                for (NodePart nodePart : carLight.backLeftLight.parts) {
                    nodePart.enabled = !nodePart.enabled;
                }
                for (NodePart nodePart : carLight.backRightLight.parts) {
                    nodePart.enabled = !nodePart.enabled;
                }
                carLight.flashTime = TimeUtils.millis();
            }
        }
    }

    public static CarInstance generateCar(String name, String modelPath, Vector3 position, float scale) {
        return generateCar(name, modelPath, position, true, scale);
    }

    public static CarInstance generateCar(String name, String modelPath, Vector3 position, int minCarColor, int maxCarColor, float scale) {
        return generateCar(name, modelPath, position, true, minCarColor, maxCarColor, scale);
    }

    public static CarInstance generateCar(String name, String modelPath, Vector3 position, boolean isRoadCar, float scale) {
        return generateCar(name, modelPath, position, isRoadCar, MathUtils.random(1, 5), MathUtils.random(1, 7), scale);
    }

    /**
     * The rotation runs as a forever rotateBy over 1 second, so the car keeps turning by rotation
     * degrees every second until its actions are cleared.
     */
    public static CarInstance generateCar(String name, String modelPath, Vector3 position, boolean isRoadCar, float scale, Vector3 rotation) {
        CarInstance carInstance = CarHelper.generateCar(name, modelPath, position, isRoadCar, scale);
        carInstance.addAction(SceneActions.forever(SceneActions.rotateBy(rotation.x, rotation.y, rotation.z, 1f)));
        return carInstance;
    }

    public static CarInstance generateCar(String name, String modelPath, Vector3 position, boolean isRoadCar, int minCarColor, int maxCarColor, float scale) {
        Model model = MyGame.assetManager.get(modelPath, Model.class);
        CarInstance carInstance = null;

        // Reuse an idle instance of the same model when one is available
        boolean carGenerated = false;
        // Matching is by model identity. The reused instance leaves the idle pool and is reset to
        // yaw 0 at the new position before the shared setup below runs.
        for (CarInstance actor3D : MyGame.idleActor3dArray) {
            if (actor3D.model == model) {
                carGenerated = true;
                carInstance = actor3D;
                MyGame.idleActor3dArray.removeValue(carInstance, true);
                carInstance.setYaw(0f);
                carInstance.setPosition(position.x, position.y, position.z);
                break;
            }
        }
        if (!carGenerated) {
            // Bounds are measured once per model path: the first instance is built with the extra
            // true flag and a copy of its box goes into SceneManager.boundsCache, so later changes
            // to that instance don't alter the cached box.
            if (SceneManager.boundsCache.containsKey(modelPath)) {
                carInstance = new CarInstance(model, position);
                carInstance.setBounds(SceneManager.boundsCache.get(modelPath));
            } else {
                carInstance = new CarInstance(model, position, true);
                SceneManager.boundsCache.put(modelPath, new BoundingBox(carInstance.bounds));
            }
        }
        // Oncoming cars turn to yaw 180; road cars keep yaw 0, which reused instances also get
        // because of the reset above.
        if (!isRoadCar) {
            carInstance.setYaw(180f);
        }
        carInstance.setName(name);
        setTextureFilter(carInstance);
        attachShadow(carInstance);
        handleCarLight(carInstance);
        return carInstance;
    }

    public static CarInstance generateRandomCar(CarInstance playerCar) {
        return generateRandomCar(playerCar, MathUtils.randomBoolean());
    }

    public static CarInstance generateRandomCar(CarInstance playerCar, boolean isRoadCar) {
        // The spawn point lies 150 to 180 units ahead of the player, on one of the four x
        // positions in xValue.
        float nextDstPos = playerCar.getZ() + MathUtils.random(150, 180);
        return generateRandomCar(playerCar, isRoadCar, new Vector3(xValue[MathUtils.random(0, 3)], 0, nextDstPos));
    }

    public static int spacing = 20;
    public static int[] xValue = {5, 2, -2, -5};
    public static Array<Integer> xIndexArray = new Array<>();

    public static CarInstance generateRandomCar(CarInstance playerCar, boolean isRoadCar, Vector3 position) {
        // The model index is normally 0 to 15; with probability 0.0001 it is drawn from 16 to the
        // last path. The name becomes car_ plus index+1, for example index 4 gives car_5, the form
        // that isRoadCar and setCarMaterial parse.
        int carModelID = MathUtils.random(0, 15);
        if (MathUtils.randomBoolean(0.0001f)) {
            carModelID = MathUtils.random(16, MyGame.modelPathArray.size - 1);
        }
        String carPath = MyGame.modelPathArray.get(carModelID);

        CarInstance carInstance = CarHelper.generateCar(carPath, carPath, position, isRoadCar, 0.1f);
        carInstance.setName("car_" + (carModelID + 1));

        // Travel is along z only: oncoming cars move in the negative direction and road cars in
        // the positive direction.
        float speed;
        if (!isRoadCar) {
            speed = -0.01f;
        } else {
            speed = 0.01f;
        }

        Vector3 carSpeed = CarHelper.getCarSpeed(carInstance);
        carSpeed.set(0, 0, speed);
        CarHelper.updateCarSpeed(carInstance, carSpeed);
        return carInstance;
    }

    /**
     * ObjectMap.get with a default does not insert it, so a car with no stored rotation gets a new
     * zero vector on every call.
     */
    public static Vector3 getCarRotation(CarInstance carInstance) {
        return carRotationMap.get(carInstance, new Vector3());
    }

    public static Vector3 getCarSpeed(CarInstance carInstance) {
        return carSpeedMap.get(carInstance, new Vector3());
    }

    public static void handleCarLight(CarInstance carInstance) {
        Node backLeftLight = carInstance.getNode("back_light_left");
        Node backRightLight = carInstance.getNode("back_light_right");
        if (backLeftLight != null && backRightLight != null) {
            CarLight carLight = new CarLight();
            carLight.backLeftLight = backLeftLight;
            carLight.backRightLight = backRightLight;
            carLightMap.put(carInstance, carLight);
            turnOffCarLight(carInstance);
        }
    }

    /**
     * Only the z component is compared with the entity's maximum.
     */
    public static boolean isMaxSpeed(CarEntity carEntity, Vector3 speedUpdate) {
        return speedUpdate.z >= carEntity.getMaxSpeed();
    }

    /**
     * Road traffic is recognised by name: it must not be the player, must start with car_ and must
     * not carry the _crashed marker.
     */
    public static boolean isRoadCar(CarInstance carInstance, CarInstance player) {
        return carInstance != player && carInstance.getName() != null && carInstance.getName().startsWith("car_") && !carInstance.getName().contains("_crashed");
    }

    public static String[] carColor = {"_r", "_y", "_b", "_g", "_m"};

    /**
     * pos is a 1-based index into carColor, so only 1 to 5 are valid; other values throw before
     * the try. Prefixes and path parts are stripped to get the number: car_7 with pos 2 gives
     * g3d/car_7_y.png, while car_3 gives g3d/car_3.png. A name that leaves no number makes
     * parseInt throw, also outside the try.
     */
    public static boolean setCarMaterial(CarInstance carInstance, int pos) {
        String color = carColor[pos - 1];
        String carID = carInstance.getName();
        carID = carID.replace("playerCar_", "");
        carID = carID.replace("car_", "");
        carID = carID.replace("g3d/", "");
        carID = carID.replace(".g3db", "");
        int carNumber = Integer.parseInt(carID);
        // These models have a single texture without color variants
        if (carNumber == 2 ||
                carNumber == 3 ||
                carNumber == 5 ||
                carNumber == 6 ||
                carNumber == 8 ||
                carNumber == 9 ||
                carNumber == 10 ||
                carNumber == 12 ||
                carNumber == 13 ||
                carNumber == 14) {
            color = "";
        }
        carID = "car_" + carID + color;
        String carTexturePath = "g3d/" + carID + ".png";

        // finishLoading blocks until the texture is loaded. Any exception, such as a missing file,
        // returns false; true is returned even when the model has no car material.
        boolean setSuccess = false;
        try {
            MyGame.assetManager.load(carTexturePath, Texture.class);
            MyGame.assetManager.finishLoading();
            Texture carMaterialTexture = MyGame.assetManager.get(carTexturePath, Texture.class);
            Material car = carInstance.getMaterial("car");
            if (car != null) {
                if (carMaterialTexture != null) {
                    car.set(TextureAttribute.createDiffuse(carMaterialTexture));
                }
            }
            setSuccess = true;
        } catch (Exception e) {
            //No color texture
            setSuccess = false;
        }
        return setSuccess;
    }

    public static void setCarRotation(CarInstance carInstance, Vector3 carRotation) {
        carRotationMap.put(carInstance, carRotation);
    }

    public static void setCarSpeed(CarInstance carInstance, Vector3 newSpeed) {
        carSpeedMap.put(carInstance, newSpeed);
    }

    public static void setCarSpeedZero(CarInstance carInstance) {
        Vector3 carSpeed = getCarSpeed(carInstance);
        carSpeed.set(Vector3.Zero);
        updateCarSpeed(carInstance, carSpeed);
    }

    /**
     * Switches every diffuse texture on the instance's materials to linear filtering for both
     * magnification and minification.
     */
    public static void setTextureFilter(CarInstance carInstance) {
        for (Material material : carInstance.materials) {
            TextureAttribute ta = (TextureAttribute) material.get(TextureAttribute.Diffuse);
            if (ta != null) {
                ta.textureDescription.magFilter = Texture.TextureFilter.Linear;
                ta.textureDescription.minFilter = Texture.TextureFilter.Linear;
            }
        }
    }

    /**
     * The texture goes to the first part of the wheel node. A missing node throws inside the try,
     * so the method returns false rather than failing.
     */
    public static boolean setWheelMaterial(CarInstance carInstance, int pos) {
        String wheelTexturePath = "g3d/wheel_" + pos + ".png";

        boolean setSuccess = false;
        try {
            MyGame.assetManager.load(wheelTexturePath, Texture.class);
            MyGame.assetManager.finishLoading();
            Texture wheelMaterialTexture = MyGame.assetManager.get(wheelTexturePath, Texture.class);
            Material wheel = carInstance.getNode("wheel").parts.first().material;
            if (wheel != null) {
                if (wheelMaterialTexture != null) {
                    wheel.set(TextureAttribute.createDiffuse(wheelMaterialTexture));
                }
            }
            setSuccess = true;
        } catch (Exception e) {
            //No color texture
            setSuccess = false;
        }
        return setSuccess;
    }

    /**
     * These fields hold spawnCars state across calls, and a negative prevTime marks the first
     * call.
     */
    public static long prevTime = -1;
    public static float prevPosition = 0;

    public static void spawnCars(float playerPosition, float interval, int maxSpawnCars, CarInstance playerCar, SceneManager sceneManager, int race) {
        if (prevTime < 0) {
            prevTime = TimeUtils.millis();
            prevPosition = playerPosition;
        }
        // Distance gate: the player must have moved at least spacing units since the last recorded
        // position. With spacing 20 and prevPosition 100, a player at 115 returns here, and
        // prevPosition is only updated once the gate is passed.
        if (Math.abs(playerPosition - prevPosition) < spacing) return;
        if (prevPosition != playerPosition)
            prevPosition = playerPosition;

        // Time gate: a batch spawns only when interval milliseconds have passed since the last
        // batch.
        if (TimeUtils.timeSinceMillis(prevTime) >= interval) {
            prevTime = TimeUtils.millis();
            float startPos = playerCar.getZ() + 100;
            // An empty lane pool is refilled with 0 to 3 and shuffled, then cut down by distance:
            // below 1000 it keeps one lane with spacing 20, below 2000 two lanes with 15, below
            // 3000 three lanes with 10. Beyond that all four lanes stay with spacing 5, unless a
            // 10% chance keeps 1 to 3 lanes with spacing 5 to 15.
            if (xIndexArray.size == 0) {
                for (int i = 0; i < xValue.length; i++) {
                    xIndexArray.add(i);
                }
                xIndexArray.shuffle();
                spacing = 5;
                if (playerCar.getZ() < 1000) {
                    xIndexArray.truncate(1);
                    spacing = 20;
                } else if (playerCar.getZ() < 2000) {
                    xIndexArray.truncate(2);
                    spacing = 15;
                } else if (playerCar.getZ() < 3000) {
                    xIndexArray.truncate(3);
                    spacing = 10;
                } else {
                    if (MathUtils.randomBoolean(0.1f)) {
                        xIndexArray.truncate(MathUtils.random(1, 3));
                        spacing = MathUtils.random(5, 15);
                    }
                }

            }
            // Pops up to maxSpawnCars lanes, and all cars from one call share z = startPos +
            // spacing. In race 2, lanes 2 and 3 (x -2 and -5) get road cars and lanes 0 and 1 get
            // oncoming cars; in other races every car is a road car.
            for (int i = 0; i < maxSpawnCars; i++) {
                if (xIndexArray.size == 0) break;
                float position = startPos + spacing;
                int lane = xIndexArray.pop();
                CarInstance oppCar = generateRandomCar(playerCar, race == 2 ? lane > 1 : true,
                        new Vector3(xValue[lane], 0, position));
                sceneManager.addCar(oppCar);
            }
        }
    }

    public static void turnOffCarLight(CarInstance carInstance) {
        CarLight carLight = carLightMap.get(carInstance);
        if (carLight != null) {
            for (NodePart nodePart : carLight.backLeftLight.parts) {
                nodePart.enabled = false;
            }
            for (NodePart nodePart : carLight.backRightLight.parts) {
                nodePart.enabled = false;
            }
        }
    }

    public static void updateCarSpeed(CarInstance carInstance, Vector3 newSpeed) {
        updateCarSpeed(carInstance, newSpeed, getCarRotation(carInstance));
    }

    /**
     * Clearing actions first also drops any forever rotateBy that generateCar attached. The zero
     * test is an exact comparison; any nonzero rotation also runs a rotateTo toward the current
     * yaw and the stored y and z over 0.3 seconds.
     */
    public static void updateCarSpeed(CarInstance carInstance, Vector3 newSpeed, Vector3 rotation) {
        carInstance.clearActions();

        //Check last rotation first
        if (rotation.equals(Vector3.Zero)) {
            carInstance.addAction(SceneActions.forever(SceneActions.moveBy(newSpeed.x * MyGame.KM,
                    newSpeed.y * MyGame.KM,
                    newSpeed.z * MyGame.KM, MyGame.HR)
            ));
        } else {
            carInstance.addAction(SceneActions.forever(SceneActions.parallel(SceneActions.moveBy(newSpeed.x * MyGame.KM,
                    newSpeed.y * MyGame.KM,
                    newSpeed.z * MyGame.KM, MyGame.HR),
                    SceneActions.rotateTo(carInstance.getYaw(), rotation.y, rotation.z, 0.3f))));
        }
        // The vectors are stored by reference, so a caller who later mutates them changes the
        // stored values without changing the running action.
        setCarSpeed(carInstance, newSpeed);
        setCarRotation(carInstance, rotation);
    }
}
