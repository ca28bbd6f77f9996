/*
 * Read-only details of a maintenance order in eleven string fields, from maintain_id to status,
 * each with only a getter. No shown code can change them once the object exists. Level and status
 * are strings too, so any comparison needs string equality rather than numeric checks.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 保养单详情实体类
 */
public class CompletedTwo {

    private String maintain_id;
    private String title;
    private String number;
    private String name;
    private String responsibility;
    private String level;
    private String remark;
    private String demand;
    private String part;
    private String standard;
    private String status;

    public String getMaintain_id() {
        return maintain_id;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public String getLevel() {
        return level;
    }

    public String getRemark() {
        return remark;
    }

    public String getDemand() {
        return demand;
    }

    public String getPart() {
        return part;
    }

    public String getStandard() {
        return standard;
    }

    public String getStatus() {
        return status;
    }

}
