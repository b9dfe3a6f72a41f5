package com.lecloud.sdk.api.feedback;

import com.lecloud.uploadservice.UploadStatusListener;
import com.letvcloud.cmf.CmfHelper;

public class LeLogSubmit {
    /**
     * Adapts the upload service callbacks to OnLogSubmitResultListener and drops progress. The
     * listener is only used inside callbacks, so a null listener fails only when the first
     * non-progress callback arrives.
     */
    public static void submitLog(String filePath,String bussinessCode,OnLogSubmitResultListener mUploadStatusListener){
        CmfHelper.getInstance().startLogUpload(filePath, bussinessCode, new UploadStatusListener() {
            @Override
            public void onProgress(String taskId, int progress) {
                // 不需要进度回调
            }

            @Override
            public void onError(String taskId, int errorCode, String errorMessage) {
                mUploadStatusListener.onError(taskId,errorCode,errorMessage);
            }

            @Override
            public void onCompleted(String taskId) {
                mUploadStatusListener.onCompleted(taskId);
            }

            @Override
            public void onGetHelpNumber(String taskId, String number) {
                mUploadStatusListener.onGetHelpNumber(taskId,number);
            }

            @Override
            public void onCancelled(String taskId) {
                mUploadStatusListener.onCancelled(taskId);
            }
        });
    }

}
