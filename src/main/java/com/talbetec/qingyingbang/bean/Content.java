/*
 * Public mutable fields only, no methods; numbers start at 0 and strings at null.
 */
package com.talbetec.qingyingbang.bean;

public class Content {
    public int type;
    public String msg;
    public String name;
    public int kid;
    public long date;
    public int duration;
    public String avater;
}
