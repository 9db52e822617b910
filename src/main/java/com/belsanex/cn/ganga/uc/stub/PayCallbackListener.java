package com.belsanex.cn.ganga.uc.stub;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

final class PayCallbackListener implements UCCallbackListener{

	@Override
	public final void callback(int paramInt, Object paramObject) {
		OrderInfo localOrderInfo = (OrderInfo) paramObject;
		if (paramInt == 0 && localOrderInfo != null) {
			String orderId = localOrderInfo.getOrderId();
			float orderAmount = localOrderInfo.getOrderAmount();
			int payWay = localOrderInfo.getPayWay();
			String payWayName = localOrderInfo.getPayWayName();
			System.out.print(orderId + "," + orderAmount + ","
					+ payWay + "," + payWayName);
		}
	}
};
