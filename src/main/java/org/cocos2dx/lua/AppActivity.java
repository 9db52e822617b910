package org.cocos2dx.lua;

import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

import sydeVan.SydeVan;

/** The game's activity: Lua reaches the SDK through SydeVan, which works on this activity. */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SydeVan.setAppContext(this);
	}

	@Override
	protected void onDestroy() {
		SFOnlineHelper.onDestroy(this);
		super.onDestroy();
	}
}
