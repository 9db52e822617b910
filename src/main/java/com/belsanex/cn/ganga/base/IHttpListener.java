package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.util.ByteReader;

/** Given the payload of the answer's frame, or success false and why. */
public interface IHttpListener {
	void response(boolean success, ByteReader reader, String error);
}
