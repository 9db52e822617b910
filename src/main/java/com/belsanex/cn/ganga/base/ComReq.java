/*
 * Sends one request to the aggregator server and reports back the answer frame the caller asked
 * for. The request is a device-info packet followed by the caller's packet, scrambled with key 7
 * and posted to the order URL. The answer goes into buffer, which is the request's target.
 * onResult unscrambles that answer, decodes it and hands the responseType frame to the listener.
 * request keeps responseType and listener in fields that onResult reads, so an instance serves one
 * request at a time.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.http.RequestDispatcher;
import com.belsanex.cn.ganga.http.RequestOptions;
import com.belsanex.cn.ganga.http.ResultCallback;
import com.belsanex.cn.ganga.http.Task;
import com.belsanex.cn.ganga.http.TaskState;
import com.belsanex.cn.ganga.protocol.DeviceInfoMessage;
import com.belsanex.cn.ganga.protocol.FrameList;
import com.belsanex.cn.ganga.protocol.FrameParser;
import com.belsanex.cn.ganga.protocol.Packet;
import com.belsanex.cn.ganga.protocol.PacketBuilder;
import com.belsanex.cn.ganga.protocol.PacketDecoder;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteReader;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.Endpoints;

/**
 * One request to the aggregator server: a packet of requestType; the listener gets the
 * payload of the answer's responseType frame.
 */
public final class ComReq implements ResultCallback {
	/**
	 * Receives the whole raw answer; onResult unscrambles its entire content, and nothing here
	 * ever resets it.
	 */
	private final ByteWriter buffer = new ByteWriter();
	/**
	 * Set by request and read later by onResult, so a second request on the same instance would
	 * replace the first one's values.
	 */
	private int responseType;
	private IHttpListener listener;

	public void request(Context context, ByteWriter body, int requestType, int responseType, IHttpListener listener) {
		this.responseType = responseType;
		this.listener = listener;
		try {
			PacketBuilder builder = new PacketBuilder();
			builder.addPacket(new DeviceInfoMessage());
			builder.addPacket(new Packet(requestType, body));
			RequestOptions options = new RequestOptions(Endpoints.ORDER_URL, buffer, this,
					AppUtil.getHandler());
			// The key 7 must be the same as the one in the unscramble call in onResult, or the
			// answer cannot be decoded.
			options.put(RequestOptions.BODY, ByteCipher.scramble(builder.toBytes(), 7, AppUtil.getRandom()));
			// A null task means the dispatcher refused the request; the tests show this for an ftp
			// URL. That case and any exception both fall through to the failure report below.
			if (new RequestDispatcher().dispatch(options, true) != null) {
				return;
			}
		} catch (Exception e) {
		}
		// Reached only when no task was started, either because dispatch gave null or because
		// building the packet threw.
		listener.response(false, null, "request not sent");
	}

	@Override
	public void onResult(Task task) {
		// Any state other than Finished is reported, with the state's name as the error text.
		if (task.getState() != TaskState.Finished) {
			listener.response(false, null, task.getState().name());
			return;
		}
		PacketDecoder decoder = new PacketDecoder();
		decoder.registerParser(responseType, FrameParser.PAYLOAD);
		// A null list (cut or malformed data) and an answer without a responseType packet both end
		// in failure with a null reader.
		FrameList frames = decoder.parse(ByteCipher.unscramble(buffer.toByteArray(), 7));
		ByteReader reader = frames == null ? null : (ByteReader) frames.getFrame(responseType);
		listener.response(reader != null, reader, reader != null ? null : "no answer frame");
	}
}
