/* Plain stand-in for the LeCloud cloud upload service's UploadStatusListener. */
package com.lecloud.uploadservice;

public interface UploadStatusListener {
    void onProgress(String taskId, int progress);

    void onError(String taskId, int errorCode, String errorMessage);

    void onCompleted(String taskId);

    void onGetHelpNumber(String taskId, String number);

    void onCancelled(String taskId);
}
