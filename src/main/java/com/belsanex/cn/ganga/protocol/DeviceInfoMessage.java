/*
 * Builds the type-1 packet that describes the sender. It writes device model, OS release, the
 * app's product code and channel id, each as UTF-8 after a 2-byte length.
 */
package com.belsanex.cn.ganga.protocol;

import android.content.Context;
import android.os.Build;

import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteWriter;

/** The device and the app that send the request. */
public final class DeviceInfoMessage extends Packet {

    public DeviceInfoMessage() {
        super(1, new ByteWriter());
        Context context = AppUtil.getContext();
        // String.valueOf turns a null Build field into the text "null" rather than passing null to
        // writeString.
        writer.writeString(String.valueOf(Build.MODEL), 2);
        writer.writeString(String.valueOf(Build.VERSION.RELEASE), 2);
        writer.writeString(AppUtil.getAppIdValue(context), 2);
        writer.writeString(AppUtil.getChannelId(context), 2);
    }
}
