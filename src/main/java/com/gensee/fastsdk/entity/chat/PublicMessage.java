/*
 * Chat message that holds one received text string, with a plain getter and setter.
 */
package com.gensee.fastsdk.entity.chat;

/**
 * 所有人公告信息
 * 
 */
public class PublicMessage extends AbsChatMessage{
    
    private String mReceiveString;

    public String getmReceiveString() {
        return mReceiveString;
    }

    public void setmReceiveString(String mReceiveString) {
        this.mReceiveString = mReceiveString;
    }

}
