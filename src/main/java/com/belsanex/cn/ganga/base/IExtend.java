/*
 * Channel extension hooks: keyed data, and the player's role and zone details.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	void setData(Context context, String key, Object data);

	void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName);
}
