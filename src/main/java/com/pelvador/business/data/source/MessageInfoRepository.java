/*
 * Serves page-turn records cache-first. It asks the in-memory local source; on a miss it asks the
 * remote source, stores what arrives under the returned URL and passes it on, so a later request
 * for the same URL is answered locally. A process holds one repository, built from the first pair
 * of sources passed to getInstance.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.MessageInfo;
import com.pelvador.business.data.source.local.MessageInfoLocalDataSource;
import com.pelvador.business.data.source.remote.MessageInfoRemoteDataSource;

import java.util.List;

/**
 * 先取本地缓存，没有时从网络取并存入缓存。
 */
public class MessageInfoRepository implements MessageInfoDataSource {

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static MessageInfoRepository INSTANCE = null;
    private final MessageInfoLocalDataSource mLocalDataSource;
    private final MessageInfoRemoteDataSource mRemoteDataSource;

    private MessageInfoRepository(MessageInfoLocalDataSource localDataSource,
                                  MessageInfoRemoteDataSource remoteDataSource) {
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * The arguments only matter on the first call; later calls return the existing repository and
     * ignore the sources passed in.
     */
    public static synchronized MessageInfoRepository getInstance(MessageInfoLocalDataSource localDataSource,
                                                                 MessageInfoRemoteDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new MessageInfoRepository(localDataSource, remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getMessageInfoList(final String url, final LoadMessageListCallback callback) {
        // The local source answers synchronously on the calling thread, so a cache hit reaches the
        // callback before this method returns.
        mLocalDataSource.getMessageInfoList(url, new LoadMessageListCallback() {
            @Override
            public void onMessageLoaded(String fileUrl, List<MessageInfo> msgInfo) {
                callback.onMessageLoaded(fileUrl, msgInfo);
            }

            @Override
            public void onDataNotAvailable(String reason) {
                // Reached only on a cache miss; the remote source answers later, on the main
                // thread.
                mRemoteDataSource.getMessageInfoList(url, new LoadMessageListCallback() {
                    @Override
                    public void onMessageLoaded(String fileUrl, List<MessageInfo> msgInfo) {
                        // Saved before the callback runs, so a request made from inside the
                        // callback already finds the list cached.
                        mLocalDataSource.saveMessageInfoList(fileUrl, msgInfo);
                        callback.onMessageLoaded(fileUrl, msgInfo);
                    }

                    @Override
                    public void onDataNotAvailable(String reason) {
                        // Remote failures are passed straight through; the local miss reason is
                        // dropped.
                        callback.onDataNotAvailable(reason);
                    }
                });
            }
        });
    }
}
