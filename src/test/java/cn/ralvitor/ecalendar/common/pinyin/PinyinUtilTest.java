package cn.ralvitor.ecalendar.common.pinyin;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PinyinUtilTest {
    /** Contacts sort by the full spelling and search by initials; other characters stay as they are. */
    @Test
    public void chineseNameGivesSpellingAndInitials() {
        assertArrayEquals(new String[] {"zhangsan", "zs"}, PinyinUtil.toPinyinParts("张三"));
        assertArrayEquals(new String[] {"lv1", "l1"}, PinyinUtil.toPinyinParts("绿1"));
    }
}
