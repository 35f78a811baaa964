/*
 * Holds the same four role strings as TwtjRoleInfo (sid, role_id, role_name and role_level) with
 * plain getters and setters. The two classes share no type, so values must be copied field by
 * field between them.
 */
package com.common.lib.twtjentity;

public class TwtjServiceInfo {
    private String sid;
    private String role_id;
    private String role_name;
    private String role_level;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
