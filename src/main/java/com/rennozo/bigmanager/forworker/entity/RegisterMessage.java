/*
 * Mutable holder for staff, area and profession ids with their names, access_token and user_sig
 * strings, profile fields such as username, mobile and avatar, and several string flags, with one
 * getter and setter per field and no validation.
 */
package com.rennozo.bigmanager.forworker.entity;

public class RegisterMessage {

    /**
     * The only field with an initial value, so getIsRegister() returns "" rather than null until
     * setIsRegister runs, and equals calls on the result cannot throw unless setIsRegister(null)
     * is called.
     */
    private String isRegister="";
    private String staff_id;
    private String areas_id;
    private String access_token;
    /**
     * is_service, like is_manager, is_working and status, is a String rather than a boolean, so
     * callers must compare text and agree on the exact values used.
     */
    private String is_service;



    private String username;

    public String getUser_sig() {
        return user_sig;
    }

    public void setUser_sig(String user_sig) {
        this.user_sig = user_sig;
    }

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Declared after its accessors; Java allows this, so the field's placement has no effect.
     */
    private String user_sig;

    public String getMobile() {
        return mobile;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    /**
     * areas_id and areas_name are set separately; changing the id does not update the name, and
     * profession_id and profession_name behave the same way.
     */
    public String getAreas_id() {
        return areas_id;
    }

    public void setAreas_id(String areas_id) {
        this.areas_id = areas_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getIs_service() {
        return is_service;
    }

    public void setIs_service(String is_service) {
        this.is_service = is_service;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfession_id() {
        return profession_id;
    }

    public void setProfession_id(String profession_id) {
        this.profession_id = profession_id;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getIs_working() {
        return is_working;
    }

    public void setIs_working(String is_working) {
        this.is_working = is_working;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * estates_name has no matching id field in this class.
     */
    public String getEstates_name() {
        return estates_name;
    }

    public void setEstates_name(String estates_name) {
        this.estates_name = estates_name;
    }

    public String getProfession_name() {
        return profession_name;
    }

    public void setProfession_name(String profession_name) {
        this.profession_name = profession_name;
    }

    public String getAreas_name() {
        return areas_name;
    }

    public void setAreas_name(String areas_name) {
        this.areas_name = areas_name;
    }

    private String avatar;
    private String profession_id;
    private String is_manager;
    private String is_working;
    private String status;
    private String estates_name;
    private String profession_name;
    private String areas_name;

}
