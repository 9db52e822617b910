/*
 * Pay callback that UcSdkManager shares across all pay calls. It handles only code 0 with a
 * non-null OrderInfo, printing the order id, amount, pay way and pay way name to standard output.
 * Other results are dropped.
 */
package com.belsanex.cn.ganga.uc.stub;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

final class PayCallbackListener implements UCCallbackListener{

	@Override
	public final void callback(int code, Object data) {
		OrderInfo orderInfo = (OrderInfo) data;
		if (code == 0 && orderInfo != null) {
			String orderId = orderInfo.getOrderId();
			float orderAmount = orderInfo.getOrderAmount();
			int payWay = orderInfo.getPayWay();
			String payWayName = orderInfo.getPayWayName();
			System.out.print(orderId + "," + orderAmount + ","
					+ payWay + "," + payWayName);
		}
	}
};
