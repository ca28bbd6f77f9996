/*
 * Holds one record with an id, username, text content, an images string and a long creation time;
 * each field is exposed only through a getter.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 康养记录实体类
 */
public class CheckInspectionRecord {

    private String record_id;
    private String username;
    private String content;
    private String images;
    private long created_time;

    public String getRecord_id() {
        return record_id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public long getCreated_time() {
        return created_time;
    }

}
