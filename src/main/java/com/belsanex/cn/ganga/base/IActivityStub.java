/*
 * Lifecycle callbacks a channel adapter receives from the game activity, plus application init and
 * teardown. Every method but onNewIntent is given the Activity.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/** Told of the game activity's life. */
public interface IActivityStub {
	void onCreate(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * Both application methods take an Activity, whatever the parameter is called.
	 */
	void applicationInit(Activity application);

	void applicationDestroy(Activity application);

	void onNewIntent(Intent intent);
}
