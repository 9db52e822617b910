/*
 * Runnable that removes the SDK float button from the manager's activity;
 * UcSdkManager.destroyFloatButton posts it to the UI thread.
 */
package com.belsanex.cn.ganga.uc.stub;

import cn.uc.gamesdk.UCGameSDK;

final class DestroyFloatButtonTask implements Runnable {

	private UcSdkManager manager;

	DestroyFloatButtonTask(UcSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		UCGameSDK.defaultSDK().destoryFloatButton(manager.activity);
	}
}
