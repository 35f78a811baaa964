/*
 * Holds a player's role: account ids, area, role id, name and level, VIP grade, creation time,
 * money, turn-up count and family. Every field has a setter, but only areaId, roleId, roleName and
 * roleLevel can be read back here.
 */
package com.dorratia.cdk;

import java.util.Date;

public class RoleInfo {
    private String openId;
    private String snOpenId;
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    /**
     * Integer fields can be null, so a caller reading roleLevel gets null rather than 0 when it
     * was never set.
     */
    private Integer roleLevel;
    private Integer vipGrade;
    /**
     * The setter stores the given Date reference, so later changes to that Date object also show
     * through this field.
     */
    private Date createTime;
    private Integer moneyNum;
    private Integer roleTurnup;
    private String familyID;
    private String familyName;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setMoneyNum(Integer moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleTurnup(Integer roleTurnup) {
        this.roleTurnup = roleTurnup;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
