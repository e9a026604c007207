package cn.ralvitor.ecalendar.manager;

import java.util.HashSet;

/**
 * The task sids whose detail screen is loading them; a screen releases its sid when it closes.
 */
public final class SidLoadManager {
    private static final SidLoadManager instance = new SidLoadManager();
    private final HashSet<String> sids = new HashSet<String>();

    public static SidLoadManager getInstance() {
        return instance;
    }

    public synchronized boolean contains(String sid) {
        return sids.contains(sid);
    }

    public synchronized void remove(String sid) {
        sids.remove(sid);
    }
}
