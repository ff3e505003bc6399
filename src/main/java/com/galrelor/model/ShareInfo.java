package com.galrelor.model;

/**
 * 分享内容的基类，ShareMessage 和 ShareImage 是它的两种形式
 */
public abstract class ShareInfo {
}
