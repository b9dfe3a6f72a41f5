package com.lecloud.sdk.api.feedback;

/**
 * Callbacks for a log submission, each keyed by task id: error, completion, help number and
 * cancellation.
 */
public interface OnLogSubmitResultListener {
    void onError(String taskId, int errorCode, String errorMessage);

    void onCompleted(String taskId);

    void onGetHelpNumber(String taskId, String number);

    void onCancelled(String taskId);
}
