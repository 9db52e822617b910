/*
 * Holds an order answer's order, which is null when OrderParser failed reading the payload.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.SFOrder;

public final class OrderFrame {
    private final SFOrder order;

    OrderFrame(SFOrder order) {
        this.order = order;
    }

    public SFOrder getOrder() {
        return order;
    }
}
