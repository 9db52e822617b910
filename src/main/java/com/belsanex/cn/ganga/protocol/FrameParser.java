package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

/** Reads the payload of one packet type into a frame. */
public interface FrameParser {
    /** Hands on the payload itself, for the caller to read. */
    FrameParser PAYLOAD = new FrameParser() {
        @Override
        public Object parse(ByteReader reader) {
            return reader;
        }
    };

    Object parse(ByteReader reader);
}
