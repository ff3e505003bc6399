/*
 * Plain mutable holder of the game's init values, filled by direct field assignment.
 */
package com.galrelor.model;

/**
 * 游戏传入的初始化参数
 */
public class InitParams {
    public String appId;
    public String appKey;
    /**
     * 切换帐号后是否自动登录
     */
    public boolean isSwitchAccountAutoLogin;
    public boolean isOverseas;
}
