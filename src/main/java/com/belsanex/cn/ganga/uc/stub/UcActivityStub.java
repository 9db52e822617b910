/*
 * Lifecycle adapter for the SDK. onCreate creates the single UcSdkManager for this activity and
 * starts SDK init. onStop and onResume track in inForeground whether the app is in front. The
 * remaining hooks do nothing.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IActivityStub;

import java.util.List;

public final class UcActivityStub implements IActivityStub {

	@Override
	public final void onCreate(Activity activity) {
		// create must run first: getInstance returns null until create has run.
		UcSdkManager.create(activity);
		UcSdkManager.getInstance().initSdk();
	}

	@Override
	public final void onStop(Activity activity) {
		// Looks for a running process named after the package with foreground importance. If none
		// matches, or the list is null, inForeground becomes false.
		ActivityManager activityManager = (ActivityManager) activity
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		boolean inFront = false;
		if (appProcesses != null) {
			for (RunningAppProcessInfo appProcess : appProcesses) {
				if ((appProcess.processName.equals(packageName))
						&& (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
					inFront = true;
					break;
				}
			}
		}
		if (!inFront) {
			this.inForeground = false;
		}

	}

	@Override
	public final void onDestroy(Activity activity) {
	}

	@Override
	public final void onPause(Activity activity) {

	}

	@Override
	public final void onRestart(Activity activity) {

	}

	@Override
	public final void onResume(Activity activity) {
		if (!this.inForeground) {
			this.inForeground = true;
		}
	}

	@Override
	public final void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public final void applicationInit(Activity activity) {

	}

	@Override
	public final void applicationDestroy(Activity activity) {

	}

	@Override
	public final void onNewIntent(Intent intent) {

	}

	/**
	 * Starts true, so the first onResume changes nothing.
	 */
	private boolean inForeground = true;
}
