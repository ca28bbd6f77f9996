/*
 * Wraps a list of id/content pairs in resData; unlike ZiChan's list it starts null, so getResData
 * returns null until something outside the class fills the field.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.util.List;

/**
 * 工作计划实体类
 */
public class Work {

    private List<ResDataBean> resData;

    public List<ResDataBean> getResData() {
        return resData;
    }

    public static class ResDataBean {

        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

    }
}
