/*
 * Declares three native accessors returning byte or char arrays, implemented outside Java.
 */
package com.ixtanix.dm.util;

public class DesDeclaration {
    /**
     * 加密解密的密钥IV值
     */
    public native byte[] getIv();

    /**
     * 加密解密的密钥字符串
     */
    public native char[] getK();

    public native byte[] getKeyValue();
}
