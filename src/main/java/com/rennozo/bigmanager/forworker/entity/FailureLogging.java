/*
 * One device record. FailureLoggingAdapter shows created_time multiplied by 1000 and formatted,
 * then three spaces and the username, with the content on the line beneath.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 设备记录实体类
 */
public class FailureLogging {

    private String record_id;
    private String content;
    private String username;
    private long created_time;

    public String getRecord_id() {
        return record_id;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public long getCreated_time() {
        return created_time;
    }

}
