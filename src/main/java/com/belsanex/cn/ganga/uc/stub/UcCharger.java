/*
 * Runs pay and charge through the SDK. charge and pay store the context and PayInfo, set isCharge,
 * and call createOrder with this object as the DoAfter. afterSuccess then builds a PaymentInfo
 * from the created order and passes it to UcSdkManager.pay, while afterFailed reports the order id
 * to the pay callback.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.content.Context;

import cn.uc.gamesdk.info.PaymentInfo;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.util.AppUtil;

public final class UcCharger extends Charger implements DoAfter {
	
	
	/**
	 * Kept between the call and the DoAfter callback; a second call before that callback replaces
	 * both fields.
	 */
	private Context context;
	private PayInfo payInfo;

	@Override
	public final void charge(Context context, PayInfo payInfo) {
		this.context = context;
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		SdkConfig.getInstance();
		createOrder(context, payInfo, this, SdkConfig.getOrderParam());
	}

	@Override
	public final void pay(Context context, PayInfo payInfo) {
		this.context = context;
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		SdkConfig.getInstance();
		createOrder(context, payInfo, this, SdkConfig.getOrderParam());
	}

	/**
	 * Drops every '{', '}' and '-', e.g. "{ab-cd}" gives "abcd".
	 */
	private static String stripBraces(String uuid) {
		String id = "";
		for (int i = 0; i < uuid.length(); i++) {
			if (uuid.charAt(i) == '{' || uuid.charAt(i) == '}'
					|| uuid.charAt(i) == '-') {
				continue;
			}
			id += uuid.charAt(i);
		}
		return id;
	}

	@Override
	public final void afterFailed(String orderId, Exception e) {
		if (this.payInfo.payCallback != null) {
			this.payInfo.payCallback.onFailed(orderId);
		}
	}

	@Override
	public final void afterSuccess(SFOrder order) {
		payInfo.callbackInfo = order.orderId;
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setCustomInfo(order.orderId);//订单流水
		paymentInfo.setServerId(SdkConfig.getInstance().serverId);//服务器Id
		String appId = stripBraces(AppUtil.getAppIdValue(context));
		paymentInfo.setNotifyUrl("http://sync.payment.example/cb/uc/" + appId + "/sync.html");
		// Prices are in hundredths: a charge with unitPrice 600 and defaultCount 2 gives 12.0,
		// while pay ignores the count, so 600 gives 6.0.
		if (payInfo.isCharge) {
			paymentInfo.setAmount(payInfo.unitPrice
					* payInfo.defaultCount * 1.0F / 100.0F);//金额
		} else {
			paymentInfo.setAmount(payInfo.unitPrice * 1.0F / 100.0F);//金额
		}
		paymentInfo.setTransactionNumCP(order.orderId);//商户订单号
		UcSdkManager.getInstance().pay(paymentInfo);
	}

}
