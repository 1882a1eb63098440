package com.galnovan.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.Shell.ShellMainActivity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.galnovan.game.MyGame;
import com.galnovan.game.android.AndroidLauncher;
import com.galnovan.game.screens.MainScreen;
import com.galnovan.game.screens.PlayScreen;

/**
 * Stands in for the device around the app under Robolectric: runs AndroidLauncher, plays the GL
 * thread's part (frames on an 800x480 surface), the player's fingers and back key, and tells what
 * the screen shows. Unless started fresh, preferences are kept in .start/shared_prefs between runs.
 */
public class GameDriver {
	public static final File SAVED = new File(".start/shared_prefs");
	/** Instrumented, libGDX's Timer reads Robolectric's clock, as the frames do, not real time. */
	public static final String TIMER = "com.badlogic.gdx.utils.Timer";
	public ActivityController<AndroidLauncher> controller;
	public AndroidGraphics graphics;
	private final Object gl = GL20Stub.create();
	private final Map<String, Integer> held = new HashMap<>();
	private boolean keep;
	private Toast lastToast;
	/** The house-ad screen while it covers the game, else null. */
	public ActivityController<ShellMainActivity> shell;
	private final Deque<Intent> shells = new ArrayDeque<>();
	private Intent opened;
	/** The device's sensors: an accelerometer, which libGDX's input listens to while the app runs. */
	private SensorManager sensors;

	public void start (boolean fresh) {
		keep = !fresh;
		// Music that loops past its end hangs ShadowMediaPlayer in the paused looper: an hour long, it never ends here.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		if (keep) copy(SAVED, prefsDir());
		controller = Robolectric.buildActivity(AndroidLauncher.class);
		sensors = (SensorManager)controller.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.setup();
		graphics = (AndroidGraphics)controller.get().getGraphics();
		graphics.setGL20((GL20)gl);
		// The surface size comes from MyGame's target size, not from any real display.
		graphics.onSurfaceChanged((GL10)gl, MyGame.TARGET_WIDTH, MyGame.TARGET_HEIGHT);
		frames(3);
	}

	public MyGame game () {
		return (MyGame)controller.get().getApplicationListener();
	}

	/** 16 ms pass, a frame is drawn and the main looper's due work runs (posts, toasts, dialogs).
	 * The libGDX Timer reads the same clock (see {@link #TIMER}); its thread is woken to look. */
	public void frame () {
		// Robolectric's paused looper makes this advance the simulated clock at once; it does not
		// block as on a device.
		SystemClock.sleep(16);
		Object timerLock = ReflectionHelpers.getStaticField(Timer.class, "threadLock");
		synchronized (timerLock) {
			timerLock.notifyAll();
		}
		if (!controller.get().isDestroyed()) graphics.onDrawFrame((GL10)gl);
		idle();
	}

	/** Runs the main looper's due work (posts, toasts, dialogs, started activities). */
	private void idle () {
		shadowOf(Looper.getMainLooper()).idle();
		followShell();
	}

	/** Each house-ad screen the game starts covers it (the game pauses) until it finishes; a
	 * second one waits below the first. Other activities started (a link opened) are kept for
	 * describe. */
	private void followShell () {
		// Robolectric only records started activities; none runs until built here, and each is
		// taken off the record once.
		for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null;)
			if (next.getComponent() != null && next.getComponent().getClassName().equals(ShellMainActivity.class.getName()))
				shells.add(next);
			else
				opened = next;
		if (shell != null && shell.get().isFinishing()) closeShell();
		else if (shell == null && !shells.isEmpty()) controller.pause();
		if (shell == null && !shells.isEmpty()) shell = Robolectric.buildActivity(ShellMainActivity.class, shells.poll()).setup();
	}

	/** Destroys the house-ad screen; the game resumes unless another one waits. */
	private void closeShell () {
		shell.pause().stop().destroy();
		shell = null;
		if (shells.isEmpty()) controller.resume();
	}

	/** The house-ad screen's buttons in view order: background (the grid's upper half), ad1.., close. */
	private Map<String, View> shellButtons () {
		List<ImageButton> buttons = shown(shell.get().getWindow().getDecorView(), ImageButton.class, new ArrayList<>());
		Map<String, View> named = new LinkedHashMap<>();
		boolean grid = buttons.size() > 2;
		for (int i = 0; i < buttons.size(); i++)
			named.put(i == buttons.size() - 1 ? "close" : grid && i == 0 ? "background" : "ad" + (grid ? i : i + 1), buttons.get(i));
		return named;
	}

	/** The device installs the app packageName: ACTION_PACKAGE_ADDED is broadcast. */
	public void install (String packageName) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		frame();
	}

	/** Tilts the device: an accelerometer reading that libGDX reads as accelerometer Y, kept until
	 * the next one (0 is level). */
	public void tilt (float y) {
		float[] values = new float[3];
		boolean portrait = Gdx.input.getNativeOrientation() == Input.Orientation.Portrait;
		// On a landscape-native device libGDX reads Y as minus sensor x: tilt(2) sends x = -2,
		// which is read as Y 2.
		values[portrait ? 1 : 0] = portrait ? y : -y;
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		frame();
	}

	public void frames (int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Frames for s seconds of the game's clock, taking at least s seconds of real time, as the
	 * app's background work (the house-ad server's replies) needs. */
	public void waitSeconds (float s) {
		long end = System.currentTimeMillis() + Math.round(s * 1000);
		// At 16 ms a frame, 1 second gives round(62.5) = 63 frames, which is 1.008 s of clock.
		frames(Math.round(s / 0.016f));
		long left = end - System.currentTimeMillis();
		if (left <= 0) return;
		try {
			Thread.sleep(left);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		idle();
	}

	/** The stages on show: the screen's, then those taking input. */
	public List<Stage> stages () {
		List<Stage> list = new ArrayList<>();
		Screen screen = game().getScreen();
		if (screen instanceof MainScreen) add(list, ((MainScreen)screen).stage);
		if (screen instanceof PlayScreen) add(list, ReflectionHelpers.getField(screen, "stage2d"));
		InputProcessor p = Gdx.input.getInputProcessor();
		if (p instanceof InputMultiplexer) for (InputProcessor q : ((InputMultiplexer)p).getProcessors())
			add(list, q);
		add(list, p);
		return list;
	}

	private static void add (List<Stage> list, Object o) {
		if (o instanceof Stage && !list.contains(o)) list.add((Stage)o);
	}

	/** The topmost visible actor of that name; failing that, with '_' and "%20" read as spaces. */
	public Actor find (String name) {
		Actor found = null;
		for (String n : new String[] {name, name.replace("%20", " ").replace('_', ' ')}) {
			for (Stage s : stages())
				for (Actor a : visible(s.getRoot(), new ArrayList<>()))
					if (n.equals(a.getName())) found = a;
			if (found != null) return found;
		}
		throw new IllegalStateException("no visible actor '" + name + "' on " + describe());
	}

	/** Touches the actor's centre: touchDown, a frame, touchUp, fired on it as scene2d does. */
	public void tap (String name) {
		if (shell != null) {
			View button = shellButtons().get(name);
			if (button == null) throw new IllegalStateException("no button '" + name + "' on " + describe());
			button.performClick();
			frame();
			return;
		}
		hold(name);
		frame();
		release(name);
		frame();
	}

	public void hold (String name) {
		uncovered();
		fire(find(name), InputEvent.Type.touchDown);
	}

	public void release (String name) {
		fire(find(name), InputEvent.Type.touchUp);
	}

	private void fire (Actor a, InputEvent.Type type) {
		Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		InputEvent e = new InputEvent();
		e.setType(type);
		e.setStage(a.getStage());
		e.setStageX(c.x);
		e.setStageY(c.y);
		a.fire(e);
	}

	/** Touches a point of the 800x480 stage through the input processor. */
	public void tapAt (float x, float y) {
		holdAt(x, y);
		frame();
		releaseAt(x, y);
		frame();
	}

	/** Puts a finger down on a stage point; each held point has its own pointer. */
	public void holdAt (float x, float y) {
		uncovered();
		int pointer = 0;
		while (held.containsValue(pointer))
			pointer++;
		held.put(x + "," + y, pointer);
		Vector2 s = screen(x, y);
		Gdx.input.getInputProcessor().touchDown((int)s.x, (int)s.y, pointer, 0);
	}

	public void releaseAt (float x, float y) {
		Integer pointer = held.remove(x + "," + y);
		Vector2 s = screen(x, y);
		Gdx.input.getInputProcessor().touchUp((int)s.x, (int)s.y, pointer == null ? 0 : pointer, 0);
	}

	private Vector2 screen (float x, float y) {
		List<Stage> s = stages();
		Vector2 v = new Vector2(x, y);
		return s.isEmpty() ? v.set(x, MyGame.TARGET_HEIGHT - y) : s.get(s.size() - 1).stageToScreenCoordinates(v);
	}

	/** The back key as the device delivers it: to a shown dialog, else to libGDX's input, then to
	 * the activity if libGDX does not catch it. */
	public void back () {
		if (shell != null) {
			shell.get().onBackPressed();
			frame();
			return;
		}
		if (dialog() != null) {
			dialog().onBackPressed();
			frame();
			return;
		}
		AndroidInput in = (AndroidInput)Gdx.input;
		View view = graphics.getView();
		boolean caught = in.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		caught |= in.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		if (!caught) controller.get().onBackPressed();
		frame();
	}

	/** Clicks the button with that text (case ignored) on the dialog on top. */
	public void pressDialogButton (String text) {
		for (TextView v : dialogTexts())
			if (v instanceof Button && v.getText().toString().equalsIgnoreCase(text)) {
				v.performClick();
				frame();
				return;
			}
		throw new IllegalStateException("no dialog button '" + text + "' on " + describe());
	}

	/** A shown dialog takes the touches, as on the device. */
	private void uncovered () {
		if (!dialogTexts().isEmpty()) throw new IllegalStateException("a dialog covers the game: " + describe());
	}

	private static Dialog dialog () {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) top = d;
		return top;
	}

	private static List<TextView> dialogTexts () {
		List<TextView> out = new ArrayList<>();
		if (dialog() != null) for (TextView v : shown(dialog().getWindow().getDecorView(), TextView.class, new ArrayList<>()))
			if (v.getText().length() > 0) out.add(v);
		return out;
	}

	/** The views of that type on show under v, in view order. */
	private static <T extends View> List<T> shown (View v, Class<T> type, List<T> out) {
		if (!v.isShown()) return out;
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			shown(((ViewGroup)v).getChildAt(i), type, out);
		return out;
	}

	private static List<Actor> visible (Actor a, List<Actor> out) {
		if (!a.isVisible()) return out;
		out.add(a);
		if (a instanceof Group) for (Actor c : ((Group)a).getChildren())
			visible(c, out);
		return out;
	}

	/** What the player sees: screen, gold, visible named actors and labels, in a race the car's x,
	 * a link opened, new toast, dialog; or the house-ad screen. */
	public String describe () {
		if (controller.get().isFinishing()) return "activity finished";
		if (shell != null) return describeShell();
		Screen screen = game().getScreen();
		StringBuilder names = new StringBuilder(), labels = new StringBuilder();
		for (Stage s : stages())
			for (Actor a : visible(s.getRoot(), new ArrayList<>())) {
				if (a.getName() != null) names.append(' ').append(a.getName().replace(' ', '_'));
				if (a instanceof Label) labels.append(" \"").append(((Label)a).getText()).append('"');
			}
		StringBuilder sb = new StringBuilder("screen: ").append(screen == null ? null : screen.getClass().getSimpleName())
			.append("  gold: ").append(MyGame.gold).append("\n  actors:").append(names).append("\n  labels:").append(labels);
		if (screen instanceof PlayScreen) sb.append(String.format(Locale.ROOT, "\n  car x: %.1f", MyGame.playerCar.getX()));
		sb.append(opened());
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast) sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
		lastToast = t;
		List<TextView> dialog = dialogTexts();
		if (!dialog.isEmpty()) sb.append("\n  dialog:");
		for (TextView v : dialog)
			sb.append(v instanceof Button ? " [" + v.getText() + "]" : " \"" + v.getText() + "\"");
		return sb.toString();
	}

	/** The house ads: each button with the size of its picture, and the link a tapped ad opened. */
	private String describeShell () {
		StringBuilder sb = new StringBuilder("screen: house ads\n  buttons:");
		for (Map.Entry<String, View> b : shellButtons().entrySet()) {
			Drawable picture = b.getValue().getBackground();
			sb.append(' ').append(b.getKey()).append(picture == null ? "(no picture)"
				: "(" + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight() + ")");
		}
		return sb.append(opened()).toString();
	}

	/** The link opened since the last describe, if any. */
	private String opened () {
		String link = opened == null ? "" : "\n  opened: " + opened.getDataString();
		opened = null;
		return link;
	}

	/** Pauses, stops and destroys the activity; keeps the preferences unless started fresh. */
	public void stop () {
		if (controller == null) return;
		shells.clear();
		if (shell != null) closeShell();
		if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Flushes pending SharedPreferences apply() writes to disk, so the copy below sees them.
		ReflectionHelpers.callStaticMethod(getClass().getClassLoader(), "android.app.QueuedWork", "waitToFinish");
		if (keep) copy(prefsDir(), SAVED);
	}

	private static File prefsDir () {
		return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs");
	}

	private static void copy (File from, File to) {
		File[] files = from.listFiles();
		if (files == null) return;
		to.mkdirs();
		try {
			for (File f : files)
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
