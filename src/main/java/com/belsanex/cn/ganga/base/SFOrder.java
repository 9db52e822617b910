/*
 * Holds the order id OrderParser reads from an order answer.
 */
package com.belsanex.cn.ganga.base;

public final class SFOrder {
	public String orderId;
}
