package cn.ralvitor.ecalendar.common.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtil {

    /**
     * 转换字符串
     * @return 第0个值：返回拼音字符串，第一个值：返回首字母字符串；
     */
    public static String[] toPinyinParts(String str) {
        StringBuilder pinyinBuilder = new StringBuilder();
        StringBuilder headerBuilder = new StringBuilder();

        // An empty string gives two empty strings. Characters without a pinyin are kept as they
        // are, so "A1" gives {"a1", "a1"}.
        for (int i = 0; i < str.length(); i++) {
            Character c = str.charAt(i);

            boolean isHanzi = (0x4e00 <= c && c <= 0x9fa5
                    && getPinyin(c) != null);
            boolean isExtHanziZero = (0x3007 == c); // "〇"的Unicode编码是3007，不在0x4e00~0x9fa5之内

            String s = (isHanzi || isExtHanziZero ? (isExtHanziZero ? "LING"
                    : getPinyin(c)) : String.valueOf(c))
                    .toLowerCase();

            pinyinBuilder.append(s);
            headerBuilder.append(s.substring(0, 1));
        }

        return new String[] { pinyinBuilder.toString(), headerBuilder.toString() };
    }

    /**
     * The character's first reading from pinyin4j, upper case without tone marks, with "V" for
     * the u-umlaut; null when it has none.
     */
    private static String getPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }
}
