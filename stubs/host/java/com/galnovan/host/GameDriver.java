package com.galnovan.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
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
import com.galnovan.game.MyGame;
import com.galnovan.game.android.AndroidLauncher;
import com.galnovan.game.screens.MainScreen;

/**
 * Stands in for the device around the app under Robolectric: it runs AndroidLauncher, plays the GL
 * thread's part (frames on an 800x480 surface), the player's fingers and back key, and reports
 * what the screen shows. Preferences can be kept in .start/shared_prefs between runs.
 */
public class GameDriver {
	public static final File SAVED = new File(".start/shared_prefs");
	public ActivityController<AndroidLauncher> controller;
	public AndroidGraphics graphics;
	private final Object gl = GL20Stub.create();
	private final Map<String, Integer> held = new HashMap<>();
	private boolean keep;
	private Toast lastToast;

	/** Starts the activity and the game; unless fresh, with the preferences saved by the last run. */
	public void start (boolean fresh) {
		keep = !fresh;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (keep) copy(SAVED, prefsDir());
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		graphics = (AndroidGraphics)controller.get().getGraphics();
		graphics.setGL20((GL20)gl);
		graphics.onSurfaceChanged((GL10)gl, MyGame.TARGET_WIDTH, MyGame.TARGET_HEIGHT);
		frames(3);
	}

	public MyGame game () {
		return (MyGame)controller.get().getApplicationListener();
	}

	/** One frame of 16 ms, then the main looper's due work (posts, toasts, dialogs). */
	public void frame () {
		SystemClock.sleep(16);
		if (!controller.get().isDestroyed()) graphics.onDrawFrame((GL10)gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames (int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	public void waitSeconds (float s) {
		frames(Math.round(s / 0.016f));
	}

	/** Every stage the player can see or touch now: the screen's, then those taking input. */
	public List<Stage> stages () {
		List<Stage> list = new ArrayList<>();
		Screen screen = game().getScreen();
		if (screen instanceof MainScreen) list.add(((MainScreen)screen).stage);
		else if (screen != null) for (Field f : screen.getClass().getDeclaredFields())
			if (Stage.class.isAssignableFrom(f.getType())) try {
				f.setAccessible(true);
				add(list, f.get(screen));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		InputProcessor p = Gdx.input.getInputProcessor();
		if (p instanceof InputMultiplexer) for (InputProcessor q : ((InputMultiplexer)p).getProcessors())
			add(list, q);
		else add(list, p);
		return list;
	}

	private static void add (List<Stage> list, Object o) {
		if (o instanceof Stage && !list.contains(o)) list.add((Stage)o);
	}

	/** The topmost visible actor of that name; names with '_' or "%20" also match with spaces. */
	public Actor find (String name) {
		Actor found = null;
		for (String n : new String[] {name, name.replace("%20", " ").replace('_', ' ')})
			if (found == null) for (Stage s : stages())
				for (Actor a : visible(s.getRoot(), new ArrayList<>()))
					if (n.equals(a.getName())) found = a;
		if (found == null) throw new IllegalStateException("no visible actor named '" + name + "' on " + describe());
		return found;
	}

	/** A tap on the actor's centre: touchDown and touchUp fired on it as scene2d does. */
	public void tap (String name) {
		hold(name);
		frame();
		release(name);
		frame();
	}

	public void hold (String name) {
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

	/** A tap at a point of the 800x480 stage, through the input processor. */
	public void tapAt (float x, float y) {
		holdAt(x, y);
		frame();
		releaseAt(x, y);
		frame();
	}

	/** Puts a finger down at a stage point (each held point gets its own pointer). */
	public void holdAt (float x, float y) {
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

	/** The Android back key: to libGDX's input, and to the activity when libGDX does not catch it. */
	public void back () {
		AndroidInput in = (AndroidInput)Gdx.input;
		View view = graphics.getView();
		boolean caught = in.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		caught |= in.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		if (!caught) controller.get().onBackPressed();
		frame();
	}

	/** Clicks the button with that text (case ignored) on the dialog shown on top. */
	public void pressDialogButton (String text) {
		Dialog d = dialog();
		View b = d == null ? null : findText(d.getWindow().getDecorView(), text);
		if (b == null) throw new IllegalStateException("no dialog button '" + text + "' on " + describe());
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		frame();
	}

	private static Dialog dialog () {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing()) top = d;
		return top;
	}

	private static View findText (View v, String text) {
		if (v instanceof Button && ((Button)v).getText().toString().equalsIgnoreCase(text) && v.isShown()) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
			View f = findText(((ViewGroup)v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private static void texts (View v, StringBuilder sb) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView)v).getText().length() > 0)
			sb.append(v instanceof Button ? " [" + ((TextView)v).getText() + "]" : " \"" + ((TextView)v).getText() + "\"");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			texts(((ViewGroup)v).getChildAt(i), sb);
	}

	private static List<Actor> visible (Actor a, List<Actor> out) {
		if (!a.isVisible()) return out;
		out.add(a);
		if (a instanceof Group) for (Actor c : ((Group)a).getChildren())
			visible(c, out);
		return out;
	}

	/** What the player sees: screen, named actors, label texts, gold, new toast, shown dialog. */
	public String describe () {
		if (controller.get().isFinishing()) return "activity finished";
		Screen screen = game().getScreen();
		StringBuilder names = new StringBuilder(), labels = new StringBuilder();
		for (Stage s : stages())
			for (Actor a : visible(s.getRoot(), new ArrayList<>())) {
				if (a.getName() != null) names.append(" ").append(a.getName().replace(' ', '_'));
				if (a instanceof Label) labels.append(" \"").append(((Label)a).getText()).append('"');
			}
		StringBuilder sb = new StringBuilder("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName())
			.append("  gold: ").append(MyGame.gold).append("\n  actors:").append(names).append("\n  labels:").append(labels);
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast) sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
		lastToast = t;
		Dialog d = dialog();
		if (d != null) {
			sb.append("\n  dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	/** Pauses, stops and destroys the activity; keeps the preferences when started so. */
	public void stop () {
		if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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
			throw new IllegalStateException(e);
		}
	}
}
