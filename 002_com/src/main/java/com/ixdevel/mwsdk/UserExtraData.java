/*
 * Role snapshot the game passes to CHPlatform.setRoleInfo. Every field but dataType is a String,
 * including the role and VIP levels.
 */
package com.ixdevel.mwsdk;

/**
 * Role data the game reports. dataType: 1 create role, 2 enter game, 3 level up.
 */
public class UserExtraData {
    /**
     * The class doc gives 1, 2 and 3; nothing checks the value, and an unset one stays 0.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * A String here, unlike the int roleLevel in PayParams.
     */
    private String roleLevel;
    private String vipLevel;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    /**
     * serverName and vipLevel are left out.
     */
    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
