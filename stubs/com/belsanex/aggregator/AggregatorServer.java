// Stand-in for the aggregator's server, which cannot be had here: a small HTTP server on loopback
// that reads the scrambled packets and answers an order request (type 3) with a new order id, and
// a session check (request 17) with the user of that session id (response 18: user id, user name,
// verified only for a non-empty session id). It never calls the callback URL it is sent.
package com.belsanex.aggregator;

import com.belsanex.cn.ganga.protocol.FrameList;
import com.belsanex.cn.ganga.protocol.FrameParser;
import com.belsanex.cn.ganga.protocol.Packet;
import com.belsanex.cn.ganga.protocol.PacketBuilder;
import com.belsanex.cn.ganga.protocol.PacketDecoder;
import com.belsanex.cn.ganga.unity.StreamCopier;
import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteReader;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class AggregatorServer implements HttpHandler {
    private final HttpServer server;
    private final Map<String, Long> users = new HashMap<String, Long>();
    private final Random random = new Random();
    private int orders;

    public AggregatorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StreamCopier.copy(exchange.getRequestBody(), body, 4096, null);
        PacketDecoder decoder = new PacketDecoder();
        decoder.registerParser(3, FrameParser.PAYLOAD);
        decoder.registerParser(17, FrameParser.PAYLOAD);
        FrameList frames = decoder.parse(ByteCipher.unscramble(body.toByteArray(), 7));
        PacketBuilder answer = new PacketBuilder();
        if (frames != null && frames.getFrame(3) != null) {
            ByteReader pay = (ByteReader) frames.getFrame(3);
            boolean charge = pay.readByte() == 1;
            int unitPrice = pay.readInt();
            int count = pay.readInt();
            String orderId = String.format("%d%04d", System.currentTimeMillis(), ++orders);
            System.out.println("[server] order " + orderId + ": " + (charge ? count + " x " : "") + unitPrice + " fen");
            ByteWriter order = new ByteWriter();
            order.writeString(orderId, 2);
            answer.addPacket(new Packet(3, order));
        }
        if (frames != null && frames.getFrame(17) != null) {
            ByteReader check = (ByteReader) frames.getFrame(17);
            check.readString(-1, 2); // app id
            check.readString(-1, 2); // channel id
            check.readInt(); // game id
            check.readInt(); // cp id
            check.readString(-1, 2); // api key
            check.readShort(); // server id
            String sessionId = check.readString(-1, 2);
            boolean verified = sessionId != null && sessionId.length() > 0;
            Long userId = verified ? users.get(sessionId) : Long.valueOf(0);
            if (userId == null) {
                userId = 10001L + users.size();
                users.put(sessionId, userId);
            }
            ByteWriter user = new ByteWriter();
            user.writeLong(userId);
            user.writeString("uc_" + userId, 2);
            user.writeByte(verified ? 1 : 0);
            answer.addPacket(new Packet(18, user));
        }
        byte[] out = ByteCipher.scramble(answer.toBytes(), 7, random);
        exchange.sendResponseHeaders(frames == null ? 400 : 200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }
}
