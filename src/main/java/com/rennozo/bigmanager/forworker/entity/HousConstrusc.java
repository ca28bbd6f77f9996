/*
 * Holds one housing estate's record: its ids, name, address and developer, three area figures, a
 * rate and a creation time. It implements Serializable so the object can be passed as one value.
 * Every field except created_time is a String stored as given, and unset fields read null.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.io.Serializable;

/**
 * 楼盘区域
 */
public class HousConstrusc implements Serializable {

    private String availability_id;

    private String areas_id;

    private String name;

    private String address;

    private String developer;

    /**
     * The three areas are kept as text, and nothing here checks how basic_area or wh_area relate
     * to total_area.
     */
    private String total_area;
    private String basic_area;
    private String wh_area;

    /**
     * rate is text, so any numeric use needs parsing first.
     */
    private String rate;
    /**
     * Reads 0 until setCreated_time is called.
     */
    private long created_time;

    public String getAvailability_id() {
        return availability_id;
    }

    public void setAvailability_id(String availability_id) {
        this.availability_id = availability_id;
    }

    public String getAreas_id() {
        return areas_id;
    }

    public void setAreas_id(String areas_id) {
        this.areas_id = areas_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getTotal_area() {
        return total_area;
    }

    public void setTotal_area(String total_area) {
        this.total_area = total_area;
    }

    public String getBasic_area() {
        return basic_area;
    }

    public void setBasic_area(String basic_area) {
        this.basic_area = basic_area;
    }

    public String getWh_area() {
        return wh_area;
    }

    public void setWh_area(String wh_area) {
        this.wh_area = wh_area;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }
}
