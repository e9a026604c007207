/*
 * Gathers stateless static helpers that callers use one by one: most read resources through a
 * passed Context or ApplicationManager.appContext, and date texts are built on java.util.Calendar
 * with months given as 1–12 and shifted to Calendar's 0-based months. Many overloads only forward
 * to one base method (formatDate, formatAlert, formatTwoDigits, spToPx), so a change to the base
 * reaches every caller. Public static fields hold year bounds and locale country codes. Signing
 * sorts the parameters, appends a key and hashes the result with md5; lunar conversions go through
 * CnNongLiManager.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CheckInfo;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's static helpers: toasts, unit conversion, keyboard, date and text formatting,
 * temperature units, validators, digests and request signing, locale and device facts.
 */
public final class CalendarUtils {
    /**
     * Fixed bounds of the supported range; isYearInRange checks these constants, not
     * minYear/maxYear.
     */
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    /**
     * Public, non-final copies that start at the fixed bounds.
     */
    public static int minYear = MIN_YEAR;
    public static int maxYear = MAX_YEAR;

    /** Country of the device locale, set at start-up. */
    public static String countryCode = Locale.getDefault().getCountry();
    /**
     * Each of these starts as the default locale's country when the class loads; getCountryCode
     * computes a fresh value instead of updating them.
     */
    public static String regionCode = Locale.getDefault().getCountry();
    public static String region = Locale.getDefault().getCountry();
    public static String country = Locale.getDefault().getCountry();

    /** Widths the image server can scale to; the url names the width as "_w{size}". */
    public static final int[] imageSizes = {100, 200, 320, 480, 640, 720, 1080};

    /** Placeholder key the request signature is salted with. */
    private static final String SIGN_KEY = "APP_KEY_PLACEHOLDER";

    // ---- toasts and messages ----

    public static void showToast(Context context, String text) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same null rule as the text variant; resId must name a string resource.
     */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Error text for EditText.setError. */
    public static CharSequence getErrorText(Context context, int resId) {
        // A missing resource id throws Resources.NotFoundException from getString.
        return context.getString(resId);
    }

    public static CharSequence toErrorText(Context context, int resId) {
        return context.getString(resId);
    }

    public static CharSequence toErrorText(String text) {
        return text;
    }

    public static String getStringRes(Context context, int resId) {
        return context.getString(resId);
    }

    // ---- units ----

    public static int dipToPx(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int spToPx(Context context, float sp) {
        // applyDimension uses scaledDensity, so the user's font size setting is included; the 0.5
        // rounds as in dipToPx.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5F);
    }

    /**
     * The int argument is treated as sp.
     */
    public static int scalePx(Context context, int sp) {
        return spToPx(context, sp);
    }

    public static int pxToDp(Context context, float px) {
        // Inverse of dipToPx with the same rounding: 55 px at density 2.75 gives 20 + 0.5,
        // truncated to 20.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    // ---- keyboard and views ----

    public static void hideKeyboard(Context context, IBinder token) {
        // Flags 0 hides the keyboard whether it was shown explicitly or implicitly; a null service
        // leaves it as it is.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static void hideKeyboard(View view) {
        // The view's window token picks which window's keyboard is hidden, so the view should be
        // attached to a window.
        hideKeyboard(view.getContext(), view.getWindowToken());
    }

    public static void releaseInput(View view) {
        // Focus is cleared first so the field no longer holds input focus once the keyboard is
        // gone.
        view.clearFocus();
        hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        // Focus is requested first because showSoftInput acts on the view that currently has
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Puts the cursor at the end of the text. */
    public static void setupEditText(EditText editText) {
        // Places the cursor after the last character, so typing appends to the existing text.
        editText.setSelection(editText.getText().length());
    }

    /** The clear button shows while the field has text and empties it when clicked. */
    public static void bindClearButton(final EditText editText, final ImageView clearButton) {
        // Sets the starting visibility for text already present, since the watcher below fires
        // only on later changes.
        clearButton.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, including the setText("") from the clear button,
                // which hides the button again.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field triggers afterTextChanged, which then hides this button.
                editText.setText("");
            }
        });
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void applyViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** Tints a button with the theme colour. */
    public static void styleButton(Context context, Button button) {
        // Reads AppConfig.accentColor at call time; a later change to it does not restyle buttons
        // already styled.
        button.setBackgroundColor(AppConfig.accentColor);
        button.setTextColor(Color.WHITE);
    }

    /** Dims the view while it is pressed. */
    public static void setTouchFeedback(Context context, View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Dims to 60% on press and restores full opacity on release or cancel, so a
                    // gesture taken over by a parent does not leave the view dim.
                    v.setAlpha(0.6F);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0F);
                }
                // Returning false leaves the event unconsumed, so clicks and long clicks still
                // reach the view.
                return false;
            }
        });
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with a plain-text clip labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // ---- numbers and padding ----

    public static String formatTwoDigits(int n) {
        // Only 0–9 get a leading zero: 7 gives "07", 12 stays "12", and a negative number such as
        // -3 stays "-3".
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    public static String formatMonth(int month) {
        return formatTwoDigits(month);
    }

    /** Counts over 999 show as "999+". */
    public static String formatCount(int count) {
        // 999 itself still shows as "999"; from 1000 on the text is "999+".
        return count > 999 ? "999+" : String.valueOf(count);
    }

    public static String formatFileSize(long bytes) {
        // Uses the application context, so no activity is needed; the unit text follows the app's
        // locale.
        return Formatter.formatFileSize(ApplicationManager.appContext, bytes);
    }

    public static String formatFileSize(Long bytes) {
        // A null Long counts as 0 bytes instead of being unboxed.
        return formatFileSize(bytes == null ? 0L : bytes.longValue());
    }

    /** Seven 0/1 digits to the number they spell in binary. */
    public static int binaryToInt(String bits) {
        // Parses base 2: "1010001" gives 81; null or empty gives 0, and any character other than 0
        // or 1 throws NumberFormatException.
        return TextUtils.isEmpty(bits) ? 0 : Integer.parseInt(bits, 2);
    }

    /** A binary string padded on the left to seven digits, as booleans. */
    public static boolean[] parseCycleWeekBits(String bits) {
        // Null becomes empty, which yields seven false values.
        StringBuilder sb = new StringBuilder(bits == null ? "" : bits);
        while (sb.length() < 7) {
            // Left-pads with zeros: "101" becomes "0000101".
            sb.insert(0, '0');
        }
        // Keeps only the last seven characters, so a longer string drops its leading digits:
        // "110000001" keeps "0000001".
        String s = sb.substring(sb.length() - 7);
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // Index 0 is the leftmost, most significant digit; any character other than '1' counts
            // as false.
            days[i] = s.charAt(i) == '1';
        }
        return days;
    }

    /** The chosen days (Monday first) as "Mon Tue ...". */
    public static String toWeekDayList(boolean[] days) {
        // Pairs days[i] with names[i] of core_week_days; the loop stops at the shorter of the two
        // arrays.
        String[] names = ApplicationManager.appContext.getResources().getStringArray(R.array.core_week_days);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < days.length && i < names.length; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    // Names are separated by single spaces with none at the end; no chosen day
                    // gives "".
                    sb.append(' ');
                }
                sb.append(names[i]);
            }
        }
        return sb.toString();
    }

    public static boolean isNumeric(String s) {
        // Only 0–9 digits, so "-5" and "1.5" are false, as are null and "".
        return !TextUtils.isEmpty(s) && s.matches("\\d+");
    }

    /** The first (signed) number in the text, without leading zeros; "" when there is none. */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        // Matches the first digit run, with a minus sign directly before it if there is one:
        // "abc-007x12" gives "-7". BigInteger drops leading zeros without overflowing on long
        // runs.
        Matcher m = Pattern.compile("-?\\d+").matcher(text);
        return m.find() ? new java.math.BigInteger(m.group()).toString() : "";
    }

    /** The day of month of a date text: its last number, without leading zeros. */
    public static String getDayOfMonth(String date) {
        if (date == null) {
            return "";
        }
        // Keeps the last digit run found: "a3b007" gives "7".
        Matcher m = Pattern.compile("\\d+").matcher(date);
        String last = "";
        while (m.find()) {
            last = m.group();
        }
        // No digits gives "", and "00" gives "0".
        return last.length() == 0 ? "" : new java.math.BigInteger(last).toString();
    }

    public static String formatDay(String date) {
        return getDayOfMonth(date);
    }

    public static String formatDay(int day) {
        return formatTwoDigits(day);
    }

    public static String formatDay(Context context, int day) {
        // Plain decimal with no padding, unlike formatDay(int), which pads to two digits.
        return String.valueOf(day);
    }

    // ---- temperature (callers convert only when the Fahrenheit unit is chosen) ----

    public static int celsiusToFahrenheit(float celsius) {
        // Float arithmetic then Math.round, which rounds halves up: 21.5 gives 70.7, so 71; -40
        // stays -40.
        return Math.round(celsius * 9 / 5 + 32);
    }

    public static int convertTemperature(double celsius) {
        // The double is narrowed to float before converting, so extra precision is lost before
        // rounding.
        return celsiusToFahrenheit((float) celsius);
    }

    public static int convertTemperatureToInt(double celsius) {
        return celsiusToFahrenheit((float) celsius);
    }

    public static String formatTemperature(float celsius) {
        return String.valueOf(celsiusToFahrenheit(celsius));
    }

    // ---- colours ----

    /** "#RRGGBB" (or "RRGGBB") with the given two-digit alpha in front. */
    public static int parseColorWithAlpha(String color, String alpha) {
        // Strips a leading '#'; an eight-digit value loses its first two digits so the given alpha
        // replaces them: "#80FF0000" with alpha "FF" gives "#FFFF0000". Malformed input makes
        // Color.parseColor throw IllegalArgumentException.
        String hex = color.startsWith("#") ? color.substring(1) : color;
        if (hex.length() == 8) {
            hex = hex.substring(2);
        }
        return Color.parseColor("#" + alpha + hex);
    }

    // ---- dates ----

    public static int getDaysInMonth(int month) {
        // Uses the current year, so February gives 28 or 29 depending on today's year.
        Calendar c = Calendar.getInstance();
        return getMonthDays(true, c.get(Calendar.YEAR), month, 0);
    }

    /** Days of a Gregorian month, or of a lunar month (leap = 1 for the leap month). */
    public static int getMonthDays(boolean gregorian, int year, int month, int leap) {
        if (gregorian) {
            Calendar c = Calendar.getInstance();
            // clear() resets every field so only year, month and day decide the result; month
            // arrives 1-based and Calendar's is 0-based.
            c.clear();
            c.set(year, month - 1, 1);
            // getActualMaximum accounts for leap years, so a leap-year February gives 29.
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        CnNongLiManager manager = new CnNongLiManager();
        // leap 1 reads leapDays(year) and does not use month; otherwise monthDays(year, month)
        // gives the count.
        return leap == 1 ? manager.leapDays(year) : manager.monthDays(year, month);
    }

    public static boolean isYearInRange(int year) {
        // Inclusive and based on the constants: 1900 and 2100 are both in range.
        return year >= MIN_YEAR && year <= MAX_YEAR;
    }

    /** Today as {year, month (1-12), day}. */
    public static int[] getTodayDate() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1.
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** The day after the given one as {year, month, day}. */
    public static int[] nextDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time, and add rolls over month and year ends: month 12 day 31 becomes
        // month 1 day 1 of the next year.
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, 1);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** Days from today to the date (negative for the past). */
    public static int getDayIndex(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        // Today is rebuilt from its date fields alone, so the current hour has no effect on the
        // difference.
        int[] t = getTodayDate();
        today.clear();
        today.set(t[0], t[1] - 1, t[2]);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        // Both times are midnight of their day, and dividing by one day and rounding absorbs a
        // daylight-saving shift: a 23-hour span gives 0.96, rounded to 1.
        return (int) Math.round((c.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    /** "Today", "Tomorrow", "Yesterday", or "" for other days. */
    public static String getDayIndexText(int index) {
        Context c = ApplicationManager.appContext;
        // Only -1, 0 and 1 have names; any other offset returns "", which getDayLabel uses to fall
        // back to a full date.
        switch (index) {
            case 0:
                return c.getString(R.string.core_today);
            case 1:
                return c.getString(R.string.core_tomorrow);
            case -1:
                return c.getString(R.string.core_yesterday);
            default:
                return "";
        }
    }

    public static String getDayLabel(int year, int month, int day) {
        String text = getDayIndexText(getDayIndex(year, month, day));
        // The fallback shows year, month and day, with the month name not abbreviated.
        return text.length() > 0 ? text : formatDate(ApplicationManager.appContext, false, true, true, year, month, day);
    }

    /**
     * The locale's date text: abbreviated month names when abbrev, the year when showYear and the
     * day when showDay (the month always shows).
     */
    public static String formatDate(Context context, boolean abbrev, boolean showYear, boolean showDay,
                                    int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // With the day hidden, day 1 is used so every valid month formats the same way; hour 12
        // sets the time to noon of that day.
        c.set(year, month - 1, showDay ? day : 1, 12, 0);
        // FORMAT_NO_YEAR hides the year even when it differs from the current one.
        int flags = DateUtils.FORMAT_SHOW_DATE | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        if (abbrev) {
            flags |= DateUtils.FORMAT_ABBREV_MONTH;
        }
        if (!showDay) {
            // FORMAT_NO_MONTH_DAY leaves the month, plus the year when it is shown.
            flags |= DateUtils.FORMAT_NO_MONTH_DAY;
        }
        return DateUtils.formatDateTime(context, c.getTimeInMillis(), flags);
    }

    /** As above, with the weekday when showWeek. */
    public static String formatDate(Context context, boolean abbrev, boolean showYear, boolean showDay,
                                    boolean showWeek, int year, int month, int day) {
        // The weekday comes from the real day even when showDay is false, and is appended
        // abbreviated after a space.
        String text = formatDate(context, abbrev, showYear, showDay, year, month, day);
        if (!showWeek) {
            return text;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return text + " " + DateUtils.formatDateTime(context, c.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    public static String formatDate(Context context, boolean showYear, long millis) {
        // The millisecond time is read in the default time zone.
        int flags = DateUtils.FORMAT_SHOW_DATE | (showYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /** Gregorian (isNormal 1) or lunar (isNormal 0) date text with the year. */
    public static String formatDate(int year, int month, int day, int isNormal) {
        return formatDate(isNormal, year, month, day, ApplicationManager.appContext);
    }

    public static String formatDate(int isNormal, int year, int month, int day, Context context) {
        if (isNormal == 0) {
            // The lunar text is the year number, a space and the Chinese month-day text, built
            // with leap 0, so no leap marker is added.
            return year + " " + formatLunarDate(month, day, 0);
        }
        return formatDate(context, false, true, true, year, month, day);
    }

    public static String formatDate(int year, int month, int day, Context context) {
        // A year of 0 or less hides the year, and 2000 is used only to build the date; 2000 is a
        // leap year, so day 29 of month 2 stays valid.
        return formatDate(context, false, year > 0, true, year > 0 ? year : 2000, month, day);
    }

    public static String formatDate(int year, int month, int day) {
        // Fixed "year-MM-dd" whatever the locale; the year is not padded: (5, 3, 9) gives
        // "5-03-09".
        return year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day);
    }

    public static String formatDate(long millis) {
        // A new SimpleDateFormat per call, since that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * style 1: year, month and day; 2: month and day with the weekday; 3: month and day. Lunar
     * dates (isNormal 0) show as lunar month and day.
     */
    public static String formatDateWithStyle(int isNormal, int year, int month, int day, Context context, int style) {
        if (isNormal == 0) {
            // Only style 1 adds the year; styles 2 and 3 both give just the lunar month and day,
            // with no weekday.
            return (style == 1 ? year + " " : "") + formatLunarDate(month, day, 0);
        }
        switch (style) {
            case 1:
                return formatDate(context, false, true, true, year, month, day);
            case 2:
                // The eight-argument formatDate appends the abbreviated weekday.
                return formatDate(context, false, false, true, true, year, month, day);
            default:
                // Any style other than 1 or 2 gives month and day only.
                return formatDate(context, false, false, true, year, month, day);
        }
    }

    public static String formatShortDate(int year, int month, int day) {
        // Always two-digit month and day joined by a slash: (3, 9) gives "03/09".
        return formatTwoDigits(month) + "/" + formatTwoDigits(day);
    }

    /** Month and day: type 0 as lunar text, otherwise "MM-dd". */
    public static String formatMonthDay(int month, int day, int type) {
        if (type == 0) {
            // Out-of-range lunar values give "", as formatLunarDate rejects them.
            return formatLunarDate(month, day, 0);
        }
        return formatTwoDigits(month) + "-" + formatTwoDigits(day);
    }

    public static String getMonthName(int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Year 2000 and day 1 only make a valid date; the long name follows the default locale, so
        // month 1 in English gives "January".
        c.set(2000, month - 1, 1);
        return c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public static String formatMonth(Context context, int month) {
        return getMonthName(month);
    }

    public static String formatTime(int hour, int minute) {
        return formatTwoDigits(hour) + ":" + formatTwoDigits(minute);
    }

    public static String formatTime(Context context, long millis) {
        // Numeric date plus time, in the locale's style and the device's 12- or 24-hour setting.
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatTime(Context context, boolean showDate, long millis) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (showDate) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    public static String formatTime(Context context, long millis, SimpleDateFormat format) {
        // The passed format alone decides the pattern and time zone.
        return format.format(new Date(millis));
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatCountdown(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // 3725 s gives h 1, m 2, s 5, so "1:02:05"; 125 s gives "02:05". Hours are not padded.
        return (h > 0 ? h + ":" : "") + formatTwoDigits((int) m) + ":" + formatTwoDigits((int) s);
    }

    /** "date time" texts of a millisecond time as {date, time}. */
    public static String[] splitDateAndTime(long millis) {
        // The pattern holds exactly one space, so the split gives two parts: the date and the
        // 24-hour "HH:mm" time.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        return text.split(" ");
    }

    /** Start and end time of the event, "HH:mm - HH:mm". */
    public static String formatDuration(Context context, ScheduleEvent event) {
        // Start comes from startHour/startMinute and end from hour/minute, the fields
        // toScheduleEvent fills from startMillis and endMillis.
        return formatTime(event.startHour, event.startMinute) + " - " + formatTime(event.hour, event.minute);
    }

    // ---- lunar texts ----

    /** Lunar month and day text, e.g. 正月初一; leap 1 adds 闰. */
    public static String formatLunarDate(int month, int day, int leap) {
        // Guards the table lookups below: month must be 1–12 and day 1–30, anything else gives ""
        // instead of an index error.
        if (month < 1 || month > 12 || day < 1 || day > 30) {
            return "";
        }
        // month - 1 and day - 1 index CnNongLiManager's static tables, and "月" follows the month
        // text.
        return (leap == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[month - 1] + "月"
                + CnNongLiManager.lunarDate[day - 1];
    }

    /** The lunar month and day of a Gregorian date. */
    public static String getLunarText(int year, int month, int day) {
        // Elements 1, 2 and 6 of the converter's result are passed as formatLunarDate's month, day
        // and leap arguments.
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        return formatLunarDate((int) lunar[1], (int) lunar[2], (int) lunar[6]);
    }

    /** The sign for a birth date (lunar dates are converted first). */
    public static String getAstroName(String[] names, int year, int month, int day, int isNormal) {
        if (isNormal == 0) {
            // Lunar birth dates are converted to Gregorian first, and only the month and day of
            // the result are used.
            long[] g = new CnNongLiManager().nongliToGongli(year, month, day, false);
            month = (int) g[1];
            day = (int) g[2];
        }
        // Capricorn runs from 22 Dec to 19 Jan; each sign starts on the given day of its month.
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // A day on or after its month's start day falls in that month's sign, else in the previous
        // month's: (month + 10) % 12 is month - 2 wrapped. March 15 is below 21, so (3 + 10) % 12
        // = 1; March 25 gives 2; January 10 gives 11. names must follow that order, and a shorter
        // array returns "" for a missing index.
        int index = day >= starts[month - 1] ? month - 1 : (month + 10) % 12;
        // index 0 = Aquarius (from 20 Jan), ... 11 = Capricorn.
        return names.length > index ? names[index] : "";
    }

    /** "[n years]" text for birthdays (1003) and anniversaries (1004). */
    public static String getYearsText(int years, int subCatId) {
        Context c = ApplicationManager.appContext;
        // Any subCatId other than 1003 uses the anniversary text; years fills the format argument.
        return c.getString(subCatId == 1003 ? R.string.core_years_age : R.string.core_years_anniversary, years);
    }

    // ---- alerts and repeats ----

    /** One advance (seconds before the event) as text. */
    public static String formatAlert(boolean ring, long advance) {
        Context c = ApplicationManager.appContext;
        // A disabled ring and a negative advance both mean "no alert".
        if (!ring || advance < 0) {
            return c.getString(R.string.core_alert_none);
        }
        if (advance == 0) {
            return c.getString(R.string.core_alert_on_time);
        }
        // The largest whole unit wins: 172800 gives 2 days, 7200 gives 2 hours, 5400 gives 90
        // minutes; leftover seconds are dropped, so 90 gives 1 minute.
        if (advance % 86400 == 0) {
            return c.getString(R.string.core_alert_days, (int) (advance / 86400));
        }
        if (advance % 3600 == 0) {
            return c.getString(R.string.core_alert_hours, (int) (advance / 3600));
        }
        return c.getString(R.string.core_alert_minutes, (int) (advance / 60));
    }

    public static String formatAlerts(boolean ring, long[] advances) {
        if (!ring || advances == null || advances.length == 0) {
            // A disabled or empty list shows the single "none" text.
            return formatAlert(false, 0);
        }
        StringBuilder sb = new StringBuilder();
        for (long advance : advances) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // Each advance is formatted with ring on, since ring was checked above; a negative
            // entry still shows as "none". Texts are joined with ", ".
            sb.append(formatAlert(true, advance));
        }
        return sb.toString();
    }

    public static String formatAlertText(boolean ring, long advance) {
        return formatAlert(ring, advance);
    }

    public static String formatAlertText(boolean ring, long[] advances) {
        return formatAlerts(ring, advances);
    }

    /**
     * Repeat type as text: 0 none, 1 yearly, 2 and 4 monthly, 3 and 7 weekly, 5 daily (or the
     * chosen weekdays when cycleWeek is set), 6 workdays.
     */
    public static String formatRepeat(int cycleType, int cycleWeek, boolean shortText) {
        String[] names = ApplicationManager.appContext.getResources().getStringArray(R.array.core_repeat_types);
        // A daily repeat with weekday bits lists those days instead: cycleWeek 81 is binary
        // 1010001, so the first, third and seventh names of core_week_days.
        if (cycleType == 5 && cycleWeek > 0) {
            return toWeekDayList(parseCycleWeekBits(Integer.toBinaryString(cycleWeek)));
        }
        // Any type outside the array, negative ones included, gives names[0].
        return cycleType >= 0 && cycleType < names.length ? names[cycleType] : names[0];
    }

    // ---- categories and titles ----

    /** Name of an event sub category, used where an event has no title. */
    public static String getDefaultTitle(int subCatId) {
        Context c = ApplicationManager.appContext;
        // Ids not listed, including 0, give the generic reminder text; 8001 and 8002 share one
        // text.
        switch (subCatId) {
            case 1003:
                return c.getString(R.string.core_cat_birthday);
            case 1004:
                return c.getString(R.string.core_cat_anniversary);
            case 4001:
                return c.getString(R.string.core_cat_todo);
            case 5001:
                return c.getString(R.string.core_cat_alarm);
            case 5017:
                return c.getString(R.string.core_cat_countdown);
            case 8001:
            case 8002:
                return c.getString(R.string.core_cat_schedule);
            default:
                return c.getString(R.string.core_cat_reminder);
        }
    }

    public static String getEventTitle(Context context, WeatherEvent event) {
        // Only a null or empty title is replaced; a title of only spaces is trimmed to "".
        return TextUtils.isEmpty(event.title) ? getDefaultTitle(event.subCatId) : event.title.trim();
    }

    /** A note's heading (the note column, before its first line break); "" when it has none. */
    public static String getNoteTitle(Context context, WeatherEvent note) {
        // Trimming first keeps leading blank lines from giving an empty heading.
        String title = note.note == null ? "" : note.note.trim();
        int line = title.indexOf('\n');
        // Without a line break the whole trimmed note is returned: " Buy milk\nEggs" gives "Buy
        // milk".
        return line >= 0 ? title.substring(0, line).trim() : title;
    }

    /** The note text followed by an image tag for each picture. */
    public static String buildContent(String text, ArrayList images) {
        // text must not be null; each image element is appended through its toString, and a null
        // list adds nothing.
        StringBuilder sb = new StringBuilder(text);
        if (images != null) {
            for (Object image : images) {
                sb.append("<img src=\"").append(image).append("\"/>");
            }
        }
        return sb.toString();
    }

    /** The check items of an "<inputs>" block: each &lt;input type=".."&gt;label&lt;/input&gt;. */
    public static ArrayList<CheckInfo> parseInputs(String text) {
        ArrayList<CheckInfo> list = new ArrayList<>();
        // text must not be null; only the first <inputs> block is read, DOTALL lets it span lines,
        // and the lazy .*? stops at the first closing tag.
        Matcher block = Pattern.compile("<inputs.*?</inputs>", Pattern.DOTALL).matcher(text);
        if (!block.find()) {
            return list;
        }
        // Group 1 is the attribute text inside <input ...>, group 2 the label up to the next
        // </input>.
        Matcher m = Pattern.compile("<input([^>]*)>(.*?)</input>", Pattern.DOTALL).matcher(block.group());
        while (m.find()) {
            CheckInfo info = new CheckInfo();
            Matcher type = Pattern.compile("type=\"([^\"]*)\"").matcher(m.group(1));
            // An input without type="..." keeps CheckInfo's default type.
            if (type.find()) {
                info.type = type.group(1);
            }
            info.label = m.group(2);
            list.add(info);
        }
        return list;
    }

    /** Text with HTML entities decoded (tags were stripped by the caller). */
    public static String unescapeHtml(String text) {
        // Html.fromHtml turns entities such as &amp; into characters and would drop any tags left
        // in the text; null gives "".
        return text == null ? "" : Html.fromHtml(text).toString();
    }

    public static String truncate(String text, int max) {
        // Null stays null and shorter text is returned as is; a negative max throws
        // StringIndexOutOfBoundsException, which truncateText avoids by clamping to 0.
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }

    public static String truncateText(String text, int max) {
        return truncate(text, Math.max(0, max));
    }

    /** Length with characters outside Latin-1 counted twice. */
    public static int measureTextLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static boolean isBlank(String text) {
        // trim removes every character up to U+0020, so tabs and newlines alone count as blank.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isValidText(String text) {
        return !isBlank(text);
    }

    // ---- names and validators ----

    public static boolean isChineseName(String text) {
        // Only characters in U+4E00–U+9FA5; a middle dot or a space makes it false.
        return !TextUtils.isEmpty(text) && text.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isEnglishName(String text) {
        // Must start with a letter; later characters may be letters, spaces, dots, apostrophes or
        // hyphens.
        return !TextUtils.isEmpty(text) && text.matches("[A-Za-z][A-Za-z .'-]*");
    }

    /** Letters and digits kept, upper-cased; Chinese characters stay as they are. */
    public static String getFullSpell(String text) {
        // Null gives ""; the root locale keeps the upper-casing the same on every device, so 'i'
        // never becomes a dotted capital.
        return text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
    }

    public static boolean isPhoneNumber(String text) {
        // Normalized first: "+86 12345" becomes "12345", five digits, so true.
        return !TextUtils.isEmpty(text) && normalizePhone(text).matches("\\+?\\d{5,15}");
    }

    public static boolean isEmail(String text) {
        // The domain needs at least one dot: "a@b" fails and "a.b+c@d-e.f" passes.
        return !TextUtils.isEmpty(text) && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isEmailOrPhone(String text) {
        return isEmail(text) || isPhoneNumber(text);
    }

    /** 6 to 20 characters, no spaces. */
    public static boolean isValidPassword(String password) {
        // \S rejects any whitespace; null is false, and so are 5 or 21 characters.
        return password != null && password.matches("\\S{6,20}");
    }

    /** Digits and a leading "+" only; a leading "+86"/"86" mobile prefix is dropped. */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Keeps digits and '+' wherever they stand, not only at the start.
        String digits = phone.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    // ---- digests and signing ----

    public static String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masks each byte to 0–255 and prints two lowercase hex digits, giving 32
                // characters; any failure is logged and returns "".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            MLog.e(e);
            return "";
        }
    }

    /** True when the file's MD5 matches (case ignored). */
    public static boolean checkFileMd5(String path, String md5) {
        if (path == null || md5 == null) {
            return false;
        }
        // try-with-resources closes the stream on every path; a missing file or read error returns
        // false.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks so the whole file is never held in memory.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            // Case-insensitive, so an upper-case hex digest still matches.
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The request signature: MD5 of the parameters sorted by name as "k=v" joined with "&", with
     * the app key appended. "app_sign" itself is left out.
     */
    public static String signParams(Hashtable<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Arrays.sort orders names by UTF-16 code unit, so upper-case names sort before lower-case
        // ones.
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // Leaving out app_sign means a map that already holds its signature signs the same as
            // one without it.
            if ("app_sign".equals(key)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(params.get(key));
        }
        // Values go in raw, not URL-encoded, and the key follows the last value with no separator:
        // {b=2, a=1} hashes "a=1&b=2" plus the key.
        sb.append(SIGN_KEY);
        try {
            // Hashed over UTF-8 bytes by md5 above, so the result is 32 lowercase hex characters.
            return md5(sb.toString().getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getAppSign(Hashtable<String, String> params) {
        return signParams(params);
    }

    // ---- image sizes ----

    /** Index of the smallest server width not below the given width (the last when none is). */
    public static int getSizeIndex(int width) {
        for (int i = 0; i < imageSizes.length; i++) {
            if (imageSizes[i] >= width) {
                // The first width not below the request: 300 gives index 2 (320), 0 or a negative
                // width gives 0, and 2000 gives 6 (1080).
                return i;
            }
        }
        return imageSizes.length - 1;
    }

    /** The server width for the given width, as the text that goes after ".w" or "!w" in an image URL. */
    public static String getSizeParam(int width) {
        // 300 gives "320".
        return String.valueOf(imageSizes[getSizeIndex(width)]);
    }

    // ---- files and media ----

    /** The last path segment. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        // Only '/' separates segments; a path ending in '/' gives "".
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The path without its extension. */
    public static String getFileBaseName(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash: "dir.v2/file" is returned whole, "a/b.tar.gz"
        // gives "a/b.tar", and ".bashrc" gives "".
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    public static Bitmap loadThumbnail(ContentResolver resolver, String mediaId) {
        try {
            // mediaId must be a MediaStore image id as decimal text; a parse error or lookup
            // failure returns null.
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, Long.parseLong(mediaId),
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the bitmap as a JPEG in the pictures folder; true when written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // The app's external pictures folder, or internal files when getExternalFilesDir returns
        // null because external storage is unavailable.
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // If the folder can't be created, the write below fails and false is returned.
        dir.mkdirs();
        // ".jpg" is added unless already there, case-sensitively; an existing file with the same
        // name is overwritten.
        File file = new File(dir, fileName.endsWith(".jpg") ? fileName : fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; compress returns false if encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }

    /** Copies the picture file into the pictures folder; true when copied. */
    public static boolean savePicture(Context context, String path) {
        // A null path becomes "", which does not exist, so false.
        File source = new File(path == null ? "" : path);
        if (!source.exists()) {
            return false;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }

    // ---- system calendar ----

    /** A system calendar event as a schedule event for the day lists. */
    public static ScheduleEvent toScheduleEvent(SystemCalendarEvent e) {
        ScheduleEvent event = new ScheduleEvent();
        event.isSysCalendar = true;
        event.systemCalendar = e;
        // Null text fields become "" so list code can read them without checks.
        event.title = e.title == null ? "" : e.title;
        event.note = e.description == null ? "" : e.description;
        event.address = e.location == null ? "" : e.location;
        event.allDay = e.allDay ? 1 : 0;
        event.startMillis = e.startMillis;
        event.endMillis = e.endMillis;
        // time mirrors the start time.
        event.time = e.startMillis;
        // Start fields come from startMillis and end fields from endMillis, both in the default
        // time zone; formatDuration reads them back.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(e.startMillis);
        event.startYear = c.get(Calendar.YEAR);
        event.startMonth = c.get(Calendar.MONTH) + 1;
        event.startDate = c.get(Calendar.DAY_OF_MONTH);
        event.startHour = c.get(Calendar.HOUR_OF_DAY);
        event.startMinute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(e.endMillis);
        event.year = c.get(Calendar.YEAR);
        event.month = c.get(Calendar.MONTH) + 1;
        event.date = c.get(Calendar.DAY_OF_MONTH);
        event.hour = c.get(Calendar.HOUR_OF_DAY);
        event.minute = c.get(Calendar.MINUTE);
        return event;
    }

    // ---- locale, device, network ----

    public static boolean isChineseLocale(Context context) {
        // Only the language is checked, so every zh locale counts, whatever its region or script.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** SIM country (upper case), else the locale's country. */
    public static String getCountryCode(Context context) {
        String iso = getCountryIso(context);
        // An empty SIM country, with no SIM or no telephony service, falls back to the default
        // locale's country.
        return TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso;
    }

    public static String getCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // Upper-cased with the root locale, so "cn" becomes "CN"; a missing service gives "".
        return iso == null ? "" : iso.toUpperCase(Locale.ROOT);
    }

    public static String getDeviceId(Context context) {
        return SettingsManager.getInstance(context).getDeviceId2();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 0 is returned if the app's own package can't be found.
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** "WIFI", "MOBILE" or "" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or one not yet connected all give "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, Ethernet included, reports "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    // ---- intents ----

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app to handle the URL, startActivity throws ActivityNotFoundException, which
            // is logged instead of crashing.
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static void gotoMarketEvaluate(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void sendSms(Context context, String title, String url, String phone) {
        // A null or empty phone opens the SMS app with no recipient; the body is the title and URL
        // separated by a space.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", title + " " + url);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static void sendEmail(Context context, String to, String subject, String text) {
        // to goes into the mailto URI as given; subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Shares the invite text (title) with its link (content): to a WeChat chat (channel 0) or the
     * moments (1), or in a new SMS (2).
     */
    public static void shareInvite(Context context, String title, String content, int channel) {
        // title becomes the WeChat message title and content the page link; any channel other than
        // 0 or 1, not only 2, opens an SMS.
        if (channel == 0 || channel == 1) {
            shareToWeixin(context, title, content, channel);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", title + " " + content);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /** Shares the link with the text to a WeChat chat (scene 0) or the moments (scene 1). */
    public static void shareToWeixin(Context context, String content, String url, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Without WeChat installed a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            showToast(context, R.string.wx_not_installed);
            return;
        }
        // The app id is registered before sendReq.
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction tag tells responses to separate requests apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /** The content already holds the link. */
    public static void shareToMoments(Context context, String title, String content, String url) {
        // Always scene 1, with content as the message title.
        shareToWeixin(context, content, url, 1);
    }

    /** Opens the "url" parameter of an in-page "_ncall/" link. */
    public static void handleNativeCall(Context context, String url) {
        // getQueryParameter returns the decoded value; a missing or empty parameter is only
        // logged.
        String target = Uri.parse(url).getQueryParameter("url");
        if (!TextUtils.isEmpty(target)) {
            openUrl(context, target);
        } else {
            MLog.d("native call not handled: " + url);
        }
    }

    /** A system calendar event is no longer being edited once a new task is started. */
    public static void prepareAddTask() {
        // Clears the shared AppConfig.systemCalendar so the next task starts with no system event
        // attached.
        AppConfig.systemCalendar = null;
    }

    /** Called on each location fix; nothing is kept. */
    public static void onLocationUpdate() {
    }

    // ---- account ----

    /** Keeps the signed-in user id and tells the app the user changed. */
    public static void saveUid(Context context, String uid) {
        // The id is saved before the broadcast, so receivers reading preferences see the new user.
        SyncPreferences.getInstance(context).setUserId(uid);
        context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED"));
    }

    /** The user changed: cached month data and system events are read again. */
    public static void onUserChanged(Context context) {
        // The cache is cleared first so the month reload below reads data for the new user.
        clearCachedData();
        ApplicationManager app = ApplicationManager.getInstance();
        // A null application instance leaves only the cache cleared.
        if (app != null) {
            Calendar c = Calendar.getInstance();
            // Reloads the current month, with Calendar's 0-based month shifted to 1–12.
            app.refreshDataByMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        }
    }

    /** A phone sign-up without a nickname is asked for one. */
    public static boolean shouldInitNick(Context context) {
        // A null or empty nickname means one must be asked for.
        return TextUtils.isEmpty(AccountPrefs.getInstance(context).getUserNick());
    }

    /** The user's name (field 0) or avatar url (field 1) from the signed-in account's user info. */
    public static String getAccountInfo(String account, int field, Context context) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        SyncPreferences sp = SyncPreferences.getInstance(context);
        // Values come from AccountPrefs for the signed-in account; account only has to be
        // non-empty, and any field other than 1 gives the nickname.
        String value = field == 1 ? AccountPrefs.getInstance(context).getUserLogo() : AccountPrefs.getInstance(context).getUserNick();
        return value == null ? "" : value;
    }

    public static void clearCachedData() {
        CalendarDataCache.clearCache();
    }

    /** Forgets the signed-in user's session. */
    public static void clearLocalData(Context context) {
        SyncPreferences sp = SyncPreferences.getInstance(context);
        // Empty strings, not nulls, mark the session as gone.
        sp.setUserId("");
        sp.setAccessToken("");
        sp.setSessionId("");
    }

    /** Forgets the account's name and avatar. */
    public static void removeAccountData(String account, Context context) {
        SyncPreferences sp = SyncPreferences.getInstance(context);
        // Clears only when the account equals the stored nickname; TextUtils.equals treats two
        // nulls as equal.
        if (TextUtils.equals(account, sp.getNickname())) {
            sp.setNickname("");
            sp.setAvatarUrl("");
        }
    }

    /** Deletes the user's backups and messages from the events database. */
    public static void deleteUserData(Context context, boolean keepMessages, String uid) {
        // Called for its side effect before the static deletes; the returned instance is not kept.
        CalendarDatabase.getInstance(context);
        CalendarDatabase.deleteBackupsByUid(uid);
        // Message records survive when keepMessages is true; backups are deleted either way.
        if (!keepMessages) {
            CalendarDatabase.deleteMessageRecords(uid);
        }
    }

    /** Orders the calendars (note groups) by their sort order, lowest first. */
    public static void sortCalendars(java.util.ArrayList<cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo> calendars) {
        java.util.Collections.sort(calendars, new java.util.Comparator<cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo>() {
            @Override
            public int compare(cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo a,
                    cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo b) {
                // A three-way compare instead of subtraction, so extreme sortOrder values can't
                // overflow; Collections.sort is stable, so equal orders keep their list order.
                return a.sortOrder < b.sortOrder ? -1 : (a.sortOrder == b.sortOrder ? 0 : 1);
            }
        });
    }

    /** The chosen days (Monday first) as day numbers, Monday 1 to Sunday 7: "1,3,7". */
    public static String toWeekDayNumbers(boolean[] days) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                // i + 1 turns index 0 into 1: only index 4 set gives "5", and no day set gives "".
                sb.append(i + 1);
            }
        }
        return sb.toString();
    }
}
