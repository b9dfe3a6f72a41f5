/* Plain stand-in for the Gensee live-class SDK's RtSimpleImpl (not served by any registry): only used as a field type. */
package com.gensee.room;

public class RtSimpleImpl {
}
