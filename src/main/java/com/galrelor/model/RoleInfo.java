/*
 * Role data holder; every field starts as an empty string, so toString shows blanks rather than
 * null until a field is set.
 */
package com.galrelor.model;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    public String zoneId = "";
    public String zoneName = "";
    public String roleId = "";
    public String roleName = "";
    public String roleLevel = "";

    @Override
    public String toString() {
        return "RoleInfo{zoneId=" + zoneId + ", zoneName=" + zoneName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
