/*
 * Mutable record of clock_id, staff_id and is_working strings plus a created_time long, each read
 * and written through its own getter and setter with no checks.
 */
package com.rennozo.bigmanager.forworker.entity;

public class PunchCardRecord {

    private  String clock_id;

    public String getClock_id() {
        return clock_id;
    }

    public void setClock_id(String clock_id) {
        this.clock_id = clock_id;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getIs_working() {
        return is_working;
    }

    public void setIs_working(String is_working) {
        this.is_working = is_working;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    private String staff_id;
    private String is_working;
    /**
     * A primitive long, so it reads 0 until set; the class fixes no time unit.
     */
    private long  created_time;
}
