/*
 * Keeps one login account's name, uid, last login time and user type, and stores the password
 * Base64-encoded, decoding it again on read.
 */
package com.galrelor.model.account;

import com.galrelor.utils.Base64;

public class Account {

    private String mUserName;
    private String mPassword;
    private String mUid;
    private long mLastLoginTime;
    private UserType mUserType;

    /**
     * Both constructors set the type to ACCOUNT, and setUserType is the only way to change it.
     */
    public Account() {
        mUserType = UserType.ACCOUNT;
    }

    public Account(String name, String pwd, String uid) {
        setUserName(name);
        setPassword(pwd);
        setUid(uid);
        mUserType = UserType.ACCOUNT;
    }

    /**
     * 获取x分钟前登录的时间单位毫秒
     * @return x分钟前登录的时间单位毫秒
     */
    public long getLastLoginIntervalMillis() {
        // Zero means no login time was recorded, so the interval is also 0; with a recorded time
        // 5000 ms before now it returns 5000.
        if (mLastLoginTime != 0) {
            return System.currentTimeMillis() - mLastLoginTime;
        }
        return 0;
    }

    /**
     * 获取上一次登录时间
     * @return 上一次登录时间
     */
    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    /**
     * 获取密码
     * @return 密码
     */
    public String getPassword() {
        return Base64.decode(mPassword);
    }

    /**
     * 获取uid
     * @return uid
     */
    public String getUid() {
        return mUid;
    }

    /**
     * 获取用户名
     * @return 用户名
     */
    public String getUserName() {
        return mUserName;
    }

    public UserType getUserType() {
        return mUserType;
    }

    /**
     * 设置最后一次登录时间
     * @param lastLoginTime 最后一次登录时间
     */
    public void setLastLoginTime(long lastLoginTime) {
        mLastLoginTime = lastLoginTime;
    }

    /**
     * 设置密码
     * @param password 密码
     */
    public void setPassword(String password) {
        // Encodes the password's bytes in the platform default charset; a null password throws
        // NullPointerException, and so does passing a null pwd to the three-argument constructor.
        mPassword = Base64.encode(password.getBytes());
    }

    /**
     * 设置uid
     * @param uid uid
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserType(UserType userType) {
        mUserType = userType;
    }

    public enum UserType {
        VISITOR, ACCOUNT, PHONE
    }
}
