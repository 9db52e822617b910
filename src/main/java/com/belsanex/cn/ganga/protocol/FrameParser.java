package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.ByteReader;

/** Reads the payload of one packet type into a frame. */
public interface FrameParser {
    Object parse(ByteReader reader);
}
