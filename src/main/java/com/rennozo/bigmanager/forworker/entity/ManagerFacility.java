/*
 * Read-only equipment entry with an id, name, status and three counts (wx_count, by_count and
 * gz_count). All are kept as strings, so numeric use needs parsing.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 设备维护单实体类
 */
public class ManagerFacility {

    private String equipment_id;
    private String name;
    private String status;
    private String wx_count;
    private String by_count;
    private String gz_count;

    public String getEquipment_id() {
        return equipment_id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getWx_count() {
        return wx_count;
    }

    public String getBy_count() {
        return by_count;
    }

    public String getGz_count() {
        return gz_count;
    }

}
