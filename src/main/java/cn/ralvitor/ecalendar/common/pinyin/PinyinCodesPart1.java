package cn.ralvitor.ecalendar.common.pinyin;

/**
 * The pinyin codes of U+4E00 to U+6957, filled at class load from pinyin4j through PinyinTable.
 */
final class PinyinCodesPart1 {
    static final byte[] flags = new byte[(7000 + 7) / 8];
    static final byte[] values = new byte[7000];

    static {
        PinyinTable.fill(flags, values, (char) 0x4e00);
    }
}
