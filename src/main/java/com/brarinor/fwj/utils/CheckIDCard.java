/*
 * Checks the final check character of an 18-digit identity number, upgrading a 15-digit number
 * first. Verify pads a 15-digit number with "19" and a computed check character. It then compares
 * the 18th character with getVerify's result: the first 17 digits weighted by wi, summed, taken
 * mod 11 and mapped through vi, with remainder 2 giving "X".
 */
package com.brarinor.fwj.utils;

/**
 * 身份证
 */
public class CheckIDCard {
    public static boolean checkIDCard(String IDStr) {
        IDCard idCard = new IDCard();
        return idCard.Verify(IDStr);
    }

    static class IDCard {
        final int[] wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};// 加权因子
        final int[] vi = {1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};// 身份证验证位值
        /**
         * Overwritten on each getVerify call, so one IDCard instance must not be shared across
         * threads.
         */
        private int[] ai = new int[18];// 声明一个18位的整型数组

        /**
         * idcard must be non-null; any length other than 15 or 18 fails.
         */
        public boolean Verify(String idcard) {
            // 对身份证号码做长度等基本格式检查
            if (idcard.length() == 15) {
                // 将15位的身份证转成18位
                idcard = uptoeighteen(idcard);
            }

            if (idcard.length() != 18) {
                return false;
            } else {
                String verify = idcard.substring(17, 18);
                return verify.equals(getVerify(idcard));
            }
        }

        // 返回验证码
        public String getVerify(String eightcardid) {
            int remaining = 0;

            if (eightcardid.length() == 18) {
                eightcardid = eightcardid.substring(0, 17);
            }

            if (eightcardid.length() == 17) {
                int sum = 0;
                for (int i = 0; i < 17; i++) {
                    String k = eightcardid.substring(i, i + 1);
                    try {
                        ai[i] = Integer.parseInt(k);
                    } catch (NumberFormatException e) {
                        // A non-digit among the first 17 yields "", which never equals a
                        // one-character check digit, so Verify returns false.
                        return "";
                    }
                }

                for (int j = 0; j < 17; j++) {
                    sum = sum + wi[j] * ai[j];
                }
                remaining = sum % 11;
            }
            // Example: seventeen 1s weigh to 100, and 100 % 11 = 1 with vi[1] = 0, so
            // 111111111111111110 passes. vi[2] is never read, and a lowercase x fails the
            // comparison in Verify.
            return remaining == 2 ? "X" : String.valueOf(vi[remaining]);// 如果是2，返回X；其他数字n返回vi[n]

        }

        // 15为身份证号转成18位
        public String uptoeighteen(String fifteencardid) {
            String eightcardid = fifteencardid.substring(0, 6);
            eightcardid = eightcardid + "19";
            eightcardid = eightcardid + fifteencardid.substring(6, 15);
            eightcardid = eightcardid + getVerify(eightcardid);
            return eightcardid;
        }
    }
}
