package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.util.ByteReader;

/** The answer to an order request (type 3): the order id. */
public final class OrderParser implements FrameParser {

    @Override
    public Object parse(ByteReader reader) {
        SFOrder order = new SFOrder();
        order.orderId = reader.readString(-1, 2);
        return new OrderFrame(reader.failed ? null : order);
    }
}
