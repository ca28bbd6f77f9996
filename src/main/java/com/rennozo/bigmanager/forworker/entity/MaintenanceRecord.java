/*
 * Read-only record detail holding text content and an images string.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 记录详情实体类
 */
public class MaintenanceRecord {

    private String content;
    private String images;

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

}
