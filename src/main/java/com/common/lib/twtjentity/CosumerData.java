/*
 * Holds six string fields about a role and its game context. Four have setters, but game_id and
 * server_id have only getters, so through this class's own methods those two can be read but never
 * written.
 */
package com.common.lib.twtjentity;

public class CosumerData {
    private String role_id;
    private String role_name;
    private String cpsid;
    private String extension;
    private String game_id;
    private String server_id;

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

    public String getCpsid() {
        return cpsid;
    }

    public void setCpsid(String cpsid) {
        this.cpsid = cpsid;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGame_id() {
        return game_id;
    }

    /**
     * Reads null unless the field was filled without a setter.
     */
    public String getServer_id() {
        return server_id;
    }
}
