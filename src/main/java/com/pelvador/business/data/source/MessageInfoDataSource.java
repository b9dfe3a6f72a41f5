/*
 * Asynchronous source of page-turn record lists keyed by file URL, answering through a callback
 * with either the list or a failure reason.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.MessageInfo;

import java.util.List;

public interface MessageInfoDataSource {

    interface LoadMessageListCallback {
        /**
         * The fileUrl passed back is the key the list belongs to, which lets a caller file it in a
         * cache.
         */
        void onMessageLoaded(String fileUrl, List<MessageInfo> msgInfo);

        void onDataNotAvailable(String reason);
    }

    void getMessageInfoList(String url, LoadMessageListCallback callback);
}
