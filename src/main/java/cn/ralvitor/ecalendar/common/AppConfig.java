/*
 * Holds app-wide static settings that are built once when the class loads: storage paths under the
 * external storage root, screen size, default colors, feature flags, service addresses, and size
 * and timeout limits. Other code reads these fields directly and may overwrite the ones that are
 * not final.
 */
package cn.ralvitor.ecalendar.common;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

public final class AppConfig {
  public static final String sdcardRoot = Environment.getExternalStorageDirectory().getPath();

  /**
   * Each folder below is appRootDir plus a name ending in '/', so a file name can be appended
   * directly. All of them are computed once, at class load, from the storage path seen at that
   * moment.
   */
  public static final String appRootDir = sdcardRoot
      + "/vendor/.eCalendar_International/";
  public static final String defaultBgPath = appRootDir + "defaultbg.jpg";
  public static final String iconDir = appRootDir + ".icon/";
  public static final String recordDir = appRootDir + ".record/";
  public static final String fengImagePath = appRootDir + "feng.jpg";
  public static final String widgetDir = appRootDir + ".widget/";
  public static final String apksDir = appRootDir + ".apks/";
  public static final String tempDir = appRootDir + ".temp/";
  /** The request queue's disk cache (ELoader), cleared with the rest of tempDir. */
  public static final String CACHE_DIR = tempDir + "eloader/";
  public static final String delayDir = appRootDir + ".delay/";
  public static final String attachmentDir = appRootDir + ".attachment/";

  /** Screen width and height in pixels (the default display's, read when the class loads). */
  public static int pageStart = Resources.getSystem().getDisplayMetrics().widthPixels;
  public static int pageEnd = Resources.getSystem().getDisplayMetrics().heightPixels;

  /**
   * Color.rgb(182, 47, 21) is #B62F15 and the accent is #2DCE85. These are the same values
   * SettingsManager returns as background and icon colors when nothing is stored.
   */
  public static int brandColor = Color.rgb(182, 47, 21);
  public static int accentColor = Color.rgb(45, 206, 133);
  public static int defaultIndex = 0;

  /**
   * Crash logs sit beside appRootDir, under the same "/vendor/" parent, rather than inside it.
   */
  public static final String crashLogDir = Environment.getExternalStorageDirectory().getPath()
      + "/vendor/PlannerCrash/";

  public static SystemCalendarEvent systemCalendar = null;

  public static boolean featureOneEnabled = false;
  public static boolean featureTwoEnabled = false;

  public static String websiteUrl = "http://planner.example/";
  public static String bannerUrl = "https://static-store.example/0_planner_static_files/banner.png";
  public static String shareIconName = "plannerIcon4share_4.png";
  public static String inviteIconName = "plannerIcon4invite_4.png";
  public static String tempShareIconName = "tempIcon4share.png";
  /**
   * shareUrl is concatenated at class load, so later assignments to websiteUrl do not change it.
   */
  public static String shareUrl = websiteUrl + "BJ0k8o";
  public static String qqGroup = "10000000";
  public static String qqGroupUrl = "http://jq.qq.com/?_wv=1027&k=GROUP_KEY";

  /**
   * 60000 ms is a 60-second timeout.
   */
  public static int timeoutMillis = 60000;
  public static int iconSizeDp = 48;
  public static int maxWidth = 200;
}
