package com.belsanex.cn.ganga.protocol;

import java.util.HashMap;
import java.util.Map;

/** The frames of an answer, by packet type. */
public final class FrameList {
    final Map<Integer, Object> frames = new HashMap<Integer, Object>();

    public Object getFrame(int type) {
        return frames.get(type);
    }
}
