/*
 * Plain data holder for one game role and the server it belongs to, filled through setters and
 * read back through getters with no checks or conversions. Level, VIP, reincarnation and fighting
 * capacity are kept as strings, while creation time, balance and upload type are numeric. toString
 * lists all twelve fields, so one call prints a complete role record.
 */
package com.daldara.game.sdk.data.bean;

public class GameRoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * A long that stays 0 until setRoleCTime is called; the code gives it no unit or range.
     */
    private long roleCTime;
    /**
     * Stored as a float, so large or fractional amounts are rounded to float precision; toString
     * prints it in Java float form, for example 12.5.
     */
    private float balance;
    private String roleVip;
    private String partyName;
    /**
     * An int whose range is not checked; it reads 0 until setUploadType is called.
     */
    private int uploadType;
    private String reincarnation;
    private String fightingCapacity;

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

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public float getBalance() {
        return balance;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getUploadType() {
        return uploadType;
    }

    @Override
    public String toString() {
        // Unset string fields print as null and unset numbers as 0, so a fresh object shows
        // serverId='null' and balance=0.0.
        return "GameRoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCTime=" + roleCTime +
                ", balance=" + balance +
                ", roleVip='" + roleVip + '\'' +
                ", partyName='" + partyName + '\'' +
                ", uploadType=" + uploadType +
                ", reincarnation='" + reincarnation + '\'' +
                ", fightingCapacity='" + fightingCapacity + '\'' +
                '}';
    }
}
