/*
 * Passes exit to UcSdkManager.exit and ignores the activity argument, so the manager must already
 * exist.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class UcExiter implements IExiter {

	@Override
	public final void exit(Activity activity, final SFOnlineExitListener listener) {
		UcSdkManager.getInstance().exit(listener);
	}
}
