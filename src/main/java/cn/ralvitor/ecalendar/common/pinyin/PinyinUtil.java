/*
 * Converts a string to lowercase pinyin and to a string of first letters, one piece per input
 * char. A char in the range 0x4e00 to 0x9fa5 that has a positive code is replaced by its
 * PinyinTable.pinyins entry, and the char "〇" becomes "ling"; any other char is kept as it is.
 * getPinyinCode divides the range into three 7000-entry tables. lookupPinyinCode rebuilds each
 * code from one value byte plus one flag bit. An empty string gives two empty strings.
 */
package cn.ralvitor.ecalendar.common.pinyin;

public final class PinyinUtil {

    /**
     * 转换字符串
     * @return 第0个值：返回拼音字符串，第一个值：返回首字母字符串；
     */
    public static String[] toPinyinParts(String str) {
        StringBuilder pinyinBuilder = new StringBuilder();
        StringBuilder headerBuilder = new StringBuilder();

        // str must not be null; each char yields at least one char of pinyin and exactly one
        // header char.
        for (int i = 0; i < str.length(); i++) {
            Character c = str.charAt(i);

            // The range test runs first, so getPinyinCode only sees offsets 0 to 20901, and the
            // third table is indexed 0 to 6901.
            boolean isHanzi = (0x4e00 <= c && c <= 0x9fa5
                    && getPinyinCode(c) > 0);
            boolean isExtHanziZero = (0x3007 == c); // "〇"的Unicode编码是3007，不在0x4e00~0x9fa5之内

            String s = (isHanzi || isExtHanziZero ? (isExtHanziZero ? "LING"
                    : PinyinTable.pinyins[getPinyinCode(c)]) : String.valueOf(c))
                    .toLowerCase();

            pinyinBuilder.append(s);
            headerBuilder.append(s.substring(0, 1));
        }

        return new String[] { pinyinBuilder.toString(), headerBuilder.toString() };
    }

    private static int getPinyinCode(char c) {
        int offset = c - 0x4e00;
        // For example offset 15000 falls to the third table at index 1000.
        if (offset >= 0 && offset < 7000) {

            return lookupPinyinCode(PinyinCodesPart1.flags, PinyinCodesPart1.values, offset);

        } else if (7000 <= offset && offset < 14000) {

            return lookupPinyinCode(PinyinCodesPart2.flags, PinyinCodesPart2.values, offset - 7000);

        } else {

            return lookupPinyinCode(PinyinCodesPart3.flags, PinyinCodesPart3.values, offset - 14000);

        }
    }

    /**
     * Combines the low byte from values with the high bit from flags.
     *
     * @param offset
     *            a value >= 0
     */
    private static short lookupPinyinCode(byte[] flags, byte[] values, int offset) {
        short multiple = 0;

        // Flags hold one bit per offset, eight offsets to a byte: offset 19 reads flags[2] with
        // bitMasks[3].
        int group = offset / 8;
        int rem = offset % 8;

        short v = (short) values[offset];
        // Masking undoes the sign extension of the byte, so a stored 0x85 becomes 133 instead of
        // -123.
        v = (short) (0x00ff & v);

        byte f = (byte) (flags[group] & PinyinTable.bitMasks[rem]);
        // A set flag bit adds 256, giving codes from 0 to 511; for example 133 with the flag
        // becomes 389.
        if (f != 0) {
            multiple = 256;
        }

        return (short) (multiple + v);
    }
}
