/*
 * One message category entry with type, content, a long creation time and msg_point, read only
 * through getters.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 消息分类实体类
 */
public class MessagesClass {

    private String type;
    private String content;
    private long created_time;
    private String msg_point;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_time() {
        return created_time;
    }

    public String getMsg_point() {
        return msg_point;
    }

}
