package com.belsanex.cn.ganga.util;

/** The aggregator server's address, from the manifest's meta-data "com.belsanex.order_url". */
public final class Endpoints {
    public static final String ORDER_URL = AppUtil.getMetaDataString(AppUtil.getContext(), "com.belsanex.order_url");
}
