/*
 * One message; MsgAdapter shows its title, content and created_time multiplied by 1000 and
 * formatted, and does not read ext.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 消息详情实体类
 */
public class MessagesOrderClass {

    private String title;
    private String content;
    private long created_time;
    private String ext;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_time() {
        return created_time;
    }

    public String getExt() {
        return ext;
    }

}
