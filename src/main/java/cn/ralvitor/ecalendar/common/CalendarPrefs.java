/*
 * Wraps one SharedPreferences file behind typed getters and setters for display switches, widget
 * state, one-time flags, account-link flags and cached strings. A single editor is taken in the
 * constructor and shared by every setter; each setter puts its values and then either calls
 * commit, which writes synchronously, or apply on Gingerbread and newer, which queues the write.
 * Getters return a fixed default when a key is absent, except the two ring getters, which seed
 * their key from SettingsManager on first read and persist it. Several keys are built from a base
 * name plus a suffix chosen by an integer code.
 */
package cn.ralvitor.ecalendar.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;

public final class CalendarPrefs {
    /**
     * Built by the first getInstance call, and only that call's Context is used to open the file.
     */
    private static CalendarPrefs instance;
    /**
     * Because every setter shares this editor, any pending puts made through it are written by
     * whichever commit or apply runs next.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private Context appContext;
    /**
     * The file name decides where every value lives, so changing it would leave all stored
     * settings unreadable.
     */
    private String prefName = "ECalendarPreferences";
    /**
     * These key strings are what is stored on disk; renaming one makes its existing stored value
     * invisible.
     */
    private final String drawerStatusKey = "DrawerSystemCalendarStatus";
    private final String localFestivalKey = "get_local_festival";
    private final String timeStampKey = "TimeStampInGreatApp";
    private final String newInGreatAppKey = "IsNewInGreatApp";
    private final String lifeCardSortsKey = "lifeCardSorts";
    private final String lifeCardSortsDivKey = "lifeCardSortsDiv";
    private final String oauthConnectKey = "oauth_connect_wecal";
    private final String facebookDataShowKey = "facebook_data_show";
    private final String advancesSettingKey = "AdvancesSetting";

	private CalendarPrefs(Context context) {
        // From Honeycomb on, MODE_MULTI_PROCESS makes getSharedPreferences check the file for
        // changes written by other processes. Older releases fall back to MODE_PRIVATE.
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        prefs = context.getSharedPreferences(prefName, mode);
        editor = prefs.edit();
        // The application context is kept for the SettingsManager lookups in isEventRing and
        // isGeneralRing.
        appContext = context.getApplicationContext();
    }

    public static CalendarPrefs getInstance(Context context) {
        if (instance == null)
            instance = new CalendarPrefs(context);
        return instance;
    }

    public final void setShowSystemCalendar(boolean isShowSystemCalendar) {
        editor.putBoolean("IsNeedShowSystemCalendar", isShowSystemCalendar);
        // commit writes to disk on the calling thread before returning, and its success result is
        // ignored here.
        editor.commit();
    }

    public final boolean isShowSystemCalendar() {
        return prefs.getBoolean("IsNeedShowSystemCalendar", true);
    }

    public final boolean isDrawerSystemCalendar() {
        return prefs.getBoolean(drawerStatusKey, true);
    }

    public final void setDrawerSystemCalendar(boolean isNeedShow) {
        editor.putBoolean(drawerStatusKey, isNeedShow);
        editor.commit();
    }

    public final void setWidgetMyDayYearMonth(int year, int month) {
        editor.putInt("WidgetMyDayYear4x4", year);
        editor.putInt("WidgetMyDayMonth4x4", month);
        editor.commit();
    }

    public final int getWidgetMyDayYear() {
        // Until setWidgetMyDayYearMonth runs, these getters return the fixed defaults 2011 and 3.
        return prefs.getInt("WidgetMyDayYear4x4", 2011);
    }

    public final int getWidgetMyDayMonth() {
        return prefs.getInt("WidgetMyDayMonth4x4", 3);
    }

    public final void setWidgetNotebookYearMonth(int year, int month) {
        editor.putInt("WidgetNotebookYear4x4", year);
        editor.putInt("WidgetNotebookMonth4x4", month);
        editor.commit();
    }

    public final int getWidgetNotebookYear() {
        return prefs.getInt("WidgetNotebookYear4x4", 2015);
    }

    public final int getWidgetNotebookMonth() {
        return prefs.getInt("WidgetNotebookMonth4x4", 3);
    }

    public final void setNowWidgetYearMonth(int year, int month) {
        editor.putInt("NowYearWidgetMonth4x4", year);
        editor.putInt("NowMonthWidgetMonth4x4", month);
        editor.commit();
    }

    public final int getNowWidgetYear() {
        // Both "now" values read 0 until setNowWidgetYearMonth has stored a pair.
        return prefs.getInt("NowYearWidgetMonth4x4", 0);
    }

    public final int getNowWidgetMonth() {
        return prefs.getInt("NowMonthWidgetMonth4x4", 0);
    }

    public final void setWidgetMonthSize(int width, int height) {
        editor.putInt("WidthWidgetMonth4x4", width);
        editor.putInt("HeightWidgetMonth4x4", height);
        editor.commit();
    }

    public final int getWidgetMonthWidth() {
        return prefs.getInt("WidthWidgetMonth4x4", 0);
    }

    public final int getWidgetMonthHeight() {
        return prefs.getInt("HeightWidgetMonth4x4", 0);
    }

    public final boolean isWidgetDialogShow() {
        return prefs.getBoolean("IsWidgetDialogShow", true);
    }

    public final void hideWidgetDialog() {
        editor.putBoolean("IsWidgetDialogShow", false);
        editor.commit();
    }

    /**
     * Generic accessors for any caller-chosen key; a missing key reads as "" rather than null.
     */
    public final String getStringPref(String pref) {
        return prefs.getString(pref, "");
    }

    public final void putStringPref(String pref, String val) {
        editor.putString(pref, val);
        editor.commit();
    }

    public final void removePref(String pref) {
        editor.remove(pref);
        editor.commit();
    }

    public final void resetCategoryChoiceDate() {
        // The key spelling "categoryChoiseDate" must stay as it is to keep matching stored data.
        editor.putInt("categoryChoiseDate", 1);
        editor.commit();
    }

    public final int getCategoryChoiceDate() {
        return prefs.getInt("categoryChoiseDate", 1);
    }

    public final int getCategoryId() {
        // Reads -1 when absent; none of the methods here writes this key.
        return prefs.getInt("category_cateId", -1);
    }

    //获取系统日历事件类别过滤列表
    public final SparseIntArray getProtectCatIds() {
        // The stored value is a comma-separated list of integers, and each one becomes a key with
        // value 0, so the array works as a set. For example, "3,7" yields keys 3 and 7. An empty
        // string splits into one empty token whose parse throws, which leaves the array empty.
        // Parsing stops at the first bad token, so "3,x,7" keeps only 3.
        String catString = prefs.getString("ProtectCatIdS", "");
        String[] procCatIdS = catString.split(",");

        SparseIntArray procCatId = new SparseIntArray();
        try {
            for (int i = 0; i < procCatIdS.length; i++) {
                procCatId.put(Integer.parseInt(procCatIdS[i]), 0);
            }
        } catch (Exception e) {
        }
        return procCatId;
    }

    public final String getDefaultCalendar() {
        return prefs.getString("DefaultCalendar", "");
    }

    public final void clearDefaultCalendar() {
        editor.remove("DefaultCalendar");
        editor.commit();
    }

    public final void setShowGrade(boolean isShowGrade) {
        editor.putBoolean("isShowGrade", isShowGrade);
        editor.commit();
    }

    public final void setStartCount(int startCount) {
        editor.putInt("startCount", startCount);
        editor.commit();
    }

    public final int getStartCount() {
        return prefs.getInt("startCount", 0);
    }

    public final int getCurVersionCode() {
        return prefs.getInt("curVersionCode", 0);
    }

    public final void setCurVersionCode(int curVersionCode) {
        editor.putInt("curVersionCode", curVersionCode);
        editor.commit();
    }

    public final void setLastStartDate(long lastStartDate) {
        editor.putLong("LastStartDate", lastStartDate);
        editor.commit();
    }

    public final long getLastStartDate() {
        return prefs.getLong("LastStartDate", 0);
    }

    public final long getLastNoticeSaveDataTime() {
        return prefs.getLong("lastNoticeUserNeedSaveDataTime", 0);
    }

    public final void setLastNoticeSaveDataTime(long lastTime) {
        editor.putLong("lastNoticeUserNeedSaveDataTime", lastTime);
        editor.commit();
    }

    public final void setActivityNotMeasured() {
        editor.putBoolean("IsActivityMeasured", false);
        editor.commit();
    }

    public final int getActivityWidth() {
        return prefs.getInt("ActivityWidth", 0);
    }

    public final void setLocalFestivalFetched() {
        editor.putBoolean(localFestivalKey, true);
        editor.commit();
    }

    public final boolean isLocalFestivalFetched() {
        return prefs.getBoolean(localFestivalKey, false);
    }

    public final void setBootHoroscope(String bootHoroscope) {
        editor.putString("bootHoroscope", bootHoroscope);
        editor.commit();
    }

    public final String getBootHoroscope() {
        // With nothing stored, the horoscope defaults to "Aries".
        return prefs.getString("bootHoroscope", "Aries");
    }

    public final void setHoroscopeIndex(int index) {
        editor.putInt("horoscopeIndex", index);
        editor.commit();
    }

    public final int getHoroscopeIndex() {
        return prefs.getInt("horoscopeIndex", 0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void setLastCheckHolidaysTime(long lastTime) {
        editor.putLong("lastCheckHolidaysTime", lastTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    // 获取最近检查节假日时间
    public final long getLastCheckHolidaysTime() {
        return prefs.getLong("lastCheckHolidaysTime", 0);
    }

    public final boolean isAlarmRing() {
        return prefs.getBoolean("isAlarmRing", true);
    }

    /**
     * On the first call the key is missing, so the value is copied from
     * SettingsManager.isLegacyAgreed and persisted. Later calls read the stored copy and no longer
     * follow SettingsManager, which makes the true default in the else branch unreachable once the
     * key exists.
     */
    public final boolean isEventRing() {
        boolean isEventRing;
        if (!prefs.contains("isEventRing")) {
            isEventRing = SettingsManager.getInstance(appContext).isLegacyAgreed();
            editor.putBoolean("isEventRing", isEventRing);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        } else {
            isEventRing = prefs.getBoolean("isEventRing", true);
        }
        return isEventRing;
    }

    /**
     * Uses the same seed-once pattern as isEventRing, but takes its initial value from
     * SettingsManager.isPrivacyAccepted.
     */
    public final boolean isGeneralRing() {
        boolean isGeneralRing;
        if (!prefs.contains("isGeneralRing")) {
            isGeneralRing = SettingsManager.getInstance(appContext).isPrivacyAccepted();
            editor.putBoolean("isGeneralRing", isGeneralRing);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        } else {
            isGeneralRing = prefs.getBoolean("isGeneralRing", true);
        }
        return isGeneralRing;
    }

    public final void clearNewFlag() {
        editor.putBoolean("hasNew", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final boolean isWeekOfYear() {
        return prefs.getBoolean("week_of_year", true);
    }

    public final void setRegistrationId(String registrationId) {
        editor.putString("registrationId", registrationId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final boolean isNeedUploadRegId() {
        return prefs.getBoolean("needUploadRegId", false);
    }

    public final void clearRegistDevice() {
        editor.putBoolean("hasRegistDevice", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final boolean isShortcutAdded() {
        return prefs.getBoolean("isShortcutAdded", false);
    }

    public final void setShortcutAdded() {
        editor.putBoolean("isShortcutAdded", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final boolean isJpLiuyaoShow() {
        return prefs.getBoolean("jp_liuyao_show", true);
    }

    public final boolean hasJpHoliday() {
        return prefs.getBoolean("has_jp_holiday", false);
    }

    public final void setJpHoliday() {
        editor.putBoolean("has_jp_holiday", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final boolean isFirstV4() {
        return prefs.getBoolean("is_first2v4", true);
    }

    public final void setFirstV4Done() {
        editor.putBoolean("is_first2v4", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    // OAuth相关key 3:微信 5:facebook 6:google
    public final boolean isOauthConnected(int typePlatform) {
        // Code 5 adds "_facebook", 6 adds "_google" and 3 adds "_weixin"; any other code leaves
        // the bare base key. For example, code 6 reads "oauth_connect_wecal_google".
        // setOauthConnected uses the same mapping, and the two must stay in step.
        String suffix = "";
        if (typePlatform == 5) {
            suffix = "_facebook";
        } else if (typePlatform == 6) {
            suffix = "_google";
        } else if (typePlatform == 3) {
            suffix = "_weixin";
        }
        return prefs.getBoolean(oauthConnectKey + suffix, false);
    }

    public final void setOauthConnected(boolean isConnected, int typePlatform) {
        String suffix = "";
        if (typePlatform == 5) {
            suffix = "_facebook";
        } else if (typePlatform == 6) {
            suffix = "_google";
        } else if (typePlatform == 3) {
            suffix = "_weixin";
        }
        editor.putBoolean(oauthConnectKey + suffix, isConnected);
        editor.commit();
    }

    // Facebook账号是否同步生日(1)或活动(2)
    public final boolean isFacebookDataShow(int typeDataShow) {
        // Code 1 adds "_bir" and code 2 adds "_event"; every other code shares the unsuffixed key,
        // both here and in setFacebookDataShow.
        String suffix = "";
        if (typeDataShow == 1) {
            suffix = "_bir";
        } else if (typeDataShow == 2) {
            suffix = "_event";
        }
        return prefs.getBoolean(facebookDataShowKey + suffix, false);
    }

    // 设置Facebook账号是否同步生日(1为生日，2为活动同步)
    public final void setFacebookDataShow(boolean isDataShow, int typeDataShow) {
        String suffix = "";
        if (typeDataShow == 1) {
            suffix = "_bir";
        } else if (typeDataShow == 2) {
            suffix = "_event";
        }
        editor.putBoolean(facebookDataShowKey + suffix, isDataShow);
        editor.commit();
    }

    // etouch openId
    public final void setOpenId(String openId) {
        editor.putString("openid_etouch", openId);
        editor.commit();
    }

    public final String getOpenId() {
        return prefs.getString("openid_etouch", "");
    }

    public final void setWeixinOpenId(String openId) {
        editor.putString("weixin_openid_etouch", openId);
        editor.commit();
    }

    // Facebook用户名
    public final void setFacebookUsername(String facebookUsername) {
        editor.putString("FacebookUsernameEtouch", facebookUsername);
        editor.commit();
    }

    public final String getFacebookUsername() {
        return prefs.getString("FacebookUsernameEtouch", "");
    }

    // 选择国家
    public final void setSelectCountry(String country) {
        editor.putString("selectCountry", country);
        editor.commit();
    }

    public final String getSelectCountry() {
        return prefs.getString("selectCountry", "");
    }

    // 第一次使用该软件
    public final void setFirstUse(Boolean isFirstUse) {
        editor.putBoolean("isFirstUse", isFirstUse);
        editor.commit();
    }

    public final boolean isFirstUse() {
        return prefs.getBoolean("isFirstUse", true);
    }

    public final void setAmberDialogShow(boolean isShow) {
        editor.putBoolean("amber_dialog_show", isShow);
        editor.commit();
    }

    public final boolean isAmberDialogShow() {
        return prefs.getBoolean("amber_dialog_show", false);
    }

    public final void setRootViewHeight(int rootViewHeight) {
        editor.putInt("RootViewHeight", rootViewHeight);
        editor.commit();
    }

    public final int getRootViewHeight() {
        return prefs.getInt("RootViewHeight", 0);
    }

    public final void setHotcityRequestTime(long systemCurrentTime) {
        editor.putLong("hotcity_request_time", systemCurrentTime);
        editor.commit();
    }

    public final long getHotcityRequestTime() {
        return prefs.getLong("hotcity_request_time", 0);
    }

    public final void setTemperatureUnitSet() {
        editor.putBoolean("HaveSetTemperatureUnit", true);
        editor.commit();
    }

    public final boolean isTemperatureUnitSet() {
        return prefs.getBoolean("HaveSetTemperatureUnit", false);
    }

    //节日的url
    public final void setHolidayUrl(String url) {
        editor.putString("HolidayUrl", url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final String getHolidayUrl() {
        return prefs.getString("HolidayUrl", "");
    }

    //节日的版本
    public final void setHolidayVersion(String version) {
        editor.putString("HolidayVersion", version);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public final String getHolidayVersion() {
        return prefs.getString("HolidayVersion", "");
    }

    /**
     * 是否已显示创建日程引导
     */
    public final void setMainCreateHintShown() {
        editor.putBoolean("MainCreateHintShown", true);
        editor.commit();
    }

    public final boolean isMainCreateHintShown() {
        return prefs.getBoolean("MainCreateHintShown", false);
    }

    /**
     * 是否已显示任务详情引导
     */
    public final void setTaskDetailHintShown() {
        editor.putBoolean("TaskDetailHintShown", true);
        editor.commit();
    }

    public final boolean isTaskDetailHintShown() {
        return prefs.getBoolean("TaskDetailHintShown", false);
    }

    /**
     * 是否提示上下滑动手势
     */
    public final void setScrollHintShown(boolean isShown) {
        editor.putBoolean("ScrollHintShown", isShown);
        editor.commit();
    }

    public final boolean isScrollHintShown() {
        return prefs.getBoolean("ScrollHintShown", false);
    }

    public final void setNoteShownInCalendar(boolean isShow) {
        editor.putBoolean("IsNoteShownInCalendar", isShow);
        editor.commit();
    }

    public final boolean isNoteShownInCalendar() {
        return prefs.getBoolean("IsNoteShownInCalendar", false);

    }

    public final void setPrivateFesShownInCalendar(boolean isShow) {
        editor.putBoolean("IsPrivateFesShownInCalendar", isShow);
        editor.commit();
    }

    public final boolean isPrivateFesShownInCalendar() {
        return prefs.getBoolean("IsPrivateFesShownInCalendar", true);

    }

    public final void setPublicFesShownInCalendar(boolean isShow) {
        editor.putBoolean("IsPublicFesShownInCalendar", isShow);
        editor.commit();
    }

    public final boolean isPublicFesShownInCalendar() {
        return prefs.getBoolean("IsPublicFesShownInCalendar", true);
    }

    public final void setOverdayEventShownInOneDay(boolean isShow) {
        editor.putBoolean("IsOverdayEventShownInOneDay", isShow);
        editor.commit();
    }

    public final boolean isOverdayEventShownInOneDay() {
        return prefs.getBoolean("IsOverdayEventShownInOneDay", true);
    }

    public final void setNotFirstStarted() {
        editor.putBoolean("isFirstStarted", false);
        // Writes the flag asynchronously through apply.
        editor.apply();
    }

    public final boolean isFirstStarted() {
        return prefs.getBoolean("isFirstStarted", true);
    }

    /**
     * Joins the values with commas and no trailing separator; for example, {300, 900} is stored as
     * "300,900". A null array changes nothing. An empty array stores "", which getAdvances treats
     * as unset.
     */
    public final void setAdvances(long[] advances) {
        if (advances != null) {
            StringBuilder sb = new StringBuilder();
            int len = advances.length;
            for (int i = 0; i < len; i++) {
                sb.append(advances[i]);
                if (i != len - 1) {
                    sb.append(",");
                }
            }
            editor.putString(advancesSettingKey, sb.toString());
            editor.apply();
        }
    }

    /**
     * Reverses setAdvances. A missing or empty value gives the one-element array {900}, which is
     * 15 * 60. Any non-numeric entry makes Long.valueOf throw NumberFormatException, since nothing
     * here catches it, unlike getProtectCatIds.
     */
    public final long[] getAdvances() {
        long[] longs;
        String advances = prefs.getString(advancesSettingKey, "");
        if (TextUtils.isEmpty(advances)) {
            longs = new long[1];
            longs[0] = 15 * 60;
        } else {
            String[] split = advances.split(",");
            longs = new long[split.length];
            for (int i = 0; i < split.length; i++) {
                longs[i] = Long.valueOf(split[i]);
            }
        }

        return longs;
    }

    public final void setSendPhoneInfo(boolean sendPhoneInfo) {
        editor.putBoolean("isSendPhoneInfo", sendPhoneInfo);
        editor.commit();
    }

    public final boolean isSendPhoneInfo() {
        return prefs.getBoolean("isSendPhoneInfo", true);
    }

    public final void setMySecretaryCache(String json) {
        editor.putString("MySecretaryCache", json);
        editor.commit();
    }

    public final String getMySecretaryCache() {
        // Unlike the other string getters, a missing cache reads as null rather than "".
        return prefs.getString("MySecretaryCache", null);
    }

    public final void setShowTodoEntrance() {
        // Only sets the flag to true; no reader for this key exists in the class.
        editor.putBoolean("isShowTodoEntrance", true);
        editor.apply();
    }
}
