/*
 * Process-wide in-memory cache of page-turn lists keyed by file URL. Reads and writes are
 * synchronized on the single instance, and the read side answers at once on the caller's thread,
 * either with a copy of the list or with a "no cache for" reason.
 */
package com.pelvador.business.data.source.local;

import com.pelvador.business.data.MessageInfo;
import com.pelvador.business.data.source.MessageInfoDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的翻页记录缓存，按文件地址存取；取出的是副本，调用方清空它不影响缓存。
 */
public class MessageInfoLocalDataSource implements MessageInfoDataSource {

    private static MessageInfoLocalDataSource INSTANCE = null;
    /**
     * Lists are stored whole per URL; saving again under the same URL replaces the earlier list.
     */
    private final Map<String, List<MessageInfo>> mCache = new HashMap<String, List<MessageInfo>>();

    public static synchronized MessageInfoLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MessageInfoLocalDataSource();
        }
        return INSTANCE;
    }

    @Override
    public synchronized void getMessageInfoList(String url, LoadMessageListCallback callback) {
        // A null from the map means never saved; a saved empty list still counts as a hit and
        // yields an empty copy.
        List<MessageInfo> list = mCache.get(url);
        if (list == null) {
            // The callback runs while this object's lock is held, so a nested call back into this
            // source from it re-enters the same lock.
            callback.onDataNotAvailable("no cache for " + url);
        } else {
            callback.onMessageLoaded(url, new ArrayList<MessageInfo>(list));
        }
    }

    public synchronized void saveMessageInfoList(String url, List<MessageInfo> msgInfo) {
        // Copying here means later changes the caller makes to its own list do not reach the
        // cache.
        mCache.put(url, new ArrayList<MessageInfo>(msgInfo));
    }
}
