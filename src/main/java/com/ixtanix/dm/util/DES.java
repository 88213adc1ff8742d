package com.ixtanix.dm.util;

/**
 * Stand-in so Util compiles: the hidden channel values are not decoded (no key, no decoder).
 * decode always fails; its callers catch the exception.
 */
public class DES {

    public static String decode(String data) throws Exception {
        throw new Exception("DES decoding is not available");
    }
}
