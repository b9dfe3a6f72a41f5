/*
 * Plain stand-in for the LeCloud CMF media framework's CmfHelper (the cloud upload service is not had): a log file that
 * exists is taken as uploaded at once, a missing one reports an error.
 */
package com.letvcloud.cmf;

import com.lecloud.uploadservice.UploadStatusListener;

import java.io.File;

public class CmfHelper {
    private static final CmfHelper instance = new CmfHelper();

    public static CmfHelper getInstance() {
        return instance;
    }

    public void startLogUpload(String filePath, String businessCode, UploadStatusListener listener) {
        File file = new File(filePath);
        String taskId = businessCode + "_" + file.getName();
        if (!file.isFile()) {
            listener.onError(taskId, -1, "file not found");
            return;
        }
        listener.onProgress(taskId, 100);
        listener.onCompleted(taskId);
    }
}
