/*
 * Reads and writes user and device preferences through PreSettingsManager, one numeric key per
 * value, always passing false as the second argument. Numbers and flags are stored as text and
 * parsed back, so each getter expects what its paired setter wrote. Booleans use "1"/"0", except
 * auto-start, which uses "true"/"false". The device, subscriber, MAC and random-key getters create
 * a value on first read and store it, so later calls return the same one.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.PreSettingsManager;

import java.util.Random;

import org.json.JSONObject;

/**
 * Lazy singleton over PreSettingsManager. Each setting is a string under a numeric key. Getters supply
 * defaults when nothing is stored.
 */
public final class SettingsManager {
  /**
   * Created by the first getInstance call and kept for the process; later calls ignore their
   * context argument.
   */
  private static SettingsManager instance;

  private Context appContext;

  private PreSettingsManager settingsStore = null;

  private SettingsManager(Context mContext) {
    // Only the application context is kept in this field, so a passed Activity is not held here.
    this.appContext = mContext.getApplicationContext();
    this.settingsStore = PreSettingsManager.getInstance(mContext);
  }

  public static SettingsManager getInstance(Context mContext) {
    if (instance == null) {
      instance = new SettingsManager(mContext);
    }
    return instance;
  }

  /**
   * Returns the stored key-12 value when present. Otherwise it asks TelephonyManager, and if that
   * is empty it builds "01" plus 13 random digits, a 15-character string. Whichever value results
   * is saved, so it stays fixed across calls.
   */
  public final String getDeviceId2() {
    String deviceId = this.settingsStore.getSetting(12, false);
    if (TextUtils.isEmpty(deviceId)) {
      deviceId =
          ((TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = "01";
        Random random = new Random();
        for (int i = 0; i < 13; i++) {
          deviceId += random.nextInt(10);
        }
      }
      settingsStore.saveSetting(12, deviceId, false);
    }
    return deviceId;
  }

  /**
   * Same pattern on key 13: a stored value, else the subscriber id, else "46001" plus 10 random
   * digits (15 characters in all), saved before returning.
   */
  public final String getSubscriberId2() {
    String subscriberId = this.settingsStore.getSetting(13, false);
    if (TextUtils.isEmpty(subscriberId)) {
      subscriberId = ((TelephonyManager) this.appContext.getSystemService(
          Context.TELEPHONY_SERVICE)).getSubscriberId();
      if (TextUtils.isEmpty(subscriberId)) {
        subscriberId = "46001";
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
          subscriberId += random.nextInt(10);
        }
      }
      settingsStore.saveSetting(13, subscriberId, false);
    }
    return subscriberId;
  }

  public final String getMacAddress2() {
    String macAddress = this.settingsStore.getSetting(86, false);
    if (TextUtils.isEmpty(macAddress)) {
      WifiManager m = (WifiManager) ApplicationManager.appContext.getSystemService(
          Context.WIFI_SERVICE);
      // An empty address, once stored, makes the next call query WifiManager again, since only
      // non-empty stored values are returned directly.
      macAddress = m.getConnectionInfo().getMacAddress();
      this.settingsStore.saveSetting(86, macAddress, false);
    }
    return macAddress;
  }

  public final String getAccount() {
    String asdf = this.settingsStore.getSetting(89, false);
    return asdf == null ? "" : asdf;
  }

  public final int getBgColor(){
    String color = this.settingsStore.getSetting(90, false);
    // Only null falls back to the default. A stored hex value is expected without '#': the code
    // prefixes '#' and applies full alpha "FF" through CalendarUtils.
    return color == null ? Color.parseColor("#B62F15") : CalendarUtils.parseColorWithAlpha("#" + color, "FF");
  }

  public final int getIconColor(){
    String color = this.settingsStore.getSetting(91, false);
    return color == null ? Color.parseColor("#2dce85") : CalendarUtils.parseColorWithAlpha("#" + color, "FF");
  }

  public final void setSessionId(String session) {
    this.settingsStore.saveSetting(15, session, false);
  }

  public final String getSessionId() {
    String b = this.settingsStore.getSetting(15, false);
    return b == null ? "" : b;
  }

  public final void setUserName(String name) {
    this.settingsStore.saveSetting(16, name, false);
  }

  public final String getUserName() {
    String b = this.settingsStore.getSetting(16, false);
    return b == null ? "" : b;
  }

  public final void setRegion(String name, String code) {
    this.settingsStore.saveSetting(18, name, false);
    this.settingsStore.saveSetting(19, code, false);
  }

  public final String getRegionName() {
    String b = this.settingsStore.getSetting(18, false);
    return b == null ? "" : b;
  }

  public final String getRegionCode() {
    String b = this.settingsStore.getSetting(19, false);
    return b == null ? "" : b;
  }

  public final void setSyncInterval(long interval) {
    this.settingsStore.saveSetting(20, String.valueOf(interval), false);
  }

  public final long getSyncInterval() {
    String b = this.settingsStore.getSetting(20, false);
    if (TextUtils.isEmpty(b)) {
      // The default is 6 * 3600000 = 21,600,000 ms. A stored value must be a plain number, as
      // setSyncInterval writes, or Long.valueOf throws.
      return 6 * 3600000; //6 hours
    } else {
      return Long.valueOf(b);
    }
  }

  /**
   * Only a stored "1" counts as on; unset or any other text is off.
   */
  public final boolean isNotificationOn() {
    String b = this.settingsStore.getSetting(33, false);
    if (!TextUtils.isEmpty(b)) {
      return b.equals("1");
    }
    return false;
  }

  public final void setVersionCode(int mVerCode) {
    this.settingsStore.saveSetting(34, String.valueOf(mVerCode), false);
  }

  public final int getVersionCode() {
    // A missing version code reads as 0.
    int currentVerCode = 0;
    String b = this.settingsStore.getSetting(34, false);
    if (!TextUtils.isEmpty(b)) {
      currentVerCode = Integer.valueOf(b);
    }
    return currentVerCode;
  }

  public final void setCity(String city) {
    this.settingsStore.saveSetting(36, city, false);
  }

  public final void setSoundEnabled(boolean b) {
    this.settingsStore.saveSetting(37, b ? "1" : "0", false);
  }

  /**
   * setSoundEnabled writes "1" or "0"; unset reads as off.
   */
  public final boolean isSoundEnabled() {
    String b = this.settingsStore.getSetting(37, false);
    if (!TextUtils.isEmpty(b)) {
      return b.equals("1");
    }
    return false;
  }

  public final void setStyleIndex(int index) {
    this.settingsStore.saveSetting(38, String.valueOf(index), false);
  }

  public final int getStyleIndex() {
    // -1 marks an unset style, keeping it distinct from a stored index 0.
    int styleIndex = -1;
    String a = this.settingsStore.getSetting(38, false);
    if (!TextUtils.isEmpty(a)) {
      styleIndex = Integer.valueOf(a);
    }
    return styleIndex;
  }

  /**
   * Like isLegacyAgreed below, an unset value reads as true here, unlike most flags; only a stored
   * value other than "1" gives false.
   */
  @Deprecated public final boolean isPrivacyAccepted() {
    String b = this.settingsStore.getSetting(42, false);
    if (TextUtils.isEmpty(b)) {
      return true;
    }
    return b.equals("1");
  }

  @Deprecated public final boolean isLegacyAgreed() {
    String b = settingsStore.getSetting(43, false);
    if (TextUtils.isEmpty(b)) {
      return true;
    }
    return b.equals("1");
  }

  public final void setLastSyncTime(long time) {
    settingsStore.saveSetting(44, String.valueOf(time), false);
  }

  public final long getLastSyncTime() {
    // Reads as 0 when no sync time has been stored.
    long b = 0;
    String a = settingsStore.getSetting(44, false);
    if (!TextUtils.isEmpty(a)) {
      b = Long.valueOf(a);
    }
    return b;
  }

  public final void setLastUpdateTime(long time) {
    settingsStore.saveSetting(51, String.valueOf(time), false);
  }

  public final long getLastUpdateTime() {
    long b = 0;
    String a = settingsStore.getSetting(51, false);
    if (!TextUtils.isEmpty(a)) {
      b = Long.valueOf(a);
    }
    return b;
  }

  //保存 经纬度
  public final void setLocation(String lat, String lon) {
    // Stores {"lat":lat,"lon":lon} as JSON text under key 53. On a JSON error the stack trace is
    // printed and nothing is saved.
    try {
      JSONObject mObject = new JSONObject();
      mObject.put("lat", lat);
      mObject.put("lon", lon);
      this.settingsStore.saveSetting(53, mObject.toString(), false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final JSONObject getLocation() {
    // Returns an empty object when nothing is stored, but null if the stored text fails to parse,
    // since the caught exception leaves mJson unset.
    JSONObject mJson = null;
    try {
      String a = this.settingsStore.getSetting(53, false);
      if (!TextUtils.isEmpty(a)) {
        mJson = new JSONObject(a);
      } else {
        mJson = new JSONObject();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mJson;
  }

  //保存日期，格式为 年*10000 + 月*100 + 日
  public final void setDateCode(int year, int month, int date) {
    // Month and day take two decimal places each, so month 3 and day 7 add 307 to year * 10000.
    // getDateCode returns this packed int unchanged.
    this.settingsStore.saveSetting(56, String.valueOf(year * 10000 + month * 100 + date), false);
  }

  public final int getDateCode() {
    int lastDataCode = 0;
    String a = this.settingsStore.getSetting(56, false);
    if (!TextUtils.isEmpty(a)) {
      // Unparseable text is swallowed and the result stays 0, the same as unset.
      try {
        lastDataCode = Integer.valueOf(a);
      } catch (Exception localException) {
      }
    }
    return lastDataCode;
  }

  public final void setAutoStart(boolean b) {
    // Stored as "true"/"false" via String.valueOf and read back with Boolean.valueOf, which treats
    // any text other than "true" (ignoring case) as false.
    this.settingsStore.saveSetting(55, String.valueOf(b), false);
  }

  public final boolean isAutoStart() {
    boolean b = false;
    String a = this.settingsStore.getSetting(55, false);
    if (!TextUtils.isEmpty(a)) {
      b = Boolean.valueOf(a);
    }
    return b;
  }

  public final String getRandomKey() {
    String random_key = this.settingsStore.getSetting(72, false);
    if (TextUtils.isEmpty(random_key)) {
      StringBuffer mBuffer = new StringBuffer();
      Random random = new Random();
      // Builds 15 letters, each 97 + nextInt(26), i.e. 'a' through 'z'. The key is saved, so later
      // calls return the same string.
      for (int i = 0; i < 15; i++) {
        mBuffer.append((char) (97 + random.nextInt(26)));
      }
      this.settingsStore.saveSetting(72, mBuffer.toString(), false);
      random_key = mBuffer.toString();
    }
    return random_key;
  }

  public final void setSecretSalt(String secret_key) {
    this.settingsStore.saveSetting(73, secret_key, false);
  }

  public final void setCountryCode(int code) {
    this.settingsStore.saveSetting(66, String.valueOf(code), false);
  }

  public final int getCountryCode() {
    // The country code defaults to 1 when nothing is stored.
    int countryCode = 1;
    String b = this.settingsStore.getSetting(66, false);
    if (!TextUtils.isEmpty(b)) {
      countryCode = Integer.valueOf(b);
    }
    return countryCode;
  }

  public final void setAvatarUrl(String url) {
    this.settingsStore.saveSetting(63, url, false);
  }

  /**
   * Unset reads as a new user; once a value is stored, only "1" keeps it true.
   */
  public final boolean isNewUser() {
    String b = this.settingsStore.getSetting(84, false);
    if (TextUtils.isEmpty(b)) {
      return true;
    }
    return b.equals("1");
  }

  public final String getUserId() {
    String userId = this.settingsStore.getSetting(64, false);
    return userId == null ? "" : userId;
  }

  public final void setThemeMode(boolean night_mode) {
    this.settingsStore.saveSetting(92, night_mode ? "3" : "4", false);
  }

  public final void setShareText(String content) {
    this.settingsStore.saveSetting(93, content, false);
  }

  public final String getShareText() {
    // Returns null when unset. Unlike the account and name getters, it gives no empty-string
    // default; the same holds for getFontName and getSkinName.
    String asdf = this.settingsStore.getSetting(93, false);
    return asdf;
  }

  public final void setSkin(String skin) {
    this.settingsStore.saveSetting(94, skin, false);
  }

  public final void setWallpaper(String url) {
    this.settingsStore.saveSetting(97, url, false);
  }

  public final void setAdEnabled(String flag) {
    this.settingsStore.saveSetting(100, flag, false);
  }

  /**
   * Returns the text "1" only when exactly "1" is stored; null or any other value, including
   * "true", yields "0".
   */
  public final String isAdEnabled() {
    String asdf = this.settingsStore.getSetting(100, false);
    return "1".equals(asdf) ? "1" : "0";
  }

  public final void setLanguage(String language) {
    this.settingsStore.saveSetting(101, language, false);
  }

  public final String getLanguage() {
    String asdf = this.settingsStore.getSetting(101, false);
    return asdf == null ? "" : asdf;
  }

  public final void setFontName(String fontName) {
    this.settingsStore.saveSetting(102, fontName, false);
  }

  public final String getFontName() {
    String asdf = this.settingsStore.getSetting(102, false);
    return asdf;
  }

  public final void setFontSize(String fontSize) {
    this.settingsStore.saveSetting(103, fontSize, false);
  }

  public final void setSkinName(String skinName) {
    this.settingsStore.saveSetting(105, skinName, false);
  }

  public final String getSkinName() {
    String asdf = this.settingsStore.getSetting(105, false);
    return asdf;
  }

  public final void setMenuFlag(int flag) {
    this.settingsStore.saveSetting(107, String.valueOf(flag), false);
  }

  /**
   * Any stored flag other than 1 reads as 0, so setMenuFlag(2) followed by isMenuShown() gives 0.
   */
  public final int isMenuShown() {
    String asdf = this.settingsStore.getSetting(107, false);
    return "1".equals(asdf) ? 1 : 0;
  }

  /**
   * The general reminder ring chosen in RemindSettingActivity; an empty path means the default ring.
   */
  public final void setRingPath(String path) {
    this.settingsStore.saveSetting(108, path, false);
  }

  public final String getRingPath() {
    String asdf = this.settingsStore.getSetting(108, false);
    return asdf == null ? "" : asdf;
  }

  public final void setRingTitle(String title) {
    this.settingsStore.saveSetting(109, title, false);
  }

  public final String getRingTitle() {
    String asdf = this.settingsStore.getSetting(109, false);
    return asdf == null ? "" : asdf;
  }

  /**
   * Timed auto-location (MyService). No screen writes this key, so it reads as off unless "1" is stored.
   */
  public final boolean isAutoLocation() {
    return "1".equals(this.settingsStore.getSetting(110, false));
  }
}
