/*
 * Holds four string fields for a construction team record. Each accessor stores or returns its
 * value unchanged, and any field never set reads null.
 */
package com.rennozo.bigmanager.forworker.entity;

/**
 * 装修管理实体类
 *
 */
public class FitmentManage {
	// 施工队Id
	private String construction_id;
	// 装修时间id
	private String decoration_id;
	// 施工队名字
	private String name;
	// 类型Id
	private String qualityof_id;

	public void setQualityof_id(String qualityof_id) {
		this.qualityof_id = qualityof_id;
	}

	public String getQualityof_id() {
		return qualityof_id;
	}

	public void setConstruction_id(String construction_id) {
		this.construction_id = construction_id;
	}

	public String getConstruction_id() {
		return construction_id;
	}

	public String getDecoration_id() {
		return decoration_id;
	}

	public void setDecoration_id(String decoration_id) {
		this.decoration_id = decoration_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
