package com.rennozo.bigmanager.forworker.entity;

/**
 * 工单列表实体类（与抢单 GrabASingle 同一结构）
 */
public class ProcessedFulfill extends GrabASingle {
}
