package com.rennozo.bigmanager.forworker.entity;

/**
 * 设备记录实体类
 */
public class FailureLogging {

    private String record_id;

    public String getRecord_id() {
        return record_id;
    }

}
