/*
 * Boots the libGDX game on Android, giving it a platform bridge and an ad bridge built around this
 * activity, then forwards each activity lifecycle callback to LifecycleAgent and to the shared
 * Facade instance. The facade field is assigned only in onCreate, so every later callback depends
 * on onCreate having run first. exit reports the quit to both before killing the process.
 */
package com.galnovan.game.android;

import android.os.Bundle;

import com.sdk.lifecycle.LifecycleAgent;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dis.gpdisclaimer.ReliefActivity;
import com.h.a.z.u.Facade;
import com.h.a.z.u.free.IFreeResultListener;
import com.galnovan.ad.AdBridge;
import com.galnovan.ad.AndroidPlatform;
import com.galnovan.game.MyGame;

public class AndroidLauncher extends AndroidApplication implements IFreeResultListener {
	public Facade facade;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LifecycleAgent.onCreate(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game gets this activity wrapped in two bridge objects, and the configuration is left
		// at its defaults.
		initialize(new MyGame(new AndroidPlatform(this), new AdBridge(this)), config);
		facade = Facade.Instance();
		facade.onCreate(this);
		ReliefActivity.showDialog(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		facade.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		facade.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		facade.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		LifecycleAgent.onPause(this);
		facade.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		LifecycleAgent.onResume(this);
		// Registers this activity as the result listener; onResult ignores the coins.
		facade.onResume(this);
	}
	@Override
	public void exit() {
		LifecycleAgent.onExit(this);
		Facade.Instance().onQuit();
		// Killing the process ends the app at once rather than just finishing the activity, so no
		// code runs after this call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public void onResult(int coin) {
	}
}
