package com.rennozo.bigmanager.forworker.entity;

/**
 * 小区公告实体类
 */
public class CommunityAnnouncement {

    private String notice_id;
    private String title;

    public String getNotice_id() {
        return notice_id;
    }

    public String getTitle() {
        return title;
    }

}
