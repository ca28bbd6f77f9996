/*
 * Holds one memo. The id, content and creation time are read-only, while chick and show have
 * setters and are the only fields that can change after creation.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 备忘录实体类
 */
public class BeiWangLu {

    private String memorandum_id;
    private String content;
    private long created_time;
    /**
     * Both flags start as false until a setter is called.
     */
    private boolean chick;
    private boolean show;

    public String getMemorandum_id() {
        return memorandum_id;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_time() {
        return created_time;
    }

    public boolean isChick() {
        return chick;
    }

    public boolean isShow() {
        return show;
    }

    public void setChick(boolean chick) {
        this.chick = chick;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
