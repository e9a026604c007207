package cn.ralvitor.ecalendar.common.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * The readings PinyinUtil's codes stand for, filled at class load from pinyin4j: each character's
 * first reading, upper case without tone marks, with "V" for the u-umlaut. pinyins[0] is "", the
 * code of a character without a reading; the others are sorted, so a code is a reading's index.
 */
final class PinyinTable {
    /** The bit of an entry in its flag byte, by the entry's place in its group of eight. */
    static final byte[] bitMasks = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte) 0x80 };

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static final String[] pinyins;

    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
        TreeSet<String> readings = new TreeSet<>();
        readings.add("");
        for (char c = 0x4e00; c <= 0x9fa5; c++) {
            String reading = reading(c);
            if (reading != null) {
                readings.add(reading);
            }
        }
        pinyins = readings.toArray(new String[0]);
    }

    /**
     * Writes the codes of the characters from first on, one a value, in the layout
     * PinyinUtil.lookupPinyinCode decodes: the low byte in values, the 256 bit in flags.
     */
    static void fill(byte[] flags, byte[] values, char first) {
        for (int i = 0; i < values.length; i++) {
            String reading = reading((char) (first + i));
            int code = reading == null ? 0 : Arrays.binarySearch(pinyins, reading);
            values[i] = (byte) code;
            if (code >= 256) {
                flags[i / 8] |= bitMasks[i % 8];
            }
        }
    }

    private static String reading(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
