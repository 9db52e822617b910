package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.unity.OrderCreator;
import com.belsanex.cn.ganga.util.AppUtil;

import java.util.Map;

public abstract class Charger implements ICharger {

	/** Asks the aggregator server for an order number; doAfter gets the order or the failure. */
	protected void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Map<Integer, String> orderParam) {
		new OrderCreator().startPay(context, doAfter, payInfo, context.getPackageName(),
				AppUtil.getSignature(), orderParam);
	}
}
