package com.rennozo.bigmanager.forworker.entity;

/**
 * 配送单详情实体类（与抢单 GrabASingle 同一结构）
 */
public class DeliveryDetails extends GrabASingle {
}
