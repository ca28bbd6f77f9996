package com.rennozo.bigmanager.forworker.entity;

/**
 * 资产抽点实体类（与 NotClass 同一接口数据）
 */
public class PropertyCheck extends NotClass {
}
