/*
 * Ties the host activity's lifecycle to APayment: onCreate calls APayment.onInit and onDestroy
 * calls APayment.onExit with the same activity. Every other lifecycle and application hook does
 * nothing.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;
import android.content.Intent;

import com.belsanex.android.ahelper.APayment;
import com.belsanex.cn.ganga.base.IActivityStub;

public class ActivityStubImpl implements IActivityStub {

	@Override
	public void onCreate(Activity activity) {
		APayment.onInit(activity);
	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// Paired with the onInit call in onCreate for the same activity.
		APayment.onExit(activity);
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void applicationInit(Activity application) {
	}

	@Override
	public void applicationDestroy(Activity application) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
