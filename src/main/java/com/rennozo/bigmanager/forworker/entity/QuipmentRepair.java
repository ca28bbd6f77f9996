/*
 * Mutable record whose fields cover equipment details, fault text, timing, cost and parts values,
 * staff and manager ids, status and attachment strings. Every field is a String with no initial
 * value, so each getter returns null until its setter runs. Each setter replaces only its own
 * field, with no validation and no update to related fields. Unlike Monitoring, it does not
 * implement Serializable.
 */
package com.rennozo.bigmanager.forworker.entity;

public class QuipmentRepair {

    /**
     * Setters store the String reference they are given; because String is immutable, later code
     * in the caller cannot change this record through it.
     */
    public String getMaintenance_id() {
        return maintenance_id;
    }

    public void setMaintenance_id(String maintenance_id) {
        this.maintenance_id = maintenance_id;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * operation_time is plain text, like start_time, off_time, stop_time, created_time,
     * complete_time and last_time; none of them is parsed here, so a missing or unparseable time
     * only shows up in code that converts it.
     */
    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getPersonnel() {
        return personnel;
    }

    public void setPersonnel(String personnel) {
        this.personnel = personnel;
    }

    /**
     * internal and outsourced are separate strings; setting one leaves the other unchanged, so any
     * rule linking them must be kept by the caller.
     */
    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getOutsourced() {
        return outsourced;
    }

    public void setOutsourced(String outsourced) {
        this.outsourced = outsourced;
    }

    public String getRepairthe() {
        return repairthe;
    }

    public void setRepairthe(String repairthe) {
        this.repairthe = repairthe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Because times are strings, compareTo orders them by characters, not by time: "9" sorts after
     * "10" unless the values share a fixed-width format.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getOff_time() {
        return off_time;
    }

    public void setOff_time(String off_time) {
        this.off_time = off_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getThefailure() {
        return thefailure;
    }

    public void setThefailure(String thefailure) {
        this.thefailure = thefailure;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    /**
     * stop and stop_time are set separately; changing or clearing stop does not touch stop_time.
     */
    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getCalculate() {
        return calculate;
    }

    public void setCalculate(String calculate) {
        this.calculate = calculate;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    /**
     * costs is text, not a number: a caller that totals it must parse it first, and
     * Double.parseDouble throws NumberFormatException on text such as "abc" and
     * NullPointerException when the field was never set.
     */
    public String getCosts() {
        return costs;
    }

    public void setCosts(String costs) {
        this.costs = costs;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    /**
     * parts_number, inventory and number are also strings, so a value like "007" keeps its leading
     * zeros, but any arithmetic on them needs parsing first.
     */
    public String getParts_number() {
        return parts_number;
    }

    public void setParts_number(String parts_number) {
        this.parts_number = parts_number;
    }

    public String getParts_name() {
        return parts_name;
    }

    public void setParts_name(String parts_name) {
        this.parts_name = parts_name;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAccessory() {
        return accessory;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    /**
     * fault_pictures, fault_document and images are single strings; several items would have to be
     * packed into that one string and split by whoever reads it, since the class does no
     * splitting.
     */
    public String getFault_pictures() {
        return fault_pictures;
    }

    public void setFault_pictures(String fault_pictures) {
        this.fault_pictures = fault_pictures;
    }

    public String getFault_document() {
        return fault_document;
    }

    public void setFault_document(String fault_document) {
        this.fault_document = fault_document;
    }

    /**
     * staff_id and manager_id are stored independently of username and mobile; updating one does
     * not refresh the others.
     */
    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    /**
     * status is free text with no allowed set enforced here, so comparisons elsewhere must match
     * its exact spelling and case.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * created_time and complete_time are independent; nothing checks that one comes after the
     * other.
     */
    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    /**
     * equipment_number, equipment_name and model are not derived from equipment_id, so a record
     * can hold values that disagree with each other.
     */
    public String getEquipment_number() {
        return equipment_number;
    }

    public void setEquipment_number(String equipment_number) {
        this.equipment_number = equipment_number;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Fields are declared after all the accessors, which Java allows because members can be
     * referenced before their declaration; moving them changes nothing.
     */
    private String mobile;
    private String maintenance_id;
    private String equipment_id;
    private String fault;
    private String advice;
    private String username;
    private String operation_time;
    private String personnel;
    private String internal;
    private String outsourced;
    private String repairthe;
    private String type;
    private String start_time;
    private String off_time;
    private String level;
    private String thefailure;
    private String problem;
    private String stop;
    private String stop_time;
    private String when;
    private String calculate;
    private String rev;
    private String costs;
    private String parts;
    private String parts_number;
    private String parts_name;
    private String specifications;
    private String inventory;
    private String number;
    private String accessory;
    private String news;
    private String fault_pictures;
    private String fault_document;
    private String staff_id;
    private String manager_id;
    private String status;
    private String content;
    private String images;
    private String job;
    private String created_time;
    private String complete_time;
    private String equipment_number;
    private String equipment_name;
    private String model;
    private String responsibility;
    private String last_time;



}
