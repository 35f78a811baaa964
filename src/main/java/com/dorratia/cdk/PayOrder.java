/*
 * Payment order the game fills in before paying: role, area, family, product, amount, order
 * number, timestamp, extension and sign, each with a getter. openId, snOpenId, rolePower, familyId
 * and familyName have getters but no setters, so they cannot be set through this class.
 */
package com.dorratia.cdk;

public class PayOrder {
    private String openId;
    private String snOpenId;
    private String roleId;
    private String roleName;
    /**
     * Numeric fields are Integer, so an unset one is null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer roleLevel;
    private Integer vipGrade;
    private Integer rolePower;
    private String areaId;
    private String areaName;
    private String familyId;
    private String familyName;
    /**
     * productId, productName and productDescribe are plain strings with no length or format rule
     * here.
     */
    private String productId;
    private String productName;
    private String productDescribe;
    private Integer amount;
    /**
     * Kept as given; this class does not check that the order number is unique.
     */
    private String gameOrderNo;
    /**
     * Integer here, while LoginParams keeps its timestamp as int, so this one can be null where
     * that one defaults to 0.
     */
    private Integer timestamp;
    /**
     * An opaque string passed through unchanged.
     */
    private String extension;
    /**
     * Stored exactly as given; nothing in this class computes or checks the signature.
     */
    private String sign;

    public String getOpenId() {
        return openId;
    }

    public String getSnOpenId() {
        return snOpenId;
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

    public Integer getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }

    public Integer getRolePower() {
        return rolePower;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
