/*
 * Read-only details of one repair order in nineteen string fields, each exposed only through a
 * getter. Location is split across the city, county, building, unit and house_number fields, and
 * images and result_img are kept as separate strings.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 维修工单详情实体类
 */
public class MaintainGrabOrder {

    private String repair_id;
    private String type;
    private String title;
    /**
     * is_urgent is a string, so callers must compare it as text rather than test it as a boolean.
     */
    private String is_urgent;
    private String mobile;
    private String city;
    private String county;
    private String name;
    private String building;
    private String unit;
    private String house_number;
    private String bx_content;
    private String content;
    private String images;
    private String result_img;
    /**
     * The three price fields are strings, so they must be parsed before adding: "12.5" + "30"
     * concatenates to "12.530" instead of summing to 42.5.
     */
    private String material_price;
    private String working_price;
    private String other_price;
    private String comment;

    public String getRepair_id() {
        return repair_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getName() {
        return name;
    }

    public String getBuilding() {
        return building;
    }

    public String getUnit() {
        return unit;
    }

    public String getHouse_number() {
        return house_number;
    }

    public String getBx_content() {
        return bx_content;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getResult_img() {
        return result_img;
    }

    public String getMaterial_price() {
        return material_price;
    }

    public String getWorking_price() {
        return working_price;
    }

    public String getOther_price() {
        return other_price;
    }

    public String getComment() {
        return comment;
    }

}
