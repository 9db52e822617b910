/*
 * Type-4 packet with the user id then the token, each after a 2-byte length; null fields go out as
 * "null".
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.util.ByteWriter;

public final class LoginMessage extends Packet {

    public LoginMessage(LoginInfo info) {
        super(4, new ByteWriter());
        writer.writeString(String.valueOf(info.userId), 2);
        writer.writeString(String.valueOf(info.token), 2);
    }
}
