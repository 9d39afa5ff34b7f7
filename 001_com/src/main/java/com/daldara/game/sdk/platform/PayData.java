/*
 * A mutable bag of payment values, filled through setters and handed to a pay call. Only some
 * fields can be read back: money, product name, id and count, extInfo, server id, role id and role
 * name; the rest have setters only.
 */
package com.daldara.game.sdk.platform;

/**
 * 支付参数
 */
public class PayData {

    /**
     * Stored as a double, so fractional amounts such as 6.5 are kept; XoSdk passes an int price,
     * which widens to 6.0 for 6.
     */
    private double money;           //充值金额
    private String productName;     //产品名称
    private String productDec;      //产品描述
    private String productId;       //产品ID
    /**
     * XoSdk always sets this to 1.
     */
    private int productCount;       //产品数量
    private String currencyName;    //货币名称
    /**
     * An int, so a whole ratio such as 10 fits but a fractional ratio cannot be stored.
     */
    private int exchangeRate;       //货币与人民币的转换比例
    /**
     * XoSdk puts the game's own order id here.
     */
    private String extInfo;         //透传给商户的数据，通常为游戏订单号
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, like roleVip, not as a number.
     */
    private String roleLevel;
    private double balance;         //角色余额
    private String roleVip;
    private String partyName;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Fields never set read back as Java defaults: 0.0 for money, 0 for productCount and null for
     * the strings.
     */
    public double getMoney() {
        return money;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
