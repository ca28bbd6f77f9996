package com.rennozo.bigmanager.forworker.entity;

/**
 * 资产巡查实体类（与 ZiChan 同一接口数据）
 */
public class AssetInspection extends ZiChan {
}
