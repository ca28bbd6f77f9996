/*
 * Holds one housing record's id, name, building, unit, house number and amount, all as strings
 * with read-only getters; implementing Serializable lets an instance travel in an Intent extra or
 * a Bundle.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.io.Serializable;

/**
 * 物业费实体类
 */
public class CommunityServices implements Serializable {

    private String housing_id;
    private String name;
    private String building;
    private String unit;
    private String house_number;
    private String amount;

    public String getHousing_id() {
        return housing_id;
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

    public String getAmount() {
        return amount;
    }

}
