package com.gensee.fastsdk.entity.chat;

/**
 * 聊天消息的基类
 */
public abstract class AbsChatMessage {
}
