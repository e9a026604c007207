/*
 * Loads, searches, serializes and displays contacts, and keeps shared lookup state in static maps.
 * loadLocalContacts reads phone rows from the system contacts provider, drops duplicate and
 * unusable numbers, adds pinyin spellings and replaces the local contact table with the result.
 * The search and filter methods then match a key against those spellings, the phones or the names.
 * Remark names live in remarkNameMap: fromRecentItem writes to it, and loadLocalContacts and the
 * getRemark methods read it, so a remark takes effect only after it has been put. Area codes come
 * from getAreaCode, which prefers the logged-in account and otherwise walks a settings, SIM and
 * locale fallback chain.
 */
package cn.ralvitor.ecalendar.common.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean.RecentContactItem;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.ContactDao;
import cn.ralvitor.ecalendar.manager.db.CountryCodeDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactUtils {
    /**
     * Keyed by phone number; loadLocalContacts treats a value of 1 as marking a liked contact,
     * which it keeps out of the list it returns.
     */
    public static HashMap<String, Integer> phoneFlagMap = new HashMap<>();
    /**
     * Icon URLs keyed by phone number; hasHttpIcon copies one into a bean only when the bean has
     * no icon of its own.
     */
    public static HashMap<String, String> phoneIconMap = new HashMap<>();
    /**
     * Remark names keyed by phone, open id, or the area-code-free unique tag that fromRecentItem
     * writes; every remark lookup in this class reads this one map.
     */
    public static HashMap<String, String> remarkNameMap = new HashMap<>();
    public static String RELATED_UNI_TAG_NAME_MAP = "relatedUniTagNameMap";
    public static String RELATED_UID_NAME_MAP = "relatedUidNameMap";
    public static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    public static String[] colors = {"#00BCD4", "#009688", "#2196F3", "#BA68C8", "#E57373", "#AED581", "#FF8A65", "#78909C"};

    /**
     * Returns the usable local contacts and refills firstLettersList with their sorted uppercase
     * initials. Rows are deduplicated by the bean's unique tag, and the first row for a given tag
     * wins.
     */
    public static ArrayList<ContactBean> loadLocalContacts(Context context, ArrayList<String> firstLettersList, boolean filterLike) {
        ArrayList<ContactBean> allContactList = new ArrayList<>();
        ArrayList<ContactBean> likeContactList = new ArrayList<>();
        Set<String> firstLettersSet = new HashSet<>();
        Set<String> uniTags = new HashSet<>();
        ContentResolver resolver = context.getContentResolver();
        Uri phoneUri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
        String[] usefulColumns = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        Cursor phoneCursor = resolver.query(phoneUri, usefulColumns, null, null, null);
        while (phoneCursor != null && phoneCursor.moveToNext()) {
            ContactBean contactBean = new ContactBean();
            contactBean.source = "LOCAL";
            contactBean.name = phoneCursor.getString(0);
            // Spaces and dashes are stripped so that a formatted number such as 138-0000 0000
            // matches its plain form in the maps and in the unique tag.
            contactBean.phone = phoneCursor.getString(1).replace(" ", "").replace("-", "");
            // The area code is the same for every row, because it depends only on the account and
            // the device.
            contactBean.areaCode = getAreaCode(context);
            String uniTag = contactBean.getUniTag();
            if (uniTags.contains(uniTag)) {
                continue;
            }
            uniTags.add(uniTag);
            // Liked contacts skip the remark name, normalization and pinyin steps; they are
            // written to the table below, but they are neither returned nor counted in the
            // initials.
            if (filterLike && phoneFlagMap.containsKey(contactBean.phone) && phoneFlagMap.get(contactBean.phone) == 1) {
                likeContactList.add(contactBean);
                continue;
            }
            if (remarkNameMap.containsKey(contactBean.phone)) {
                String remarkName = remarkNameMap.get(contactBean.phone);
                if (!TextUtils.isEmpty(remarkName)) {//优先使用备注名
                    contactBean.name = remarkName;
                }
            }
            if (!ApplicationManager.internationalService) {//国内版
                contactBean.phone = CalendarUtils.normalizePhone(contactBean.phone);
            }
            // The ternary binds after the ||. A row is invalid when the phone is empty or starts
            // with 400, and otherwise only when the display name is empty, so 4008001234 is
            // dropped whatever its name.
            boolean invalidName = TextUtils.isEmpty(contactBean.phone) || contactBean.phone.startsWith("400") ? true : TextUtils.isEmpty(contactBean.getDisplayName());
            if (!invalidName) {
                String[] fullSpell = PinyinUtil.toPinyinParts(contactBean.getDisplayName());
                contactBean.fullSpell = fullSpell[0];
                contactBean.firstLettersSpell = fullSpell[1];
                // Only the first letter of the full spelling goes into the initials set, so two
                // contacts that start with the same letter add one entry.
                firstLettersSet.add(contactBean.fullSpell.substring(0, 1).toUpperCase());
                allContactList.add(contactBean);
            }
        }
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        // The caller's list is cleared first, so it ends up holding only this load's initials, in
        // natural String order.
        firstLettersList.clear();
        firstLettersList.addAll(firstLettersSet);
        Collections.sort(firstLettersList);

        // The table is emptied before the inserts, so after each load it mirrors exactly this
        // scan: the valid contacts plus the liked ones.
        ContactDao.deleteAllContacts(DatabaseHelper.getInstance(context).getDatabase());
        ContactDao.insertContacts(DatabaseHelper.getInstance(context).getDatabase(), allContactList);
        if (likeContactList.size() > 0) {
            ContactDao.insertContacts(DatabaseHelper.getInstance(context).getDatabase(), likeContactList);
        }
        return allContactList;
    }

    /**
     * Classifies the key, then searches the first two groups. A key of only the letters a to z is
     * matched as a prefix of either pinyin spelling, an all-digit key as a phone prefix, and any
     * other key as a substring of the display name. Results pass through a HashSet, so duplicates
     * across groups collapse and the returned order is not the input order. An empty key gives an
     * empty list.
     */
    public static ArrayList<ContactBean> searchContacts(String searchKey, ArrayList<ContactBean>... contactsGroup) {
        ArrayList<ContactBean> searchContacts = new ArrayList<>();
        if (!TextUtils.isEmpty(searchKey)) {
            boolean searchWord = false;
            boolean searchNumber = false;
            // The key is lowercased only for this classification; the matching below uses
            // searchKey as it was passed in.
            char[] words2 = searchKey.toLowerCase().toCharArray();
            boolean bAllLetters = true;// 判断是否是姓名全拼
            for (int i = 0; i < words2.length; i++) {
                if (words2[i] < 'a' || words2[i] > 'z') {
                    bAllLetters = false;
                    break;
                }
            }
            // Example: 138 fails the letter test and passes the digit test, so it becomes a phone
            // search; a1 fails both tests and falls through to the name search.
            if (!bAllLetters) {
                boolean bAllNumber = true;// 判断是否是电话号码
                for (int i = 0; i < words2.length; i++) {
                    if (words2[i] > '9' || words2[i] < '0') {
                        bAllNumber = false;
                        break;
                    }
                }
                searchNumber = bAllNumber;
            } else {
                searchWord = true;
            }
            Set<ContactBean> searchContactSet = new HashSet<>();
            // only the first two groups are searched
            for (int g = 0; g < 2; g++) {
                ArrayList<ContactBean> contacts = contactsGroup[g];
                if (searchNumber) {
                    for (ContactBean bean : contacts) {
                        if (!TextUtils.isEmpty(bean.phone) && bean.phone.startsWith(searchKey)) {
                            searchContactSet.add(bean);
                        }
                    }
                } else if (searchWord) {// match pre name
                    for (ContactBean bean : contacts) {
                        if ((!TextUtils.isEmpty(bean.firstLettersSpell) && bean.firstLettersSpell.startsWith(searchKey)) || (!TextUtils.isEmpty(bean.fullSpell) && bean.fullSpell.startsWith(searchKey))) {
                            searchContactSet.add(bean);
                        }
                    }
                } else {
                    for (ContactBean bean : contacts) {
                        if (!TextUtils.isEmpty(bean.getDisplayName()) && bean.getDisplayName().contains(searchKey)) {
                            searchContactSet.add(bean);
                        }
                    }
                }
            }
            searchContacts.addAll(searchContactSet);
        }

        return searchContacts;
    }

    /**
     * Uses the same classification as searchContacts, but over the map's values. An all-digit key
     * matches anywhere in the phone, not just at its start, and results keep the map's iteration
     * order with no further deduplication.
     */
    public static ArrayList<ContactBean> filterContacts(String searchKey, HashMap<String, ContactBean> contactMap) {
        ArrayList<ContactBean> searchContacts = new ArrayList<>();
        if (!TextUtils.isEmpty(searchKey)) {
            boolean searchWord = false;
            boolean searchNumber = false;
            char[] words2 = searchKey.toLowerCase().toCharArray();
            boolean bAllLetters = true;// 判断是否是姓名全拼
            for (int i = 0; i < words2.length; i++) {
                if (words2[i] < 'a' || words2[i] > 'z') {
                    bAllLetters = false;
                    break;
                }
            }
            if (!bAllLetters) {
                boolean bAllNumber = true;// 判断是否是电话号码
                for (int i = 0; i < words2.length; i++) {
                    if (words2[i] > '9' || words2[i] < '0') {
                        bAllNumber = false;
                        break;
                    }
                }
                searchNumber = bAllNumber;
            } else {
                searchWord = true;
            }
            Collection<ContactBean> contacts = contactMap.values();
            if (searchNumber) {
                for (ContactBean bean : contacts) {
                    if (!TextUtils.isEmpty(bean.phone) && bean.phone.contains(searchKey)) {
                        searchContacts.add(bean);
                    }
                }
            } else if (searchWord) {// match pre name
                for (ContactBean bean : contacts) {
                    if ((!TextUtils.isEmpty(bean.firstLettersSpell) && bean.firstLettersSpell.startsWith(searchKey)) || (!TextUtils.isEmpty(bean.fullSpell) && bean.fullSpell.startsWith(searchKey))) {
                        searchContacts.add(bean);
                    }
                }
            } else {
                for (ContactBean bean : contacts) {
                    if (!TextUtils.isEmpty(bean.getDisplayName()) && bean.getDisplayName().contains(searchKey)) {
                        searchContacts.add(bean);
                    }
                }
            }
        }

        return searchContacts;
    }

    /**
     * Applies filterContacts' matching rules and returns the unique tag of each matching bean
     * instead of the bean itself.
     */
    public static ArrayList<String> filterUniTags(String searchKey, HashMap<String, ContactBean> contactMap) {
        ArrayList<String> uniTags = new ArrayList<>();
        if (!TextUtils.isEmpty(searchKey)) {
            boolean searchWord = false;
            boolean searchNumber = false;
            char[] words2 = searchKey.toLowerCase().toCharArray();
            boolean bAllLetters = true;// 判断是否是姓名全拼
            for (int i = 0; i < words2.length; i++) {
                if (words2[i] < 'a' || words2[i] > 'z') {
                    bAllLetters = false;
                    break;
                }
            }
            if (!bAllLetters) {
                boolean bAllNumber = true;// 判断是否是电话号码
                for (int i = 0; i < words2.length; i++) {
                    if (words2[i] > '9' || words2[i] < '0') {
                        bAllNumber = false;
                        break;
                    }
                }
                searchNumber = bAllNumber;
            } else {
                searchWord = true;
            }
            Collection<ContactBean> contacts = contactMap.values();
            if (searchNumber) {
                for (ContactBean bean : contacts) {
                    if (!TextUtils.isEmpty(bean.phone) && bean.phone.contains(searchKey)) {
                        uniTags.add(bean.getUniTag());
                    }
                }
            } else if (searchWord) {// match pre name
                for (ContactBean bean : contacts) {
                    if ((!TextUtils.isEmpty(bean.firstLettersSpell) && bean.firstLettersSpell.startsWith(searchKey)) || (!TextUtils.isEmpty(bean.fullSpell) && bean.fullSpell.startsWith(searchKey))) {
                        uniTags.add(bean.getUniTag());
                    }
                }
            } else {
                for (ContactBean bean : contacts) {
                    if (!TextUtils.isEmpty(bean.getDisplayName()) && bean.getDisplayName().contains(searchKey)) {
                        uniTags.add(bean.getUniTag());
                    }
                }
            }
        }

        return uniTags;
    }

    /**
     * Produces an object with a data array holding name, an always-empty icon and phone for each
     * contact. Null beans are skipped, and a null list or a JSONException yields an empty string.
     */
    public static String toJson(ArrayList<ContactBean> contacts) {
        JSONObject jsonO = new JSONObject();
        if (contacts != null) {
            try {
                JSONArray jsonA = new JSONArray();
                JSONObject jsonItem;
                for (ContactBean bean : contacts) {
                    if (bean != null) {
                        jsonItem = new JSONObject();
                        jsonItem.put("name", bean.getDisplayName());
                        jsonItem.put("icon", "");
                        jsonItem.put("phone", bean.phone);
                        jsonA.put(jsonItem);
                    }
                }
                jsonO.put("data", jsonA);
                return jsonO.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Produces a bare JSON array, unlike toJson. Each entry carries the bean's area code, or the
     * current one from getAreaCode when the bean's is empty. Elements are not null-checked, and a
     * null list or a JSONException yields an empty string.
     */
    public static String toJsonWithAreaCode(Context context, ArrayList<ContactBean> contacts) {
        if (contacts != null) {
            try {
                JSONArray jsonA = new JSONArray();
                JSONObject jsonItem;
                for (ContactBean bean : contacts) {
                    jsonItem = new JSONObject();
                    jsonItem.put("nickName", bean.getDisplayName());
                    jsonItem.put("icon", "");
                    jsonItem.put("phone", bean.phone);
                    jsonItem.put("areaCode", !TextUtils.isEmpty(bean.areaCode) ? bean.areaCode : getAreaCode(context));
                    jsonItem.put("openId", bean.openId);
                    jsonA.put(jsonItem);
                }
                return jsonA.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Uses the logged-in account's area code, and falls back to getDefaultAreaCode when the user
     * is not logged in or the stored code is empty.
     */
    public static String getAreaCode(Context context) {
        String areaCode = null;
        if (LoginManager.isLoggedIn(context)) {
            areaCode = AccountPrefs.getInstance(context).getAreaCode();
        }
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = getDefaultAreaCode(context);
        }
        return areaCode;
    }

    /**
     * Tries three sources in turn: the value SettingsManager returns from getSkinName, then a
     * country lookup by SIM ISO, then the locale. Only the last step also treats 0 as missing; it
     * maps zh-CN to 86 and every other locale to 1.
     */
    public static String getDefaultAreaCode(Context context) {
        String areaCode = null;
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = SettingsManager.getInstance(context).getSkinName();
        }
        if (TextUtils.isEmpty(areaCode)) {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            String country = context.getResources().getConfiguration().locale.getCountry();
            int countryEnum;
            // The locale picks the first findByIso argument: 2 for zh with CN, 3 for zh with any
            // other country, and 1 for every other language.
            if ("zh".equals(language)) {
                if ("CN".equals(country)) {
                    countryEnum = 2;
                } else {
                    countryEnum = 3;
                }
            } else {
                countryEnum = 1;
            }
            CountryCodeDao.getInstance(context);
            SettingsManager.getInstance(context);
            TelephonyManager telephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
            // The SIM country ISO is uppercased before the lookup, and the returned phoneCode is
            // turned into a string, so a code of 0 becomes "0" and is replaced by the step below.
            areaCode = String.valueOf(CountryCodeDao.findByIso(countryEnum, telephonyManager.getSimCountryIso().toUpperCase()).phoneCode);
        }
        // Example: a zh-TW locale whose lookup gave 0 ends here with area code 1.
        if (TextUtils.isEmpty(areaCode) || "0".equals(areaCode)) {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            String country = context.getResources().getConfiguration().locale.getCountry();
            if ("zh".equals(language)) {
                if ("CN".equals(country)) {
                    areaCode = "86";
                } else {
                    areaCode = "1";
                }
            } else {
                areaCode = "1";
            }
        }
        return areaCode;
    }

    /**
     * Builds a bean for the signed-in user from the account and sync preferences, with pinyin
     * spellings so that search treats it like any other contact.
     */
    public static ContactBean buildSelfContact(Context context) {
        ContactBean contactBean = new ContactBean();
        contactBean.phone = AccountPrefs.getInstance(context).getUserPhone();
        contactBean.areaCode = getAreaCode(context);
        contactBean.name = AccountPrefs.getInstance(context).getUserNick();
        contactBean.icon = AccountPrefs.getInstance(context).getUserLogo();
        contactBean.uid = SyncPreferences.getInstance(context).getUserId();
        String[] fullSpell = PinyinUtil.toPinyinParts(contactBean.getDisplayName());
        contactBean.fullSpell = fullSpell[0];
        contactBean.firstLettersSpell = fullSpell[1];
        return contactBean;
    }

    /**
     * Walks backwards so that removing an index never shifts an element still to be visited. Every
     * bean must have a non-null phone, or the equals call throws.
     */
    public static void removeSelf(Context context, ArrayList<ContactBean> contacts) {
        String phone = AccountPrefs.getInstance(context).getUserPhone();
        for (int i = contacts.size() - 1; i >= 0; i--) {
            ContactBean bean = contacts.get(i);
            if (bean.phone.equals(phone)) {
                contacts.remove(i);
            }
        }
    }

    public static boolean hasHttpIcon(ContactBean bean) {
        if (TextUtils.isEmpty(bean.icon) && !TextUtils.isEmpty(bean.phone) && phoneIconMap.containsKey(bean.phone)) {
            bean.icon = phoneIconMap.get(bean.phone);
        }
        return !TextUtils.isEmpty(bean.icon) && (bean.icon.startsWith("http://") || bean.icon.startsWith("https://"));
    }

    /**
     * Puts a 35dp avatar aligned to the bottom and a 12dp close image at the top right into one
     * RelativeLayout. Passing chooseType -1 leaves out the border that type 0 adds.
     */
    public static View createRemovableAvatar(Activity activity, ContactBean bean) {
        View avatarView = createAvatarView(-1, activity, bean);
        RelativeLayout result = new RelativeLayout(activity);
        result.addView(avatarView);
        RelativeLayout.LayoutParams lpAvatar = new RelativeLayout.LayoutParams(CalendarUtils.dipToPx(activity, 35.0F), CalendarUtils.dipToPx(activity, 35.0F));
        lpAvatar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        avatarView.setLayoutParams(lpAvatar);

        ImageView ivClose = new ImageView(activity);
        ivClose.setImageResource(R.drawable.close_round_red);
        ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
        result.addView(ivClose);
        RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(CalendarUtils.dipToPx(activity, 12.0F), CalendarUtils.dipToPx(activity, 12.0F));
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivClose.setLayoutParams(lpClose);
        return result;
    }

    /**
     * Picks a circular network image, with app_avatar as its placeholder, when hasHttpIcon accepts
     * the bean's icon, and otherwise an AvatarView built from the bean. A 1dp border or stroke is
     * added only when chooseType is 0 and internationalService is off.
     */
    public static View createAvatarView(int chooseType, Context context, ContactBean bean) {
        View avatarView;
        if (ContactUtils.hasHttpIcon(bean)) {
            ETNetworkImageView ivNetAvatar = new ETNetworkImageView(context);
            ivNetAvatar.setScaleMode(ImageOptions.CIRCLE);
            if (chooseType == 0 && !ApplicationManager.internationalService) {
                ivNetAvatar.setBorder(context.getResources().getColor(R.color.theme2), CalendarUtils.dipToPx(context, 1.0F));
            }
            ivNetAvatar.loadImage2(bean.icon, R.drawable.app_avatar);
            avatarView = ivNetAvatar;
        } else {
            AvatarView ivAvatar = new AvatarView(context);
            if (chooseType == 0 && !ApplicationManager.internationalService) {
                ivAvatar.setStrokeWidth(CalendarUtils.dipToPx(context, 1.0F));
            }
            ivAvatar.setContact(bean);
            avatarView = ivAvatar;
        }
        return avatarView;
    }

    /**
     * Looks up the remark by phone first and then by open id, and returns a stored remark even
     * when it is empty. When neither key is found, it falls back to the display name.
     */
    public static String getRemarkOrDisplayName(ContactBean bean) {
        if (!TextUtils.isEmpty(bean.phone) && ContactUtils.remarkNameMap.containsKey(bean.phone)) {
            return ContactUtils.remarkNameMap.get(bean.phone);
        } else if (!TextUtils.isEmpty(bean.openId) && ContactUtils.remarkNameMap.containsKey(bean.openId)) {
            return ContactUtils.remarkNameMap.get(bean.openId);
        }
        return bean.getDisplayName();
    }

    /**
     * Uses the same lookup order as getRemarkOrDisplayName, but for an ActionUser, and falls back
     * to the user's nick.
     */
    public static String getRemarkOrNick(ActionUser user) {
        if (!TextUtils.isEmpty(user.phone) && ContactUtils.remarkNameMap.containsKey(user.phone)) {
            return ContactUtils.remarkNameMap.get(user.phone);
        } else if (!TextUtils.isEmpty(user.openId) && ContactUtils.remarkNameMap.containsKey(user.openId)) {
            return ContactUtils.remarkNameMap.get(user.openId);
        }
        return user.nick;
    }

    /**
     * Looks up a remark by any key; an empty id always gives defaultStr.
     */
    public static String getRemarkOrDefault(String id, String defaultStr) {
        if (!TextUtils.isEmpty(id) && ContactUtils.remarkNameMap.containsKey(id)) {
            return ContactUtils.remarkNameMap.get(id);
        }
        return defaultStr;
    }

    /**
     * Copies a recent-contact item into a bean, strips spaces from the phone and sets a fallback
     * name: the wechat_friend string for WX items and the phone for all others. When the item has
     * a remark, the display name is registered in remarkNameMap under the area-code-free unique
     * tag, so later remark lookups by that key find it.
     */
    public static ContactBean fromRecentItem(Context context, RecentContactItem recentContactItem) {
        ContactBean contactBean = new ContactBean();
        contactBean.source = recentContactItem.source;
        contactBean.openId = recentContactItem.open_id;
        contactBean.phone = recentContactItem.tel.replace(" ", "");
        contactBean.name = recentContactItem.name;
        contactBean.remark = recentContactItem.remark_name;
        contactBean.areaCode = recentContactItem.area_code;
        if (contactBean.source.equals("WX")) {
            if (TextUtils.isEmpty(contactBean.getDisplayName())) {
                contactBean.name = context.getString(R.string.wechat_friend);
            }
        } else {
            if (TextUtils.isEmpty(contactBean.getDisplayName())) {
                contactBean.name = contactBean.phone;
            }
        }
        contactBean.icon = recentContactItem.avatar;
        contactBean.frequency = recentContactItem.frequency;
        String[] fullSpell = PinyinUtil.toPinyinParts(contactBean.getDisplayName());
        contactBean.fullSpell = fullSpell[0];
        contactBean.firstLettersSpell = fullSpell[1];

        if (!TextUtils.isEmpty(recentContactItem.remark_name)) {
            ContactUtils.remarkNameMap.put(contactBean.getUniTagIgnoreAreaCode(), contactBean.getDisplayName());
        }

        return contactBean;
    }

    /**
     * Increments the stored use count of a contact, found by phone or, when the phone is empty, by
     * open id, and returns the new count. A stored count of 4 is rewritten as 5 and 5 is returned.
     * An unknown contact is inserted with count 1 and source LOCAL, which also changes the passed
     * bean, and 1 is returned. A null cursor returns 0 and writes nothing.
     */
    public static long recordFrequency(Context context, ContactBean contact) {
        long result = 1;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor c = null;
        if (!TextUtils.isEmpty(contact.phone)) {
            c = ContactTable.queryByPhone(db, contact.phone);
        } else {
            c = ContactTable.queryByOpenId(db, contact.openId);
        }
        if (c != null) {
            if (c.moveToFirst() && c.getCount() > 0) {
                // The bean is rebuilt from columns 1 to 9 of the table row, so these indices must
                // follow ContactTable's column order; pinyin is recomputed from the stored name
                // before the update.
                ContactBean item = new ContactBean();
                item.name = c.getString(1);
                item.phone = c.getString(2);
                item.icon = c.getString(3);
                item.source = c.getString(4);
                item.frequency = c.getInt(5) + 1;
                item.openId = c.getString(6);
                item.remark = c.getString(7);
                item.uid = c.getString(8);
                item.areaCode = c.getString(9);

                result = item.frequency;
                String[] fullSpell = PinyinUtil.toPinyinParts(item.getDisplayName());
                item.fullSpell = fullSpell[0];
                item.firstLettersSpell = fullSpell[1];
                ContactTable.updateContact(db, item);
            } else {
                contact.frequency = 1;
                contact.source = "LOCAL";
                ContactTable.insertContact(db, contact);
            }
            c.close();
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * An empty phone shows the wechat string. The country prefix is added only when the account's
     * area code is non-empty and non-zero and the bean's code is set, non-zero and different from
     * getAreaCode. For example, bean code 44 on an account using 86 gives +44, a space, then the
     * phone.
     */
    public static String getDisplayPhone(Context context,ContactBean bean) {
        String display = "";
        if (!TextUtils.isEmpty(bean.phone)) {
            String userAreaCode = AccountPrefs.getInstance(context).getAreaCode();
            if (!"0".equals(userAreaCode) && !TextUtils.isEmpty(userAreaCode)) {
                if (TextUtils.isEmpty(bean.areaCode) || "0".equals(bean.areaCode) || bean.areaCode.equals(getAreaCode(context))) {//是当前地区码，无需显示
                    display = bean.phone;
                } else {//需要显示国际码
                    display = "+" + bean.areaCode + " " + bean.phone;
                }
            } else {//账号地区码为0或为空，无需显示
                display = bean.phone;
            }
        } else {
            display = context.getString(R.string.wechat);
        }
        return display;
    }

}
