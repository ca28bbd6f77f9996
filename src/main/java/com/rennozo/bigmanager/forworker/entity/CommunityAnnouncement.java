/*
 * One announcement row; CommunityAnnouncementAdapter shows its title and multiplies created_time
 * by 1000 before formatting it.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 小区公告实体类
 */
public class CommunityAnnouncement {

    private String notice_id;
    private String title;
    private long created_time;

    public String getNotice_id() {
        return notice_id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreated_time() {
        return created_time;
    }

}
