/*
 * Shared base address for the webinar HTTP requests.
 */
package com.pelvador.business;

public interface PelvadorConstants {
    String BASE_URL = "http://e.pelvador.com/sdk/v1/webinar/";
}
