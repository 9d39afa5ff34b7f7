/*
 * Mutable bean describing one purchase, passed to CHPlatform.pay and on to the channel's IPay.
 * Numeric fields default to 0 and strings to null when unset.
 */
package com.ixdevel.mwsdk;

/**
 * One payment as the game describes it.
 */
public class PayParams {
    private String orderID;
    /**
     * A double; nothing here fixes its unit.
     */
    private double price;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int that stays 0 if never set.
     */
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while UserExtraData keeps its role level as a String.
     */
    private int roleLevel;
    private double balance;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }

    /**
     * Prints only the order id, price, product id and role id; names, server and level are left
     * out of logs.
     */
    @Override
    public String toString() {
        return "PayParams{orderID=" + orderID + ", price=" + price + ", productId=" + productId + ", roleId=" + roleId + "}";
    }
}
