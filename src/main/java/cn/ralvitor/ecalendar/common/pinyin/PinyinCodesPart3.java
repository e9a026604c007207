package cn.ralvitor.ecalendar.common.pinyin;

/**
 * The pinyin codes of U+84B0 to U+9FA5, filled at class load from pinyin4j through PinyinTable.
 */
final class PinyinCodesPart3 {
    static final byte[] flags = new byte[(6902 + 7) / 8];
    static final byte[] values = new byte[6902];

    static {
        PinyinTable.fill(flags, values, (char) 0x84b0);
    }
}
