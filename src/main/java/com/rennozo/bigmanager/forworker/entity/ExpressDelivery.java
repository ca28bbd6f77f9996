/*
 * Holds the record of one forwarded parcel: the parcel, its destination, its price and time
 * estimates, the assigned courier and the ordering user. Most fields are Strings stored as given.
 * created_time and order_time are longs that read 0 until set, while unset strings read null.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 快递转发实体类
 *
 */
public class ExpressDelivery {
	private String e_name;
	// 快件id
	private String express_id;
	// 包裹重量
	private String weight;
	/**
	 * Nothing in this class ties user_id or deliver_id to staff_id; each is set and read only
	 * through its own accessor pair.
	 */
	private String user_id;
	private String deliver_id;
	// 包裹体积
	private String volume;
	// 目的地(区域)
	private String areas_id;
	// 目的地(小区)
	private String address;
	// 预计价格
	private String expect_price;
	// 预计时间
	private String expect_time;
	// 当前状态
	private String status;
	// 创建时间
	private long created_time;
	// 快递员id
	private String staff_id;
	// 物流单号
	private String logistics_number;
	// 订单金额
	private String amount;
	// 下单时间
	private long order_time;
	// 用户名
	private String name;
	// 所在城市
	private String city;
	// 用户昵称
	private String nickname;

	public String getDeliver_id() {
		return deliver_id;
	}

	public void setDeliver_id(String deliver_id) {
		this.deliver_id = deliver_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getExpress_id() {
		return express_id;
	}

	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getAreas_id() {
		return areas_id;
	}

	public void setAreas_id(String areas_id) {
		this.areas_id = areas_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExpect_price() {
		return expect_price;
	}

	public void setExpect_price(String expect_price) {
		this.expect_price = expect_price;
	}

	public String getExpect_time() {
		return expect_time;
	}

	public void setExpect_time(String expect_time) {
		this.expect_time = expect_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The class does no conversion on this long, so its unit is whatever the caller stores.
	 */
	public long getCreated_time() {
		return created_time;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getLogistics_number() {
		return logistics_number;
	}

	public void setLogistics_number(String logistics_number) {
		this.logistics_number = logistics_number;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * amount and expect_price are separate strings; nothing here compares them or computes one
	 * from the other.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public long getOrder_time() {
		return order_time;
	}

	public void setOrder_time(long order_time) {
		this.order_time = order_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The accessors for e_name sit at the end but behave like the others, a plain get and set.
	 */
	public String getE_name() {
		return e_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}
}
