/*
 * Carries one piece of equipment's record: identifiers, purchase and value data, the responsible
 * parties, and the installation and maintenance contacts. Every field is a String, including
 * counts, dates and amounts. The setters store whatever they receive without checking or
 * converting it, so any parsing is left to the caller. Fields start as null, and the getter
 * returns null for any field never set.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 设备详情实体类
 *
 */
public class EquipmentDetails {
	// 设备id
	private String equipment_id;
	// 区域编号
	private String areas_id;
	// 楼盘编号
	private String estates_id;
	// 设备分类编号
	private String cate_id;
	// 设备分类
	private String name;
	// 负责人
	private String chief;
	// 设备数量
	private String number;
	// 设备型号
	private String model;
	// 设备参数
	private String parameter;
	// 功能作用
	private String funct;
	// 生产厂商编号
	private String manufacturer_id;
	// 供应商id
	private String supplier_id;
	// 品牌编号
	private String brand_id;
	// 采购时间
	private String buy_time;
	// 制造商
	private String output;
	// 新值
	private String worth;
	// 责任人
	private String manager;
	// 设计寿命
	private String life;
	// 残暂值
	private String disability;
	// 状态(已购买 . 已安装)
	private String status;
	// 责任人类型(开发商 . 物业公司)
	private String responsibility;
	// 操作人
	private String operator;

	/**
	 * Reads the code field declared further down; Java allows an accessor to come before the
	 * field's declaration.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// 安装地点
	private String location;
	// 取得日期
	private String run_time;
	// 安装单位
	private String install_id;
	// 安装单位名称
	private String install_name;
	// 安装单位电话
	private String install_phone;
	// 保养单位
	private String mainte_id;
	// 保养单位名称
	private String mainte_name;
	// 保养单位电话
	private String mainte_phone;
	// 检测周期
	private String inspycle;
	// 检测时间
	private String check_time;
	// 备注
	private String note;
	// 编号
	private String code;
	// 品牌
	private String brand_name;
	// 厂商
	private String manufacturer_name;
	// 保养人员
	private String mainte_user;
	// 安装人员
	private String install_user;

	/**
	 * The staff-name fields are separate from mainte_id and install_id; changing one leaves the
	 * other as it was.
	 */
	public void setMainte_user(String mainte_user) {
		this.mainte_user = mainte_user;
	}

	public void setInstall_user(String install_user) {
		this.install_user = install_user;
	}

	public String getMainte_user() {
		return mainte_user;
	}

	public String getInstall_user() {
		return install_user;
	}

	public String getEquipment_id() {
		return equipment_id;
	}

	/**
	 * Stores the id as given; an id in any format, or null, is accepted.
	 */
	public void setEquipment_id(String equipment_id) {
		this.equipment_id = equipment_id;
	}

	public String getAreas_id() {
		return areas_id;
	}

	public void setAreas_id(String areas_id) {
		this.areas_id = areas_id;
	}

	public String getEstates_id() {
		return estates_id;
	}

	public void setEstates_id(String estates_id) {
		this.estates_id = estates_id;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChief() {
		return chief;
	}

	public void setChief(String chief) {
		this.chief = chief;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * number is kept as text, so a caller that needs a count must parse it, for example
	 * Integer.parseInt("3"), and must handle non-numeric input.
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getFunct() {
		return funct;
	}

	public void setFunct(String funct) {
		this.funct = funct;
	}

	public String getManufacturer_id() {
		return manufacturer_id;
	}

	public void setManufacturer_id(String manufacturer_id) {
		this.manufacturer_id = manufacturer_id;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBuy_time() {
		return buy_time;
	}

	/**
	 * buy_time is a String here, unlike the long created_time of other entities in this package,
	 * so its format is whatever the source supplied.
	 */
	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getWorth() {
		return worth;
	}

	/**
	 * worth and disability are both text, so any arithmetic between them requires parsing both
	 * first.
	 */
	public void setWorth(String worth) {
		this.worth = worth;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getLife() {
		return life;
	}

	public void setLife(String life) {
		this.life = life;
	}

	public String getDisability() {
		return disability;
	}

	public void setDisability(String disability) {
		this.disability = disability;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Nothing here limits status or responsibility to the two choices named in their field
	 * comments; any string is stored.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRun_time() {
		return run_time;
	}

	public void setRun_time(String run_time) {
		this.run_time = run_time;
	}

	public String getInstall_id() {
		return install_id;
	}

	/**
	 * Setting the id does not look up, fill in or clear install_name or install_phone.
	 */
	public void setInstall_id(String install_id) {
		this.install_id = install_id;
	}

	public String getMainte_id() {
		return mainte_id;
	}

	public void setMainte_id(String mainte_id) {
		this.mainte_id = mainte_id;
	}

	public String getInspycle() {
		return inspycle;
	}

	/**
	 * Nothing here derives check_time from inspycle; the two are independent strings.
	 */
	public void setInspycle(String inspycle) {
		this.inspycle = inspycle;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Accepts any text, including null.
	 */
	public void setNote(String note) {
		this.note = note;
	}
	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getManufacturer_name() {
		return manufacturer_name;
	}

	public void setManufacturer_name(String manufacturer_name) {
		this.manufacturer_name = manufacturer_name;
	}

	public String getInstall_name() {
		return install_name;
	}

	public void setInstall_name(String install_name) {
		this.install_name = install_name;
	}

	public String getInstall_phone() {
		return install_phone;
	}

	public void setInstall_phone(String install_phone) {
		this.install_phone = install_phone;
	}

	public String getMainte_name() {
		return mainte_name;
	}

	public void setMainte_name(String mainte_name) {
		this.mainte_name = mainte_name;
	}

	public String getMainte_phone() {
		return mainte_phone;
	}

	public void setMainte_phone(String mainte_phone) {
		this.mainte_phone = mainte_phone;
	}
}
