package org.elrerix.entranceguide.entity;

/**
 * 推送消息
 */
public class Message {
}
