package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.util.ByteWriter;

/** An order request: what is bought, and the package name and signature hash of the app. */
public final class PayMessage extends Packet {

    public PayMessage(PayInfo payInfo, String packageName, String signature) {
        // Packet type 3. The field order below is what the receiving side reads, so changes must
        // be made on both sides.
        super(3, new ByteWriter());
        writer.writeByte(payInfo.isCharge ? 1 : 0);
        writer.writeInt(payInfo.unitPrice);
        writer.writeInt(payInfo.defaultCount);
        // String.valueOf writes a null field as the text "null". packageName and signature are
        // written as they are given.
        writer.writeString(String.valueOf(payInfo.itemName), 2);
        writer.writeString(String.valueOf(payInfo.callbackInfo), 2);
        writer.writeString(String.valueOf(payInfo.callbackUrl), 2);
        writer.writeString(packageName, 2);
        writer.writeString(signature, 2);
    }
}
