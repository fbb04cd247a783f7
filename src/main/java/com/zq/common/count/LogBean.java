/*
 * Holds the user and device strings shared by a batch of events, together with the events
 * themselves. LogDao.saveLog copies the seven strings into every event row, and getLog rebuilds
 * one LogBean whose strings come from the newest row.
 */
package com.zq.common.count;

import java.util.List;

public class LogBean {
    /**
     * Each of the seven strings maps by position to a column in LogDao's LOG_COLUMNS, sys_id first
     * and soft_version last.
     */
    private String sysId;
    private String userId;
    private String OSType;
    private String clientType;
    private String machineType;
    private String OSVersion;
    private String softVersion;
    /**
     * Must be non-null before saveLog, which iterates it; an empty list saves nothing.
     */
    private List<EventBean> events;

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOSType() {
        return OSType;
    }

    public void setOSType(String OSType) {
        this.OSType = OSType;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public List<EventBean> getEvents() {
        return events;
    }

    public void setEvents(List<EventBean> events) {
        this.events = events;
    }
}
