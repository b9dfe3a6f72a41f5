/* Plain stand-in for the Gensee live-class SDK's ServiceType (not served by any registry): the kind of live room. */
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
