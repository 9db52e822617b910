/*
 * Requests a new order number. startPay shows a blocking progress dialog, packs device info,
 * optional extra pairs and payment details into one scrambled body, and dispatches it
 * asynchronously. onResult then receives the task state. On finish it decodes the response, looks
 * for the order frame with id 3, and reports through afterSuccess or afterFailed. Both close the
 * dialog and forward to the caller's callback. The dialog, callback, pay info and buffer are
 * per-request fields, so one instance serves one order at a time.
 */
package com.belsanex.cn.ganga.unity;

import android.app.ProgressDialog;
import android.content.Context;

import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.protocol.DeviceInfoMessage;
import com.belsanex.cn.ganga.protocol.FrameList;
import com.belsanex.cn.ganga.protocol.OrderFrame;
import com.belsanex.cn.ganga.protocol.OrderParser;
import com.belsanex.cn.ganga.protocol.PacketBuilder;
import com.belsanex.cn.ganga.protocol.PacketDecoder;
import com.belsanex.cn.ganga.protocol.PayMessage;
import com.belsanex.cn.ganga.protocol.SequenceMessage;
import com.belsanex.cn.ganga.http.RequestDispatcher;
import com.belsanex.cn.ganga.http.RequestOptions;
import com.belsanex.cn.ganga.http.ResultCallback;
import com.belsanex.cn.ganga.http.Task;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.Endpoints;
import com.belsanex.cn.ganga.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 产生订单号
 */
public final class OrderCreator implements ResultCallback, DoAfter {
    private RequestDispatcher dispatcher = new RequestDispatcher();
    private ProgressDialog progressDialog;
    private DoAfter callback;
    /**
     * Collects the response bytes for the current request. onResult decodes its entire contents.
     */
    private ByteWriter buffer = new ByteWriter();
    private PayInfo payInfo;

    /**
     * 生成订单号
     */
    public final void startPay(Context context, DoAfter cb, PayInfo payInfo, String packageName, String signature, Map<Integer, String> extra) {
    	// Not cancelable, so the user cannot dismiss it. It closes only in afterFailed or
    	// afterSuccess.
    	progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在产生订单号");
		progressDialog.show();

        callback = cb;

        // Building request
        this.payInfo = payInfo;
        try {
        	PacketBuilder builder = new PacketBuilder();
            builder.addPacket(new DeviceInfoMessage());
            // Each extra entry becomes one record in a single sequence packet: a short key, then
            // the value as a string, with a null value sent as an empty string. count tracks the
            // number of records, so {5:"a", 9:null} gives a count of 2.
            if (extra != null) {
	            SequenceMessage packet = new SequenceMessage();
	            Entry<Integer, String> entry;
	            for (Iterator<Entry<Integer, String>> it = extra.entrySet().iterator(); it.hasNext();) {
	            	entry = it.next();
	            	int key = entry.getKey();
	            	String value = entry.getValue();
	            	packet.count++;
	            	ByteWriter writer = packet.getWriter();
	                writer.writeShort(key);
	                writer.writeString(value == null ? "" : value, 2);
	            }
	            builder.addPacket(packet);
            }
            builder.addPacket(new PayMessage(this.payInfo, packageName, signature));
            // Scrambled with key 7, and onResult unscrambles the reply with the same key.
            byte[] body = ByteCipher.scramble(builder.toBytes(), 7, AppUtil.getRandom());
            RequestOptions options = new RequestOptions(
            		Endpoints.ORDER_URL, buffer, this, AppUtil.getHandler());
            options.put(RequestOptions.BODY, body);
            // A non-null task means the request is under way and its outcome will arrive through
            // onResult. A null task or any exception falls through to the failure path.
            Task task = dispatcher.dispatch(options, true);
            if (task != null) {
                return;
            }
        } catch (Exception exception) {
        }
        afterFailed("", null);
    }

    @Override
    public final void onResult(Task task) {
    	// Started is not a final state, so it is ignored. Canceled, Error and Stopped all count as
    	// failure.
    	switch (task.getState()) {
        case Started:
            break;

        case Canceled:
        case Error:
        case Stopped:
        	afterFailed("", null);
            break;
        case Finished:
            // Reading response
            try {
            	PacketDecoder decoder = new PacketDecoder();
            	decoder.registerParser(3, new OrderParser());
            	// Parser id 3 is registered here and the frame is fetched by the same id below. A
            	// null frame list, a missing frame or a missing order all count as failure.
            	FrameList frames = decoder.parse(ByteCipher.unscramble(buffer.toByteArray(), 7));
                if (frames != null) {
                	OrderFrame frame = (OrderFrame)frames.getFrame(3);
                    if (frame != null && frame.getOrder() != null) {
                        afterSuccess(frame.getOrder());
                    } else {
                        afterFailed("", null);
                    }
                } else {
                    afterFailed("", null);
                }
            } catch (Throwable t) {
            	Logger.debug("", t.toString());
            	afterFailed("", null);
            }
            break;
        }
    }

	@Override
	public void afterFailed(String code, Exception ex) {
		// Closes the dialog opened in startPay, then passes the failure to the caller unchanged.
		progressDialog.dismiss();
		progressDialog = null;
		Logger.debug("", "afterFailed");
		callback.afterFailed(code, ex);
	}

	@Override
	public void afterSuccess(SFOrder order) {
		progressDialog.dismiss();
		progressDialog = null;
		Logger.debug("", "afterSuccess orderid = " + order.orderId);
		// The optional pay callback receives the order id before the caller's callback receives
		// the full order.
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onOderNo(order.orderId);
		}
		callback.afterSuccess(order);
	}
}
