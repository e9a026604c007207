package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {
    /** app_sign: the same parameters sign alike whatever their order; app_sign itself is left out. */
    @Test
    public void signParamsIsOrderIndependentAndSkipsAppSign() {
        Hashtable<String, String> a = new Hashtable<String, String>();
        a.put("uid", "42");
        a.put("ts", "1700000000");
        a.put("city", "101010100");
        Hashtable<String, String> b = new Hashtable<String, String>();
        b.put("city", "101010100");
        b.put("ts", "1700000000");
        b.put("uid", "42");
        String sign = CalendarUtils.signParams(a);
        assertEquals(32, sign.length());
        b.put("app_sign", sign);
        assertEquals(sign, CalendarUtils.signParams(b));
        b.put("uid", "43");
        assertNotEquals(sign, CalendarUtils.signParams(b));
    }

    /** Image URLs get the server width after ".w"/"!w": the smallest size not below the view. */
    @Test
    public void sizeParamIsTheNextServerWidth() {
        assertEquals("320", CalendarUtils.getSizeParam(250));
        assertEquals("1080", CalendarUtils.getSizeParam(5000));
    }
}
