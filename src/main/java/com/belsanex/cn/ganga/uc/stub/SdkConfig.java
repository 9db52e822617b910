/*
 * Loads UC's ids once into a shared instance and hands the aggregator the three it needs with an
 * order.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.content.Context;

import com.belsanex.cn.ganga.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/** UC's game parameters, from the manifest's meta-data "uc.*". */
public final class SdkConfig {
	/**
	 * Set only while getInstance first builds the instance: true when uc.debug is 1, otherwise
	 * false.
	 */
	public static boolean debugMode;
	private static SdkConfig instance;

	public int cpId;
	public int gameId;
	public int serverId;
	public int orientation;
	public String apiKey;

	/**
	 * Lazy and unsynchronized; the first call reads the manifest, and later calls return that same
	 * object.
	 */
	public static SdkConfig getInstance() {
		if (instance == null) {
			Context context = AppUtil.getContext();
			instance = new SdkConfig();
			instance.cpId = AppUtil.getMetaDataInt(context, "uc.cpId");
			instance.gameId = AppUtil.getMetaDataInt(context, "uc.gameId");
			instance.serverId = AppUtil.getMetaDataInt(context, "uc.serverId");
			instance.orientation = AppUtil.getMetaDataInt(context, "uc.orientation");
			instance.apiKey = AppUtil.getMetaDataString(context, "uc.apiKey");
			debugMode = AppUtil.getMetaDataInt(context, "uc.debug") == 1;
		}
		return instance;
	}

	/** What the aggregator server needs of UC's parameters with an order request. */
	public static Map<Integer, String> getOrderParam() {
		// Reads the static instance directly, so getInstance must have run first, or this throws
		// NullPointerException. Keys 1, 2 and 3 hold cpId, gameId and serverId as decimal text,
		// for example gameId 57 becomes "57".
		Map<Integer, String> param = new HashMap<Integer, String>();
		param.put(1, String.valueOf(instance.cpId));
		param.put(2, String.valueOf(instance.gameId));
		param.put(3, String.valueOf(instance.serverId));
		return param;
	}
}
