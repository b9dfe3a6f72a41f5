/* Plain stand-in for the Gensee live-class SDK's RtComp (not served by any registry): only used as a field type. */
package com.gensee.net;

public class RtComp {
}
