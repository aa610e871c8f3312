/*
 * Reads and writes single bits of a long. The pattern methods map a '0'/'1' string onto
 * consecutive bits from bitOffset upward, with the string's last character as the lowest bit;
 * writeBitPattern sets each bit through setBitValue, which picks setBit or clearBit.
 */
package com.baidu.navisdk.module.diyspeak;

public class BitFlags {

    /**
     * 匹配指定偏移量的若干二进制位是否为指定的值，注意是inputBits>>bitOffset的二进制模式
     *
     * @param inputBits 输入值
     * @param bitOffset 偏移量 [bitOffset,bitOffset+pattern.length()-1]
     * @param pattern   "000" 二进制模式串
     * @return 模式一致返回true，否则返回false
     */
    public static boolean matchBitPattern(long inputBits, int bitOffset, String pattern) {
        int len = pattern.length();
        StringBuilder builder = new StringBuilder();
        // Walks from the highest bit down so the built string reads in the same order as the
        // pattern: "10" at offset 3 requires bit 4 set and bit 3 clear.
        for (int i = len - 1; i >= 0; i--) {
            builder.append((inputBits >> (bitOffset + i)) & 1);
        }
        if (builder.toString().equals(pattern)) {
            return true;
        }

        return false;
    }

    public static long writeBitPattern(long inputBits, int bitOffset, String pattern) {
        int len = pattern.length();
        for (int i = 0; i < len; i++) {

            // Any character other than '0' writes a 1; writing "10" at offset 2 into 0 clears bit
            // 2, sets bit 3 and yields 8.
            int val = pattern.charAt(len - 1 - i) == '0' ? 0 : 1;

            inputBits = setBitValue(inputBits, bitOffset + i, val);
        }

        return inputBits;
    }

    public static long setBitValue(long inputBits, int bitOffset, int bitVal) {
        if (bitVal == 0) {
            return clearBit(inputBits, bitOffset);
        } else {
            return setBit(inputBits, bitOffset);
        }

    }

    public static boolean isBitClear(long inputBits, int bitOffset) {
        return ((inputBits >> bitOffset) & 0x01) == 0;
    }

    public static long setBit(long inputBits, int bitOffset) {
        // The 1L literal keeps the shift 64-bit, so offsets 32 to 63 reach the upper half of the
        // long.
        return inputBits | (1L << bitOffset);
    }

    public static long clearBit(long inputBits, int bitOffset) {
        return inputBits & ~(1L << bitOffset);
    }
}
