/*
 * Holds one named group of staff with its member list; FenpeiWaiAdapter posts a member's staff_id
 * when assigning an order. All fields have getters only.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.util.List;

/**
 * 通讯录分组实体类
 */
public class AddressBook {

    private String name;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One staff entry with staff_id, username, avatar, mobile and p_name, each kept as a string.
     */
    public static class DataBean {

        private String staff_id;
        private String username;
        private String avatar;
        private String mobile;
        private String p_name;

        public String getStaff_id() {
            return staff_id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getP_name() {
            return p_name;
        }

    }
}
