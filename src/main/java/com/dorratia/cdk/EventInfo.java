/*
 * Read-only record of one event point: a flag for whether to issue it, plus name, type, token and
 * value strings. It has getters only, with no setters or constructor arguments.
 */
package com.dorratia.cdk;

public class EventInfo {
    private boolean issueEvent;
    private String pointName;
    private String pointType;
    private String pointToken;
    private String pointValue;

    public boolean isIssueEvent() {
        return issueEvent;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPointType() {
        return pointType;
    }

    public String getPointToken() {
        return pointToken;
    }

    public String getPointValue() {
        return pointValue;
    }
}
