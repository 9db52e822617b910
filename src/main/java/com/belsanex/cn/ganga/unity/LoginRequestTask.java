/*
 * Builds a login body from a device-info packet and a login packet, scrambles it, and dispatches
 * it asynchronously to the order endpoint through the handler's dispatcher. Any exception raised
 * while building or dispatching is swallowed, so a failure has no visible effect here.
 */
package com.belsanex.cn.ganga.unity;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.protocol.DeviceInfoMessage;
import com.belsanex.cn.ganga.protocol.LoginMessage;
import com.belsanex.cn.ganga.protocol.PacketBuilder;
import com.belsanex.cn.ganga.http.RequestOptions;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.Endpoints;

final class LoginRequestTask implements Runnable {

    LoginRequestTask(ResponseHandler handler, LoginInfo loginInfo) {
        info = loginInfo;
        this.handler = handler;
    }


    @Override
    public void run() {
        try {
            // Passed to the options as the response sink, but it is local to run and is never read
            // here.
            ByteWriter buffer = new ByteWriter();
            PacketBuilder builder = new PacketBuilder();
        	builder.addPacket(new DeviceInfoMessage());      
            builder.addPacket(new LoginMessage(info));
            // Scrambled with key 7 and a random value, the same arguments OrderCreator uses.
            // OrderCreator unscrambles replies with key 7.
            byte[] body = ByteCipher.scramble(builder.toBytes(), 7, AppUtil.getRandom());
            RequestOptions options = new RequestOptions(
            		Endpoints.ORDER_URL, buffer, handler, AppUtil.getHandler());
            options.put(RequestOptions.BODY, body);
            handler.dispatcher.dispatch(options, true);
        } catch (Exception exception) {
        }
    }
    
    private final LoginInfo info;
    private ResponseHandler handler;
}
