/*
 * Shows the splash screen on a white background, then opens AppActivity once the splash ends.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity {
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;//设置背景颜色
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, AppActivity.class);
    	this.startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing Back in AppActivity does
		// not return to it.
		this.finish();
		
	}
}
