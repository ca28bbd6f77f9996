/*
 * Adds one images field and its getter to what GrabASingle holds.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 配送单详情实体类（与抢单 GrabASingle 同一结构）
 */
public class DeliveryDetails extends GrabASingle {
    // 签收照片，逗号分隔
    private String images;

    public String getImages() {
        return images;
    }
}
