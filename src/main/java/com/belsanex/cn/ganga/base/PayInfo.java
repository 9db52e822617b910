/*
 * Carries one payment request to Charger.createOrder, which hands it on to OrderCreator;
 * payCallback is the listener for its results.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/** One payment: unitPrice in fen, defaultCount items. */
public final class PayInfo {
	public boolean isCharge;
	public int unitPrice;
	public int defaultCount;
	public String itemName;
	public String callbackInfo;
	public String callbackUrl;
	public SFOnlinePayResultListener payCallback;
}
