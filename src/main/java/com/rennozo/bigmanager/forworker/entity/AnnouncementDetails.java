/*
 * Carries an announcement's body text and its images string, both read only through getters.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 公告详情实体类
 */
public class AnnouncementDetails {

    private String images;
    private String content;

    public String getImages() {
        return images;
    }

    public String getContent() {
        return content;
    }

}
