/*
 * Static helpers for an Android app that keep one application Context, stored by setContext, and
 * use it to read manifest meta-data, pick a data directory, check storage and network state, and
 * read the signing certificate. Methods that take no Context argument depend on setContext having
 * been called first, because getContext returns null until then. Lookups catch their own failures
 * and return a default (null, 0, false or "") instead of throwing. The Handler and Random are
 * created on first request and reused after that.
 */
package com.belsanex.cn.ganga.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.security.SignatureHasher;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public final class AppUtil
{
	/**
	 * Holds the application context set by setContext. getContext, getDataDir, getHandler,
	 * getSignature and both network checks read it.
	 */
	private static Context context;
	
	private static Handler handler;

	public static Object lock = new Object();

	public static Context getContext()
	{
		return context;
	}

	public static String getMetaDataString(final Context context, final String key)
	{
		String value = null;

		try
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest declares no meta-data, metaData is null. The resulting exception is
			// caught, so the method returns null, the same as for a missing key.
			value = appInfo.metaData.getString(key);
		}
		catch (final Throwable t)
		{
		}

		return value;
	}

	public static int getMetaDataInt(final Context context, final String key)
	{
		int value = 0;

		try
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getInt gives 0 for an absent key, and a failed lookup also gives 0, so a returned 0
			// cannot be told apart from a missing entry.
			value = appInfo.metaData.getInt(key);
		}
		catch (final Throwable t)
		{
		}

		return value;
	}

	public static String bytesToString(final byte[] bytes)
	{
		return new String(bytes);
	}

	public static String getAppIdValue(Context context)
	{
		String appId = getMetaDataString(context, "com.belsanex.appid");
		
		// A fixed fallback is used when the key is absent. getChannelId and getCustomerName follow
		// the same pattern.
		if(appId == null) {
			appId = "BELSANEX";
		}

		return appId;
	}

	public static String getChannelId(final Context context)
	{
		String value = getMetaDataString(context, "com.belsanex.channelid");
		if(value == null) {
			value = "BELSANEX";
		}
		return value;
	}
	
	public static String getCustomerName(final Context context)
	{
		String value = getMetaDataString(context, "com.belsanex.customer");
		if(value == null) {
			value = "BELSANEX";
		}
		return value;
	}

	public static void setContext(final Context context)
	{
		// Storing the application context means the kept reference outlives any Activity or
		// Service passed in. A null argument throws NullPointerException.
		AppUtil.context = context.getApplicationContext();
	}

	public static void closeInputStream(final InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final Exception x) {
			}
		}
	}

	public static void closeOutputStream(final OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final Exception x) {
			}
		}
	}

	public static String getDataDir()
	{
		String path;
		// External storage is chosen only when it is mounted and has more than 300 KB free.
		// Otherwise the app-private directory is used, which needs setContext to have run.
		if (hasFreeSpace(300))
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Sonnenblume";
		}
		else
		{
			path = getContext().getDir("Sonnenblume", Context.MODE_PRIVATE).getAbsolutePath();
		}

		File f = new File(path);
		if (!f.exists())
		{
			// The path is returned whether or not mkdirs succeeds.
			f.mkdirs();
		}
		return path;
	}

	public static final boolean hasEnoughStorage()
	{
		return hasFreeSpace(300);
	}

	/**
	 * Whether the mounted external storage has more than the given number of kilobytes free.
	 */
	public static boolean hasFreeSpace(int sizeKb)
	{
		boolean hasFreeSpace = false;
		try
		{
			// Unmounted or read-only external storage leaves the result false.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long availableBlocks = stat.getAvailableBlocks();
				long unit = stat.getBlockSize();
				// The comparison is strictly greater. For example, 100 free blocks of 4096 bytes
				// gives 409600 / 1024 = 400 KB, and 400 > 300 is true.
				long sd = (unit * availableBlocks) / 1024;
				if (sd > sizeKb)
				{
					hasFreeSpace = true;
				}
			}
		}
		catch (Throwable t)
		{
		}
		return hasFreeSpace;
	}


	public static Handler getHandler()
	{
		// On the first call the handler is bound to the main looper. If creation fails, null is
		// returned and the next call tries again.
		if (handler == null)
		{
			try
			{
				handler = new Handler(getContext().getMainLooper());
			}
			catch (Throwable t)
			{
				handler = null;
			}
		}
		return handler;
	}

	public static long getUserId()
	{
		return APaymentUnity.getUserId(getContext());
	}
	
	public static String getSignature() {
		String sig = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signer's certificate is used. Its bytes are decoded with the platform
			// charset before hashing, and any exception yields "".
			sig = new String(packageInfo.signatures[0].toByteArray());
			Logger.info("sign", sig);
			Log.v("sig", sig);
			sig = SignatureHasher.hash(sig);
			Log.v("sig", sig);
		} catch (Exception e) {
			sig = "";
		}
		return sig;
	}
	
	public static String getNetworkExtraInfo() {
		String extraInfo = "";
		try {
			Context context = getContext();
			// With no context or no active network the result is "". getExtraInfo itself may also
			// return null.
			if (context == null) {
				return "";
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo == null) {
				return "";
			}
			extraInfo = networkInfo.getExtraInfo();
		} catch (Throwable t) {
		}
		return extraInfo;
	}

    /** The possible network types. */
	private static final int[] networkTypes = { ConnectivityManager.TYPE_MOBILE,
			ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX };

	public static boolean isNetworkConnected()
	{
		try {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// Mobile, Wi-Fi and WiMAX are checked in that order. Types the device lacks return
			// null and are skipped, and CONNECTING counts as connected.
			for (int networkType : networkTypes) {
				if (cm.getNetworkInfo(networkType) == null) {
					continue;
				}
				NetworkInfo.State state = cm.getNetworkInfo(networkType).getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		} catch (Throwable t) {
		}
		return false;
	}
	
	private static Random random;
	
	public static Random getRandom() {
		// The instance is created once and then shared by all callers.
		if(random == null) {
			random = new Random();
		}
		return random;
	}

}
