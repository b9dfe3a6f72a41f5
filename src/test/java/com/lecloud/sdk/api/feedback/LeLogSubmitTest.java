package com.lecloud.sdk.api.feedback;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LeLogSubmitTest {

    @Test
    public void submitLogReportsCompletionAndErrors() throws Exception {
        final List<String> calls = new ArrayList<String>();
        OnLogSubmitResultListener listener = new OnLogSubmitResultListener() {
            public void onError(String taskId, int code, String msg) {
                calls.add("error");
            }

            public void onCompleted(String taskId) {
                calls.add("completed");
            }

            public void onGetHelpNumber(String taskId, String number) {
                calls.add("help");
            }

            public void onCancelled(String taskId) {
                calls.add("cancelled");
            }
        };
        File log = File.createTempFile("play", ".log");
        LeLogSubmit.submitLog(log.getPath(), "live", listener);
        LeLogSubmit.submitLog(log.getPath() + ".gone", "live", listener);

        assertEquals(Arrays.asList("completed", "error"), calls);
    }
}
