/*
 * Holds a user's name, mobile and status plus a list of project rows, each with id, name,
 * standard, method and is_upload as Strings; every field has a getter only.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产抽点详情实体类
 */
public class ZiChan {

    private String username;
    private String mobile;
    private String status;
    /**
     * Starting as an empty ArrayList means getResData gives an empty list, not null, when nothing
     * fills resData, so callers can loop over it directly.
     */
    private List<ResDataBean> resData = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public List<ResDataBean> getResData() {
        return resData;
    }

    public static class ResDataBean {

        private String project_id;
        private String project_name;
        private String standard;
        private String method;
        private String is_upload;

        public String getProject_id() {
            return project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public String getStandard() {
            return standard;
        }

        public String getMethod() {
            return method;
        }

        public String getIs_upload() {
            return is_upload;
        }

    }
}
