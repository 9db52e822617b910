package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String msg);

	void onFailed(String msg);

	/** The aggregator's order number for this payment. */
	void onOderNo(String orderNo);
}
