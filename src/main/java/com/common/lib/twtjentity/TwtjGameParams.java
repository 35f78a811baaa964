/*
 * Holds two strings, pid and gid, with plain getters and setters; both read null until set.
 */
package com.common.lib.twtjentity;

public class TwtjGameParams {
    private String pid;
    private String gid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
