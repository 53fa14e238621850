package com.talrorio.talrorio.acsc.bean;

/**
 * EventBus message keyed by a String tag ("Location", "refresh_user_info", "bind_in_setting",
 * "GotoTwo", "GotoThree").
 */
public class MessageEvent {

    private Object message;
    private String tag;

    public MessageEvent(Object message, String tag) {
        this.message = message;
        this.tag = tag;
    }

    public Object getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }
}
