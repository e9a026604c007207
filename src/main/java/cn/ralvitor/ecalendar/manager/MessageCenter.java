/*
 * Process-wide holder of the user's message list and per-content counts, fed by MessageApi calls
 * whose callback classes change the list and the count map and then post ModeText events on the
 * default EventBus. Event codes posted in the code seen here: 0 after a sync or last history page,
 * 1 after one item is marked read, 3 after clear-all, 4 after reset, 5 after mark-all-read.
 * countMap is only as current as the last rebuildCountMap call, and none of this state is
 * synchronized.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.holder.ModeText;
import cn.ralvitor.ecalendar.social.MessageApi;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

//消息中心
public final class MessageCenter {
    /**
     * The callbacks clear, append to or remove from this list directly, and getMessages returns
     * this same list.
     */
    ArrayList<MessageCollectResponseBean.MessageData> messages = new ArrayList<>();
    public ConcurrentHashMap<String, Integer> unreadCounts = new ConcurrentHashMap<>();
    /**
     * Set to the first message's createTime after a short sync page, and reset to 0 by
     * resetMessages.
     */
    long lastTime = 0L;
    private HashMap<String, Integer> countMap = new HashMap<>();
    private MessageApi api;

    public static MessageCenter getInstance() {
        return MessageCenterHolder.instance;
    }

    /**
     * Asks the server to mark one item read; RemoveCallback removes the matching local entries
     * only on success.
     */
    public final void removeMessage(String contentId) {
        if (api == null) api = new MessageApi();
        api.markRead(ApplicationManager.appContext, contentId, new RemoveCallback(this, contentId));
    }

    /**
     * Marks all messages read on the server; ReloadCallback empties the local list on success.
     */
    public final void fetchMessages() {
        if (api == null) api = new MessageApi();
        api.markAllRead(ApplicationManager.appContext, new ReloadCallback(this));
    }

    public final void hideMessage(String contentId) {
        if (api == null) api = new MessageApi();
        api.clearMessage(ApplicationManager.appContext, contentId, new DeleteCallback(this, contentId));
    }

    public final void reloadMessages() {
        if (api == null) api = new MessageApi();
        api.clearAllMessages(ApplicationManager.appContext, new ClearCallback(this));
    }

    public final void resetMessages() {
        messages.clear();
        lastTime = 0L;
        postEvent(4, "0");
    }

    static void postEvent(int msgID, String arg) {
        EventBus.getDefault().post(new ModeText(msgID, arg));
    }

    public final ArrayList<MessageCollectResponseBean.MessageData> getMessages() {
        return messages;
    }

    //请求消息NEW
    public final void syncMessages(Context context) {
        // A logged-out user gets an empty list and event 0 with no network call.
        if (!LoginManager.isLoggedIn(context)) {
            //不登录情况清空消息
            messages.clear();
            postEvent(0, "0");
        } else {
            if (api == null) api = new MessageApi();
            // The list is cleared before the request, so it stays empty until SyncCallback appends
            // the response.
            messages.clear();
            api.loadCollectList(context, 0L, new SyncCallback(this));
        }
    }

    public final void loadMoreMessages(Context context) {
        if (api == null) api = new MessageApi();
        // Clearing first means the list ends up holding only the positive-sum entries of this
        // history page.
        messages.clear();
        api.loadHistory(context, 0L, new LoadMoreCallback(this));
    }

    /**
     * Entries that share a contentId overwrite each other in order, so the last one's sum wins.
     */
    final void rebuildCountMap() {
        if (countMap == null) countMap = new HashMap<>();
        this.countMap.clear();
        if (messages != null && messages.size() > 0) {
            for (MessageCollectResponseBean.MessageData m : messages) {
                this.countMap.put(m.contentId, m.sum);
            }
        }
    }

    public final HashMap<String, Integer> getCountMap() {
        return countMap;
    }

    public final boolean hasMessage(String contentId) {
        boolean result = false;
        if (!TextUtils.isEmpty(contentId)) {
            for (int i = 0; i < messages.size(); i++) {
                if (contentId.equals(messages.get(i).contentId)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
