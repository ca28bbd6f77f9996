/*
 * Read-only holder for one post: eight private fields with getters only and no setters or
 * constructor, so each is null, or 0 for created_time, unless filled from outside the class;
 * images and video_path are single Strings and nothing here parses them.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 秀技场实体类
 */
public class ShowRage {

    private String show_id;
    private String staff_id;
    private String username;
    private String avatar;
    private String content;
    private String images;
    private String video_path;
    private long created_time;

    public String getShow_id() {
        return show_id;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getVideo_path() {
        return video_path;
    }

    public long getCreated_time() {
        return created_time;
    }

}
