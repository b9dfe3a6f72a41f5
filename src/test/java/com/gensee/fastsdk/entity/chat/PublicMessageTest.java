package com.gensee.fastsdk.entity.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PublicMessageTest {

    @Test
    public void announcementIsAChatMessageCarryingItsText() {
        PublicMessage message = new PublicMessage();
        message.setmReceiveString("明天停课");
        AbsChatMessage chat = message;
        assertEquals("明天停课", ((PublicMessage) chat).getmReceiveString());
    }
}
