/*
 * Uploads a log file through CmfHelper's log upload and passes its status callbacks on to the
 * caller's OnLogSubmitResultListener, dropping progress updates.
 */
package com.lecloud.sdk.api.feedback;

import com.lecloud.uploadservice.UploadStatusListener;
import com.letvcloud.cmf.CmfHelper;

public class LeLogSubmit {
    public static void submitLog(String filePath,String businessCode,OnLogSubmitResultListener listener){
        // The anonymous adapter captures the caller's listener. Error, completion, help-number and
        // cancellation callbacks pass their arguments through unchanged, including the task id the
        // upload service reports.
        CmfHelper.getInstance().startLogUpload(filePath, businessCode, new UploadStatusListener() {
            @Override
            public void onProgress(String taskId, int progress) {
                // 不需要进度回调
            }

            @Override
            public void onError(String taskId, int errorCode, String errorMessage) {
                listener.onError(taskId,errorCode,errorMessage);
            }

            @Override
            public void onCompleted(String taskId) {
                listener.onCompleted(taskId);
            }

            @Override
            public void onGetHelpNumber(String taskId, String number) {
                listener.onGetHelpNumber(taskId,number);
            }

            @Override
            public void onCancelled(String taskId) {
                listener.onCancelled(taskId);
            }
        });
    }

}
