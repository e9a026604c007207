/*
 * Singleton that turns numeric weather codes into drawable resources and starts weather and city
 * loading. Seven parallel icon arrays follow the index order of the codes table and are copied
 * into per-style maps once, when the instance is built. Lookups parse the code string, fall back
 * to 44 on blank or unparseable input, and return a style-specific default for codes outside 0–47.
 * mapWeatherCode converts an external condition code into this code space. The background lookup
 * groups those same codes. Weather fetches and city lookups run on one shared cached thread pool,
 * each task given a Handler made on the calling thread.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.LocationHelper;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气图标映射与天气加载管理器。
 *
 * <p>管理全部的天气图标映射（气象码到 drawable 资源），提供图标查询、天气加载和城市定位能力。</p>
 */
public final class WeatherIconMapper {

    // ===== 常量 =====

    private static final String iconBasePath = AppConfig.tempDir + ".WeatherIcon/";

    // ===== 图标数据数组 =====

    // 普通天气图标映射
    private static final int[] codes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
            16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
            36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47};
    /**
     * Entry i is the icon for codes[i], and every style array keeps the same 48-entry order.
     * initIconMaps indexes them all by the codes loop, so a shorter array would throw
     * ArrayIndexOutOfBoundsException while the singleton is built. Entries 25 and 44 here are
     * weather_no, so the fallback code 44 already yields the no-weather icon in this set.
     */
    private static final int[] iconRes = {R.drawable.nwi_0, R.drawable.nwi_1, R.drawable.nwi_1,
            R.drawable.nwi_2, R.drawable.nwi_2, R.drawable.nwi_3, R.drawable.nwi_3, R.drawable.nwi_3,
            R.drawable.nwi_3, R.drawable.nwi_4, R.drawable.nwi_3, R.drawable.nwi_4, R.drawable.nwi_4,
            R.drawable.nwi_5, R.drawable.nwi_5, R.drawable.nwi_5, R.drawable.nwi_5, R.drawable.nwi_6,
            R.drawable.nwi_3, R.drawable.nwi_7, R.drawable.nwi_7, R.drawable.nwi_7, R.drawable.nwi_7,
            R.drawable.nwi_8, R.drawable.nwi_9, R.drawable.weather_no, R.drawable.nwi_11,
            R.drawable.nwi_12, R.drawable.nwi_13, R.drawable.nwi_12, R.drawable.nwi_13,
            R.drawable.nwi_14, R.drawable.nwi_15, R.drawable.nwi_12, R.drawable.nwi_13,
            R.drawable.nwi_6, R.drawable.nwi_15, R.drawable.nwi_2, R.drawable.nwi_2,
            R.drawable.nwi_4, R.drawable.nwi_16, R.drawable.nwi_5, R.drawable.nwi_5,
            R.drawable.nwi_5, R.drawable.weather_no, R.drawable.nwi_4, R.drawable.nwi_5,
            R.drawable.nwi_2};

    // 彩色天气图标映射
    private static final int[] colorIconRes = {R.drawable.color_nwi_0, R.drawable.color_nwi_1,
            R.drawable.color_nwi_1, R.drawable.color_nwi_2, R.drawable.color_nwi_2,
            R.drawable.color_nwi_3, R.drawable.color_nwi_3, R.drawable.color_nwi_3,
            R.drawable.color_nwi_3, R.drawable.color_nwi_4, R.drawable.color_nwi_3,
            R.drawable.color_nwi_4, R.drawable.color_nwi_4, R.drawable.color_nwi_5,
            R.drawable.color_nwi_5, R.drawable.color_nwi_5, R.drawable.color_nwi_5,
            R.drawable.color_nwi_6, R.drawable.color_nwi_3, R.drawable.color_nwi_7,
            R.drawable.color_nwi_7, R.drawable.color_nwi_7, R.drawable.color_nwi_7,
            R.drawable.color_nwi_8, R.drawable.color_nwi_9, R.drawable.s_nwi_10,
            R.drawable.color_nwi_11, R.drawable.color_nwi_12, R.drawable.color_nwi_13,
            R.drawable.color_nwi_12, R.drawable.color_nwi_13, R.drawable.color_nwi_14,
            R.drawable.color_nwi_15, R.drawable.color_nwi_12, R.drawable.color_nwi_13,
            R.drawable.color_nwi_6, R.drawable.color_nwi_15, R.drawable.color_nwi_2,
            R.drawable.color_nwi_2, R.drawable.color_nwi_4, R.drawable.color_nwi_16,
            R.drawable.color_nwi_5, R.drawable.color_nwi_5, R.drawable.color_nwi_5,
            R.drawable.s_nwi_10, R.drawable.color_nwi_4, R.drawable.color_nwi_5,
            R.drawable.color_nwi_2};

    // 白色天气图标映射
    private static final int[] whiteIconRes = {R.drawable.w_nwi_0, R.drawable.w_nwi_1,
            R.drawable.w_nwi_1, R.drawable.w_nwi_2, R.drawable.w_nwi_2, R.drawable.w_nwi_3,
            R.drawable.w_nwi_3, R.drawable.w_nwi_3, R.drawable.w_nwi_3, R.drawable.w_nwi_4,
            R.drawable.w_nwi_3, R.drawable.w_nwi_4, R.drawable.w_nwi_4, R.drawable.w_nwi_5,
            R.drawable.w_nwi_5, R.drawable.w_nwi_5, R.drawable.w_nwi_5, R.drawable.w_nwi_6,
            R.drawable.w_nwi_3, R.drawable.w_nwi_7, R.drawable.w_nwi_7, R.drawable.w_nwi_7,
            R.drawable.w_nwi_7, R.drawable.w_nwi_8, R.drawable.w_nwi_9, R.drawable.w_nwi_10,
            R.drawable.w_nwi_11, R.drawable.w_nwi_12, R.drawable.w_nwi_13, R.drawable.w_nwi_12,
            R.drawable.w_nwi_13, R.drawable.w_nwi_14, R.drawable.w_nwi_15, R.drawable.w_nwi_12,
            R.drawable.w_nwi_13, R.drawable.w_nwi_6, R.drawable.w_nwi_15, R.drawable.w_nwi_2,
            R.drawable.w_nwi_2, R.drawable.w_nwi_4, R.drawable.w_nwi_16, R.drawable.w_nwi_5,
            R.drawable.w_nwi_5, R.drawable.w_nwi_5, R.drawable.w_nwi_10, R.drawable.w_nwi_4,
            R.drawable.w_nwi_5, R.drawable.w_nwi_2};

    // 红色天气图标映射
    private static final int[] redIconRes = {R.drawable.w_nwi_0_red, R.drawable.w_nwi_1_red,
            R.drawable.w_nwi_1_red, R.drawable.w_nwi_2_red, R.drawable.w_nwi_2_red,
            R.drawable.w_nwi_3_red, R.drawable.w_nwi_3_red, R.drawable.w_nwi_3_red,
            R.drawable.w_nwi_3_red, R.drawable.w_nwi_4_red, R.drawable.w_nwi_3_red,
            R.drawable.w_nwi_4_red, R.drawable.w_nwi_4_red, R.drawable.w_nwi_5_red,
            R.drawable.w_nwi_5_red, R.drawable.w_nwi_5_red, R.drawable.w_nwi_5_red,
            R.drawable.w_nwi_6_red, R.drawable.w_nwi_3_red, R.drawable.w_nwi_7_red,
            R.drawable.w_nwi_7_red, R.drawable.w_nwi_7_red, R.drawable.w_nwi_7_red,
            R.drawable.w_nwi_8_red, R.drawable.w_nwi_9_red, R.drawable.w_nwi_10_red,
            R.drawable.w_nwi_11_red, R.drawable.w_nwi_12_red, R.drawable.w_nwi_13_red,
            R.drawable.w_nwi_12_red, R.drawable.w_nwi_13_red, R.drawable.w_nwi_14_red,
            R.drawable.w_nwi_15_red, R.drawable.w_nwi_12_red, R.drawable.w_nwi_13_red,
            R.drawable.w_nwi_6_red, R.drawable.w_nwi_15_red, R.drawable.w_nwi_2_red,
            R.drawable.w_nwi_2_red, R.drawable.w_nwi_4_red, R.drawable.w_nwi_16_red,
            R.drawable.w_nwi_5_red, R.drawable.w_nwi_5_red, R.drawable.w_nwi_5_red,
            R.drawable.w_nwi_10_red, R.drawable.w_nwi_4_red, R.drawable.w_nwi_5_red,
            R.drawable.w_nwi_2_red};

    // 黑色天气图标映射
    private static final int[] blackIconRes = {R.drawable.w_nwi_0_black, R.drawable.w_nwi_1_black,
            R.drawable.w_nwi_1_black, R.drawable.w_nwi_2_black, R.drawable.w_nwi_2_black,
            R.drawable.w_nwi_3_black, R.drawable.w_nwi_3_black, R.drawable.w_nwi_3_black,
            R.drawable.w_nwi_3_black, R.drawable.w_nwi_4_black, R.drawable.w_nwi_3_black,
            R.drawable.w_nwi_4_black, R.drawable.w_nwi_4_black, R.drawable.w_nwi_5_black,
            R.drawable.w_nwi_5_black, R.drawable.w_nwi_5_black, R.drawable.w_nwi_5_black,
            R.drawable.w_nwi_6_black, R.drawable.w_nwi_3_black, R.drawable.w_nwi_7_black,
            R.drawable.w_nwi_7_black, R.drawable.w_nwi_7_black, R.drawable.w_nwi_7_black,
            R.drawable.w_nwi_8_black, R.drawable.w_nwi_9_black, R.drawable.w_nwi_10_black,
            R.drawable.w_nwi_11_black, R.drawable.w_nwi_12_black, R.drawable.w_nwi_13_black,
            R.drawable.w_nwi_12_black, R.drawable.w_nwi_13_black, R.drawable.w_nwi_14_black,
            R.drawable.w_nwi_15_black, R.drawable.w_nwi_12_black, R.drawable.w_nwi_13_black,
            R.drawable.w_nwi_6_black, R.drawable.w_nwi_15_black, R.drawable.w_nwi_2_black,
            R.drawable.w_nwi_2_black, R.drawable.w_nwi_4_black, R.drawable.w_nwi_16_black,
            R.drawable.w_nwi_5_black, R.drawable.w_nwi_5_black, R.drawable.w_nwi_5_black,
            R.drawable.w_nwi_10_black, R.drawable.w_nwi_4_black, R.drawable.w_nwi_5_black,
            R.drawable.w_nwi_2_black};

    // 小白色天气图标映射
    private static final int[] smallWhiteIconRes = {R.drawable.sw_nwi_0, R.drawable.sw_nwi_1,
            R.drawable.sw_nwi_1, R.drawable.sw_nwi_2, R.drawable.sw_nwi_2, R.drawable.sw_nwi_3,
            R.drawable.sw_nwi_3, R.drawable.sw_nwi_3, R.drawable.sw_nwi_3, R.drawable.sw_nwi_4,
            R.drawable.sw_nwi_3, R.drawable.sw_nwi_4, R.drawable.sw_nwi_4, R.drawable.sw_nwi_5,
            R.drawable.sw_nwi_5, R.drawable.sw_nwi_5, R.drawable.sw_nwi_5, R.drawable.sw_nwi_6,
            R.drawable.sw_nwi_3, R.drawable.sw_nwi_7, R.drawable.sw_nwi_7, R.drawable.sw_nwi_7,
            R.drawable.sw_nwi_7, R.drawable.sw_nwi_8, R.drawable.sw_nwi_9, R.drawable.sw_nwi_10,
            R.drawable.sw_nwi_11, R.drawable.sw_nwi_12, R.drawable.sw_nwi_13, R.drawable.sw_nwi_12,
            R.drawable.sw_nwi_13, R.drawable.sw_nwi_14, R.drawable.sw_nwi_15, R.drawable.sw_nwi_12,
            R.drawable.sw_nwi_13, R.drawable.sw_nwi_6, R.drawable.sw_nwi_15, R.drawable.sw_nwi_2,
            R.drawable.sw_nwi_2, R.drawable.sw_nwi_4, R.drawable.sw_nwi_16, R.drawable.sw_nwi_5,
            R.drawable.sw_nwi_5, R.drawable.sw_nwi_5, R.drawable.sw_nwi_10, R.drawable.sw_nwi_4,
            R.drawable.sw_nwi_5, R.drawable.sw_nwi_2};

    // 小彩色天气图标映射
    private static final int[] smallIconRes = {R.drawable.s_nwi_0, R.drawable.s_nwi_1,
            R.drawable.s_nwi_1, R.drawable.s_nwi_2, R.drawable.s_nwi_2, R.drawable.s_nwi_3,
            R.drawable.s_nwi_3, R.drawable.s_nwi_3, R.drawable.s_nwi_3, R.drawable.s_nwi_4,
            R.drawable.s_nwi_3, R.drawable.s_nwi_4, R.drawable.s_nwi_4, R.drawable.s_nwi_5,
            R.drawable.s_nwi_5, R.drawable.s_nwi_5, R.drawable.s_nwi_5, R.drawable.s_nwi_6,
            R.drawable.s_nwi_3, R.drawable.s_nwi_7, R.drawable.s_nwi_7, R.drawable.s_nwi_7,
            R.drawable.s_nwi_7, R.drawable.s_nwi_8, R.drawable.s_nwi_9, R.drawable.s_nwi_10,
            R.drawable.s_nwi_11, R.drawable.s_nwi_12, R.drawable.s_nwi_13, R.drawable.s_nwi_12,
            R.drawable.s_nwi_13, R.drawable.s_nwi_14, R.drawable.s_nwi_15, R.drawable.s_nwi_12,
            R.drawable.s_nwi_13, R.drawable.s_nwi_6, R.drawable.s_nwi_15, R.drawable.s_nwi_2,
            R.drawable.s_nwi_2, R.drawable.s_nwi_4, R.drawable.s_nwi_16, R.drawable.s_nwi_5,
            R.drawable.s_nwi_5, R.drawable.s_nwi_5, R.drawable.s_nwi_10, R.drawable.s_nwi_4,
            R.drawable.s_nwi_5, R.drawable.s_nwi_2};

    // 数字图标
    public static int[] digitIconRes = {R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3,
            R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9};

    /**
     * Parallel to digitIconRes: index d holds the file name for digit d, e.g. 7 gives "n7.png".
     * Both arrays must stay ten entries long and in the same order.
     */
    public static String[] digitFileNames = {"n0.png", "n1.png", "n2.png", "n3.png", "n4.png",
            "n5.png", "n6.png", "n7.png", "n8.png", "n9.png"};

    // ===== 成员变量 =====

    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Each map keys a weather code to one icon style. The maps are filled only by initIconMaps
     * during construction and are only read afterwards.
     */
    private final HashMap<Integer, Integer> iconMap = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> colorIconMap = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> whiteIconMap = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> blackIconMap = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> smallWhiteIconMap = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> smallIconMap = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> redIconMap = new HashMap<Integer, Integer>();

    /**
     * Private, so the holder's instance is the only one; the maps are complete before getInstance
     * can hand the object out.
     */
    private WeatherIconMapper() {
        initIconMaps();
    }

    /**
     * 获取单例实例。
     *
     * @return 天气图标映射器单例
     */
    public static WeatherIconMapper getInstance() {
        // Every caller shares this one object, including its executor and icon maps.
        return WeatherManagerHolder.instance;
    }

    // ===== 图标映射初始化 =====

    private void initIconMaps() {
        // Codes equal their indices here, but lookups go through the maps, where a code outside
        // 0–47 or a negative one simply misses via containsKey instead of indexing out of bounds.
        for (int i = 0; i < codes.length; i++) {
            iconMap.put(codes[i], iconRes[i]);
        }

        for (int i = 0; i < codes.length; i++) {
            colorIconMap.put(codes[i], colorIconRes[i]);
        }

        for (int i = 0; i < codes.length; i++) {
            whiteIconMap.put(codes[i], whiteIconRes[i]);
        }

        for (int i = 0; i < codes.length; i++) {
            blackIconMap.put(codes[i], blackIconRes[i]);
        }

        for (int i = 0; i < codes.length; i++) {
            smallWhiteIconMap.put(codes[i], smallWhiteIconRes[i]);
        }

        for (int i = 0; i < codes.length; i++) {
            smallIconMap.put(codes[i], smallIconRes[i]);
        }

        for (int i = 0; i < codes.length; i++) {
            redIconMap.put(codes[i], redIconRes[i]);
        }
    }

    // ===== 公开方法：图标加载 =====

    /**
     * 设置天气图标到指定 ImageView。
     *
     * @param iv         目标图片视图
     * @param weatherCode 气象码字符串
     * @param isBlack    是否使用黑色图标
     */
    public final void setWeatherIcon(ImageViewCustom iv, String weatherCode, boolean isBlack) {
        // 44 is the fallback when parsing fails. A null string lands here too, because
        // Integer.parseInt(null) throws NumberFormatException. Unlike the other lookups, the
        // failure is swallowed without logging.
        int code = 44;
        try {
            code = Integer.parseInt(weatherCode);
        } catch (NumberFormatException ignored) {
        }
        // isBlack selects the black set, otherwise the white set. For example, code 44 gives
        // w_nwi_10_black or w_nwi_10, while an out-of-range code such as 60 falls to weather_no in
        // both sets.
        HashMap<Integer, Integer> map = isBlack ? blackIconMap : whiteIconMap;
        if (map.containsKey(code)) {
            iv.setImageResource(map.get(code));
        } else {
            iv.setImageResource(R.drawable.weather_no);
        }
    }

    /**
     * 获取天气图标资源 ID。
     *
     * @param weatherCode 气象码字符串
     * @return 图标资源 ID
     */
    public final int getIconRes(String weatherCode) {
        // Blank or unparseable input and codes outside the map all give weather_no. For example,
        // "12" gives nwi_4, and "abc" becomes code 44, which gives weather_no.
        return lookupIconRes(weatherCode, iconMap, R.drawable.weather_no);
    }

    /**
     * 获取黑色天气图标资源 ID。
     *
     * @param weatherCode 气象码字符串
     * @return 黑色图标资源 ID
     */
    public final int getBlackIconRes(String weatherCode) {
        // The default equals the black set's own entry for code 44. Unparseable input and unknown
        // codes such as 99 therefore give the same w_nwi_10_black icon.
        return lookupIconRes(weatherCode, blackIconMap, R.drawable.w_nwi_10_black);
    }

    /**
     * 获取红色天气图标资源 ID。
     *
     * @param weatherCode 气象码字符串
     * @return 红色图标资源 ID
     */
    public final int getRedIconRes(String weatherCode) {
        // As with the black set, the default w_nwi_10_red is also the red entry for code 44, so
        // every fallback path gives that icon.
        return lookupIconRes(weatherCode, redIconMap, R.drawable.w_nwi_10_red);
    }

    /**
     * Small colour icon resource ID, for the 5x2 widget's current-weather slot.
     */
    public final int getIconResSmall(String weatherCode) {
        // s_nwi_10 is also the small set's entry for codes 25 and 44, so unknown and unparseable
        // codes show the same icon as those codes.
        return lookupIconRes(weatherCode, smallIconMap, R.drawable.s_nwi_10);
    }

    /**
     * Shared parser for the style getters. Blank input keeps 44 without logging, while a malformed
     * string logs a stack trace and also keeps 44. The code then either hits the map or returns
     * defaultRes.
     */
    private static int lookupIconRes(String weatherCode, HashMap<Integer, Integer> map, int defaultRes) {
        int code = 44;
        if (!TextUtils.isEmpty(weatherCode)) {
            try {
                code = Integer.parseInt(weatherCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Leading signs parse, so "-3" gives code -3, which misses every map and returns
        // defaultRes; "+5" parses to 5 and hits.
        return map.containsKey(code) ? map.get(code) : defaultRes;
    }

    /**
     * 获取普通天气图标;若未找到对应映射则返回 weather_no。
     *
     * @param weatherCode 气象码字符串
     * @return 图标资源 ID
     */
    public final int getIconResForCode(String weatherCode) {
        // Same parse-and-fallback steps as lookupIconRes applied to iconMap with weather_no as
        // default, so it returns what getIconRes returns for the same input.
        int code = 44;
        if (!TextUtils.isEmpty(weatherCode)) {
            try {
                code = Integer.parseInt(weatherCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (iconMap.containsKey(code)) {
            return iconMap.get(code);
        }
        return R.drawable.weather_no;
    }

    // ===== 公开方法：天气码映射 =====

    /**
     * 将天气状态码映射为本应用使用的气象码。
     *
     * @param code 天气状态码
     * @param isDay 当前是否为白天
     * @return 对应的气象码，无法识别时为 "44"
     */
    public static String mapWeatherCode(String code, boolean isDay) {
        // Unlisted numbers, non-numeric text and null all leave the result at "44"; only source
        // codes 1 and 2 depend on isDay.
        String str = "44";
        try {
            int icon = Integer.parseInt(code);
            // Every result lies in 0–47, so it is a key of the icon maps. For example, "2" gives
            // "28" by day and "29" at night, "11" through "18" give "40", and "0" stays "44".
            switch (icon) {
                case 28:
                case 31:
                    str = "1";
                    break;
                case 2:
                    str = isDay ? "28" : "29";
                    break;
                case 29:
                case 30:
                case 33:
                case 27:
                    str = "20";
                    break;
                case 34:
                    str = "26";
                    break;
                case 1:
                    str = isDay ? "32" : "31";
                    break;
                case 4:
                    str = "4";
                    break;
                case 6:
                    str = "5";
                    break;
                case 3:
                case 8:
                case 9:
                case 10:
                    str = "9";
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    str = "40";
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    str = "15";
                    break;
                case 5:
                case 7:
                    str = "17";
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return str;
    }

    // ===== 公开方法：天气背景 =====

    /**
     * 根据气象码获取对应的背景 drawable;未找到则使用默认的晴天 drawable。
     *
     * @param weatherCode 气象码字符串
     * @return 天气对应的背景 drawable
     */
    public static Drawable getWeatherDrawable(String weatherCode) {
        // Resolves against ApplicationManager.appContext, which must already be set when this
        // runs.
        Resources mResource = ApplicationManager.appContext.getResources();
        return mResource.getDrawable(getWeatherBackgroundRes(weatherCode));
    }

    /**
     * The plain weather icon for a code, as a drawable.
     */
    public static Drawable getIconDrawable(String weatherCode) {
        // Goes through the singleton's plain icon map, so blank or unknown codes yield the
        // weather_no drawable.
        return ApplicationManager.appContext.getResources().getDrawable(getInstance().getIconRes(weatherCode));
    }

    private static int getWeatherBackgroundRes(String weatherCode) {
        Resources mResource = ApplicationManager.appContext.getResources();
        // Same parse fallback to 44 as the icon lookups; 44 is not grouped below, so bad input
        // gets the sunny background.
        int code = 44;
        if (!TextUtils.isEmpty(weatherCode)) {
            try {
                code = Integer.parseInt(weatherCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Groups the codes that mapWeatherCode can produce. For example, source code 3 becomes "9"
        // and gets the rainy background, and source code 2 at night becomes "29" and gets the
        // cloudy one. Results 1, 31, 32 and 44 take the sunny default.
        switch (code) {
            case 9:
            case 4:
            case 40:
                return R.drawable.shape_weather_bg_rainy;
            case 15:
            case 5:
            case 17:
                return R.drawable.shape_weather_bg_snowy;
            case 20:
            case 26:
            case 28:
            case 29:
                return R.drawable.shape_weather_bg_cloudy;
            default:
                return R.drawable.shape_weather_bg_sunny;
        }
    }

    // ===== 定位解析 =====

    /**
     * 根据当前定位解析城市，并通过回调返回城市信息。
     *
     * @param context  应用上下文
     * @param callback 定位与城市解析结果回调
     */
    public final void locateCity(Context context, CityResultCallback callback) {
        // Only registers the adapter as the helper's callback; when the helper reports a location
        // through onLocated, the adapter queues a lookup task on executor.
        LocationHelper help = LocationHelper.getInstance(context);
        help.setCallback(new LocationCallbackAdapter(this, context, callback));
    }

    /**
     * Returns null rather than an empty list when the text is not valid JSON or lacks a non-empty
     * "data" array. optString turns a missing field into an empty string. If element i is not an
     * object, the caught JSONException leaves the list holding elements 0 to i-1.
     */
    static ArrayList<CityInfo> parseCityList(String result) {
        ArrayList<CityInfo> mList = null;
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray arr = obj.optJSONArray("data");
            if (arr != null && arr.length() != 0) {
                final int len = arr.length();
                mList = new ArrayList<CityInfo>();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObj = arr.getJSONObject(i);
                    CityInfo cityItem = new CityInfo();
                    cityItem.name = jsonObj.optString("name");
                    cityItem.country = jsonObj.optString("country");
                    cityItem.province = jsonObj.optString("prov");
                    cityItem.cityId = jsonObj.optString("cityid");
                    cityItem.cityLevelId = jsonObj.optString("city_level_id");
                    mList.add(cityItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    // ===== 公开方法 =====

    /**
     * 加载天气数据并填充到 ApplicationManager。
     *
     * <p>若尚未保存城市则先定位城市；若缓存天气不存在或已过期则在后台重新拉取。</p>
     *
     * @param context  应用上下文
     * @param listener 加载结果回调
     */
    public final void loadWeather(Context context, WeatherListener listener) {
        final SettingsManager setMgr = SettingsManager.getInstance(context);
        final String cityName = setMgr.getRegionName();
        final String cityKey = setMgr.getRegionCode();
        // Created on the calling thread, so that thread needs a looper; the background tasks below
        // receive it.
        Handler mHandler = new Handler();

        // A stored region code lets cached data be shown at once; without one, the city must be
        // located first.
        if (!TextUtils.isEmpty(cityKey)) {
            WeatherBean weatherBean = WeatherLoader.loadCachedWeather(context, cityKey);
            // A cached copy is published and the listener notified immediately, even when it is
            // stale, so a background refetch may still follow.
            if (weatherBean != null) {
                ApplicationManager.getInstance().setWeatherData(weatherBean);
                listener.onWeatherLoaded();
            }
            // Refetch when there is no cache or its age in milliseconds exceeds the sync interval.
            // For example, updateTime 1,000,000 with an interval of 3,600,000 starts a fetch once
            // the clock passes 4,600,000.
            if (weatherBean == null || System.currentTimeMillis() - weatherBean.updateTime > SettingsManager.getInstance(context).getSyncInterval()) {
                executor.execute(new WeatherFetchRunnable(this, context, cityName, cityKey, listener, mHandler));
            }
        } else {
            // LocatedCityWeatherLoader is given as the city callback, together with setMgr,
            // listener and mHandler.
            locateCity(context, new LocatedCityWeatherLoader(this, setMgr, context, listener, mHandler));
        }
    }

    // ===== 静态内部类 =====

    private static class WeatherManagerHolder {
        /**
         * Built during class initialisation of the holder, which the JVM runs once, on the first
         * getInstance call, so creation is lazy and happens a single time.
         */
        private static final WeatherIconMapper instance = new WeatherIconMapper();
    }

}
