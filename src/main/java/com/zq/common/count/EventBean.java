/*
 * Plain holder of one event's four strings; LogDao writes them to the event_type, event_name,
 * event_str and time columns of one row and reads them back.
 */
package com.zq.common.count;

public class EventBean {
    private String eventType;
    private String eventName;
    private String eventStr;
    /**
     * Kept as text exactly as given; LogDao neither parses it nor orders by it.
     */
    private String time;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventStr() {
        return eventStr;
    }

    public void setEventStr(String eventStr) {
        this.eventStr = eventStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
