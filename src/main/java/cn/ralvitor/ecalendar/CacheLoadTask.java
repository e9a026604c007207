/*
 * Restores cached data into static collections on a background thread at launch. Gson parses
 * cached strings fetched from AlarmManagerHelper into ContactUtils.remarkNameMap and phoneFlagMap,
 * each only when the map is still empty. For a logged-in user it also requests the common contacts
 * sync and refills DiscoverFragment.messageList from cache; when logged out, that list is cleared.
 * The TypeToken subclasses supply the generic types Gson needs, and the task's result is always
 * null.
 */
package cn.ralvitor.ecalendar;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.social.ContactSyncManager;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.ui.discover.DiscoverFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加载缓存
 */
final class CacheLoadTask extends AsyncTask {

    final TimeMasterStartupRunnable parent;

    CacheLoadTask(TimeMasterStartupRunnable outer) {
        this.parent = outer;
    }

    @Override
    protected final Object doInBackground(Object[] result) {
        return loadCachedData();
    }

    /**
     * 读缓存 关联人和对应的称谓
     */
    private java.lang.Void loadCachedData() {
        // 读缓存
        if (ContactUtils.remarkNameMap.size() == 0) {
            // Filled only when empty, so a relaunch in the same process keeps the entries already
            // in memory. A parse error or a missing cache leaves cacheMap null and the map
            // untouched.
            HashMap<String, String> cacheMap = null;
            try {
                cacheMap = (new Gson()).fromJson(
                        AlarmManagerHelper.getInstance(this.parent.activity.activity).queryCacheContent(ContactUtils.RELATED_UNI_TAG_NAME_MAP),
                        (new RelatedUniTagMapType(this)).getType());
            } catch (Exception e) {
            }
            if (cacheMap != null && cacheMap.size() > 0) {
                // putAll merges the cached pairs into the shared static map rather than replacing
                // it.
                ContactUtils.remarkNameMap.putAll(cacheMap);
                MLog.e("read cache relatedUniTagNameMap suc");
            }
        }

        // 读缓存
        if (ContactUtils.phoneFlagMap.size() <= 0) {
            // Starts as an empty map, but Gson returns null for null or empty input, so the null
            // check below is still needed.
            HashMap<String, Integer> cacheMap = new HashMap<String, Integer>();
            try {
                cacheMap = (new Gson()).fromJson(
                        AlarmManagerHelper.getInstance(this.parent.activity.activity).queryCacheContent(ContactUtils.RELATED_UID_NAME_MAP),
                        (new TagCountMapType(this)).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cacheMap != null && cacheMap.size() > 0) {
                ContactUtils.phoneFlagMap.putAll(cacheMap);
                MLog.d("read cache success");
            }
        }

		// The contact sync and the discover cache depend on the login state checked here.
		if (LoginManager.isLoggedIn(parent.activity.activity)) {
			// 每次启动应用，请求一次常用联系人
			MLog.d("\u6bcf\u6b21\u542f\u52a8\u5e94\u7528\uff0c\u8bf7\u6c42\u4e00\u6b21\u5e38\u7528\u8054\u7cfb\u4eba");
			new ContactSyncManager().syncDownToDb(parent.activity.activity);

			// 读缓存 发现
			ArrayList<MessageCollectResponseBean.MessageData> cacheList = new ArrayList<>();
			try
			{
				cacheList = (new Gson()).fromJson(AlarmManagerHelper.getInstance(this.parent.activity.activity)
						.queryCacheContent(DiscoverFragment.messageListKey), new MessageDataListType(this).getType());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (cacheList != null && cacheList.size() > 0)
			{
				// Clearing and refilling in place keeps the same static list object rather than
				// assigning a new one.
				DiscoverFragment.messageList.clear();
				DiscoverFragment.messageList.addAll(cacheList);
			}
		}else {
			// Logged out, the list is emptied so no earlier cached messages remain visible.
			DiscoverFragment.messageList.clear();
		}
        return null;
    }
}
