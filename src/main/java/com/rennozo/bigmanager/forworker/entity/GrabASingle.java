/*
 * Holds one order that staff can take: who placed it, its type, urgency and status, a contact
 * number, a delivery slot and place, and an amount. The setters come first and the getters after,
 * and all of them store and return values unchanged.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 抢单实体类
 *
 */
public class GrabASingle {
	// 姓名
	private String name;
	// 报修ID
	private String repair_id = "";
	// 类型
	private String type;
	// 用户id
	private String user_id;
	// 用户昵称
	private String nickname;
	// 员工id
	private String staff_id;
	// 是否急单
	private String is_urgent;
	// 接单状态
	private String status;
	// 订单创建时间
	private long created_time;
	// 手机号
	private String mobile;
	// 小区名字
	private String areas_id;
	// 到达时间端
	private String distribution_id;
	// 配送地点
	private String address;
	// 订单金额
	private String amount;
	/**
	 * Only its own accessor pair at either end of the class uses this field.
	 */
	private String deliver_id;

	public void setDeliver_id(String deliver_id) {
		this.deliver_id = deliver_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * repair_id starts as an empty string, not null, so getRepair_id returns "" until this is
	 * called; passing null here makes it null.
	 */
	public void setRepair_id(String repair_id) {
		this.repair_id = repair_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public void setIs_urgent(String is_urgent) {
		this.is_urgent = is_urgent;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAreas_id(String areas_id) {
		this.areas_id = areas_id;
	}

	public void setDistribution_id(String distribution_id) {
		this.distribution_id = distribution_id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public String getRepair_id() {
		return repair_id;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getStaff_id() {
		return staff_id;
	}

	/**
	 * is_urgent is a String, so callers compare text, not a boolean.
	 */
	public String getIs_urgent() {
		return is_urgent;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns 0 until setCreated_time is called.
	 */
	public long getCreated_time() {
		return created_time;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAreas_id() {
		return areas_id;
	}

	public String getDistribution_id() {
		return distribution_id;
	}

	public String getAddress() {
		return address;
	}

	public String getAmount() {
		return amount;
	}

	public String getDeliver_id() {
		return deliver_id;
	}

}
