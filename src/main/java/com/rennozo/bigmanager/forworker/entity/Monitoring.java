/*
 * Serializable holder for one set of connection fields: server address and port, an RTSP URL, a
 * channel number and several string identifiers, with a plain getter and setter per field and no
 * validation.
 */
package com.rennozo.bigmanager.forworker.entity;

import java.io.Serializable;

public class Monitoring implements Serializable{

    private String ServerIp;
    private String Company;
    private String MixId;
    private String Ip;
    private String DVRId;

    public String getServerIp() {
        return ServerIp;
    }

    public void setServerIp(String serverIp) {
        ServerIp = serverIp;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getMixId() {
        return MixId;
    }

    public void setMixId(String mixId) {
        MixId = mixId;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public String getDVRId() {
        return DVRId;
    }

    public void setDVRId(String DVRId) {
        // Needs this. because the parameter has the same name as the field; the other setters can
        // leave it out because their lowercase parameters differ from the capitalised fields.
        this.DVRId = DVRId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getChan() {
        return Chan;
    }

    public void setChan(int chan) {
        Chan = chan;
    }

    public String getRtspUrl() {
        return RtspUrl;
    }

    public void setRtspUrl(String rtspUrl) {
        RtspUrl = rtspUrl;
    }

    public String getServerPort() {
        return ServerPort;
    }

    public void setServerPort(String serverPort) {
        ServerPort = serverPort;
    }

    private String Name;
    /**
     * Primitive int, so getChan() returns 0, not null, before any setChan call; every other field
     * here is null until set.
     */
    private int Chan;
    private String RtspUrl;
    private String ServerPort;

}
