/*
 * Mutable holder for one game event: name, token and value strings, each with a plain getter and
 * setter. The fields start null and nothing here checks them.
 */
package com.dorratia.cdk;

public class GameEvent {
    private String eventName;
    private String eventToken;
    private String eventValue;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventToken() {
        return eventToken;
    }

    public void setEventToken(String eventToken) {
        this.eventToken = eventToken;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
