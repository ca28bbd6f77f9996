/*
 * Read-only asset entry with asset_id, name and status, each a string exposed through a getter.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 资产抽点任务实体类
 */
public class NotClass {

    private String asset_id;
    private String name;
    private String status;

    public String getAsset_id() {
        return asset_id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

}
