/*
 * Positive button of the no-network dialog in UcSdkManager.initSdk: it opens the system settings
 * screen from the manager's activity with request code 0.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

	private UcSdkManager manager;

	OpenSettingsClickListener(UcSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(
				android.provider.Settings.ACTION_SETTINGS);
		this.manager.activity.startActivityForResult(intent, 0);

	}
};
