/*
 * Mutable holder for a game role's id, name and level and the id and name of its server, all kept
 * as strings. AccountHelper.uploadRoleInfo reads these values when it reports the role.
 */
package com.tallerel.sdk.api;

/**
 * 角色信息
 */
public class RoleInfo {
    /**
     * Every field stays null until its setter is called; nothing here checks the values.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
