/*
 * Read-only holder for one comment: six private fields with getters and no setters or constructor,
 * so each stays null, or 0 for created_time, unless something outside the class sets it.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 秀技场评论实体类
 */
public class ShowDetailsComment {

    private String comment_id;
    private String staff_id;
    private String username;
    private String avatar;
    private String content;
    private long created_time;

    public String getComment_id() {
        return comment_id;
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

    public long getCreated_time() {
        return created_time;
    }

}
