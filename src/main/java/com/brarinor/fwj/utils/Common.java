/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex digits, or null if the digest cannot be created.
 */
package com.brarinor.fwj.utils;

import java.security.MessageDigest;

public class Common {
    public static String md5(String str) {
        byte[] B = str.getBytes();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String s = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(B);
            // 获得密文
            byte[] md = messageDigest.digest();
            // 把密文转换成16进制的字符串形式
            int j = 0;
            char[] str2 = new char[32]; // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要32个字符
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];  // 取第 i 个字节
                // byte0 is sign-extended to int, so the mask keeps only the high nibble: 0xAB
                // becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, masks to 0xA, giving 'a'.
                str2[j++] = hexDigits[byte0 >>> 4 & 0xf];  // 取字节中高 4 位的数字转换,>>>为逻辑右移，将符号位一起右移
                str2[j++] = hexDigits[byte0 & 0xf];  // 取字节中低 4 位的数字转换
            }
            s = new String(str2);  // 换后的结果转换为字符串

        } catch (Exception e) {

        }
        return s;
    }
}
