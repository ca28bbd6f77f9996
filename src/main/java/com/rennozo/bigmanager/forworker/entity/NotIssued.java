/*
 * Mutable pair of a maintain_id and a title, both strings that stay null until their setters run;
 * nothing here checks or links the two.
 */
package com.rennozo.bigmanager.forworker.entity;

public class NotIssued {

    private String maintain_id;
    private String title;


    public String getMaintain_id() {
        return maintain_id;
    }

    public void setMaintain_id(String maintain_id) {
        this.maintain_id = maintain_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
