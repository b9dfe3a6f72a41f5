/*
 * Plain holder of one banner entry: id, creation time and image path as text, a URL, an integer
 * status, a display order and APP_CONTENT. Unlike the beans beside it, it does not implement
 * Serializable, so it cannot go through a Bundle's putSerializable.
 */
package com.talbetec.qingyingbang.bean;

public class BannerData {
    private String ID;
    private String CREATE_TIME;
    private String IMG_PATH;
    private String URL;
    private int STATUS;
    /**
     * The order is only stored here; any sorting by it is left to callers.
     */
    private int BANNER_ORDER;
    private String APP_CONTENT;

    public int getBANNER_ORDER() {
        return BANNER_ORDER;
    }

    public void setBANNER_ORDER(int BANNER_ORDER) {
        this.BANNER_ORDER = BANNER_ORDER;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getIMG_PATH() {
        return IMG_PATH;
    }

    public void setIMG_PATH(String IMG_PATH) {
        this.IMG_PATH = IMG_PATH;
    }

    public String getAPP_CONTENT() {
        return APP_CONTENT;
    }

    public void setAPP_CONTENT(String APP_CONTENT) {
        this.APP_CONTENT = APP_CONTENT;
    }

}
