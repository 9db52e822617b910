/*
 * Extension adapter: setData does nothing, and setRoleData forwards the role and zone fields to
 * UcSdkManager.submitRoleData, which needs the manager to exist.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

final class UcExtend implements IExtend {

	@Override
	public final void setData(Context context, String key, Object data) {
	}

	@Override
	public final void setRoleData(Context context, String roleId,
			String roleName, String roleLevel, String zoneId,
			String zoneName) {
		UcSdkManager.getInstance().submitRoleData(roleId,roleName,roleLevel,zoneId,zoneName);
	}

}
