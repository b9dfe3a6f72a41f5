/* Plain stand-in for the Gensee live-class SDK's GSFastConfig (not served by any registry): holds whether the user publishes. */
package com.gensee.fastsdk.core;

public class GSFastConfig {

    private boolean publish;

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isPublish() {
        return publish;
    }
}
