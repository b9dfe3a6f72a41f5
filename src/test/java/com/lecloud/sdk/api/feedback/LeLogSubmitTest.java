package com.lecloud.sdk.api.feedback;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LeLogSubmitTest {

    @Test
    public void submitLogReportsCompletionAndErrors() throws Exception {
        final List<String> calls = new ArrayList<String>();
        OnLogSubmitResultListener listener = new OnLogSubmitResultListener() {
            public void onError(String taskId, int code, String msg) {
                calls.add("error " + taskId + " " + msg);
            }

            public void onCompleted(String taskId) {
                calls.add("completed " + taskId);
            }

            public void onGetHelpNumber(String taskId, String number) {
                calls.add("help " + number);
            }

            public void onCancelled(String taskId) {
                calls.add("cancelled " + taskId);
            }
        };
        File log = File.createTempFile("play", ".log");
        LeLogSubmit.submitLog(log.getPath(), "live", listener);
        LeLogSubmit.submitLog(log.getPath() + ".gone", "live", listener);

        assertEquals("completed live_" + log.getName(), calls.get(0));
        assertEquals("error live_" + log.getName() + ".gone file not found", calls.get(1));
        assertEquals(2, calls.size());
    }
}
