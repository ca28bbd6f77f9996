/*
 * Holds the connection details of one channel. The constructor takes every field as text, in the
 * same order as DBAdapter.D_KEYS, and parses the numeric ones, so a row read back as strings can
 * be rebuilt directly. The three position fields are not part of that row; they start at fixed
 * defaults and change only through their setters. Implementing Serializable lets the whole object
 * be passed as one value.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.io.Serializable;

/**
 * channel详细信息
 *
 */
public class Channel implements Serializable{

	private String dvrname;
	private int dvrid;
	private String channame;
	private String dvrip;
	private String serverip;
	private int serverport;
	private int channel;
	private int type;
	private int stream;
	private int switchs;
	private String platform;
	private Double lng;
	private Double lat;

	/**
	 * Integer.valueOf throws NumberFormatException for null or non-numeric text, for example ""
	 * for serverport, and Double.valueOf throws NumberFormatException for bad text and
	 * NullPointerException for a null lng or lat. So type and switchs must be digit strings here,
	 * while platform stays text.
	 */
	public Channel(String dvrname, String dvrid, String channame, String dvrip, String serverip, String serverport,
			String channel, String type, String stream, String switchs, String platform, String lng, String lat) {
		super();
		this.dvrname = dvrname;
		this.dvrid = Integer.valueOf(dvrid);
		this.channame = channame;
		this.dvrip = dvrip;
		this.serverip = serverip;
		this.serverport = Integer.valueOf(serverport);
		this.channel = Integer.valueOf(channel);
		this.type = Integer.valueOf(type);
		this.stream = Integer.valueOf(stream);
		this.switchs = Integer.valueOf(switchs);
		this.platform = platform;
		this.lng = Double.valueOf(lng);
		this.lat = Double.valueOf(lat);

	}

	public String getDvrname() {
		return dvrname;
	}

	public int getDvrid() {
		return dvrid;
	}

	public String getChanname() {
		return channame;
	}

	public String getDvrip() {
		return dvrip;
	}

	public String getServerip() {
		return serverip;
	}

	public int getServerport() {
		return serverport;
	}

	/**
	 * Boxes the int field, so the result is never null.
	 */
	public Integer getChannel() {
		return channel;
	}

	public int getType() {
		return type;
	}

	public int getStream() {
		return stream;
	}

	public int getSwitchs() {
		return switchs;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * Can be null only after setLng(null); the constructor always stores a parsed value.
	 */
	public Double getLng() {
		return lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setDvrname(String dvrname) {
		this.dvrname = dvrname;
	}

	public void setDvrid(int dvrid) {
		this.dvrid = dvrid;
	}

	public void setChanname(String channame) {
		this.channame = channame;
	}

	public void setDvrip(String dvrip) {
		this.dvrip = dvrip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public void setServerport(int serverport) {
		this.serverport = serverport;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStream(int stream) {
		this.stream = stream;
	}

	public void setSwitchs(int switchs) {
		this.switchs = switchs;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	/**
	 * Stays at -10 until setParentPosition is called; the constructor does not touch it.
	 */
	private int parentPosition = -10;

	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	/**
	 * Both start at -1 and change only through their setters.
	 */
	private int childPosition = -1;
	private int groupSize = -1;

}
