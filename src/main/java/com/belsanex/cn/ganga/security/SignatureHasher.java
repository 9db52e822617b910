package com.belsanex.cn.ganga.security;

import com.belsanex.cn.ganga.util.StringUtil;

import java.security.MessageDigest;

public final class SignatureHasher {

    /** MD5 of the signature's text, in lower-case hex. */
    public static String hash(String signature) throws Exception {
        return StringUtil.bytesToHex(MessageDigest.getInstance("MD5").digest(signature.getBytes("UTF-8")));
    }
}
