/*
 * Lazily created singleton whose one method renders bytes as lowercase hex.
 */
package com.zenrevex.jczq;

/**
 * 数据转换工具
 */
public class BleConvert {

    private static BleConvert instance = null;

    private BleConvert() {
    }

    public static BleConvert getInstance() {
        if (instance == null) {
            instance = new BleConvert();
        }
        return instance;
    }

    /**
     * 字节数组转为十六进制字符串，如 {0x65,0x6e,0x64} 转为 "656e64"
     */
    public String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking with 0xff reads the byte as 0..255, so (byte) -1 becomes "ff"; a null
                // array yields an empty string.
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }
}
