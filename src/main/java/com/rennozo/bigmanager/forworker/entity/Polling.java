/*
 * Plain data holder of twelve private fields, each exposed through a getter only, with no setters
 * or constructor, so every field keeps its default (null, or 0 for the two long times) unless
 * something outside the class fills it.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 巡检/康养/装修详情实体类
 */
public class Polling {

    private String equipment_id;
    private String inspect_id;
    private String inspecting_id;
    /**
     * start_time and end_time are longs while commen_date and apply_date are Strings; no
     * conversion between them happens here.
     */
    private long start_time;
    private long end_time;
    private String content;
    private String name;
    private String department;
    private String contact;
    private String commen_date;
    private String apply_date;
    private String proje;

    public String getEquipment_id() {
        return equipment_id;
    }

    public String getInspect_id() {
        return inspect_id;
    }

    public String getInspecting_id() {
        return inspecting_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getContact() {
        return contact;
    }

    public String getCommen_date() {
        return commen_date;
    }

    public String getApply_date() {
        return apply_date;
    }

    public String getProje() {
        return proje;
    }

}
