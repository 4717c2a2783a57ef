/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.galnero.mingcha.helper;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Any exception, including the NullPointerException from a null input, is printed and turns
     * into a null result.
     */
    public static String md5(String str) {
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //计算后获得字节数组
            byte[] digest = md.digest(str.getBytes("utf-8"));

            //把数组每一字节（一个字节占八位）换成16进制连成md5字符串
            StringBuilder hex = new StringBuilder();
            for (byte b: digest) {
                // %02x keeps a leading zero, so byte 0x0a becomes "0a" and every byte adds exactly
                // two characters.
                hex.append(String.format("%02x", b & 0xFF));//和0xff相与，把负数转换成正数
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
