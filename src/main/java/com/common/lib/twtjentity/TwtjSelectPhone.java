/*
 * Holds userid, name and password strings with plain accessors; the password is kept as given, as
 * a plain String, for as long as the object lives.
 */
package com.common.lib.twtjentity;

public class TwtjSelectPhone {
    private String userid;
    private String name;
    private String password;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
