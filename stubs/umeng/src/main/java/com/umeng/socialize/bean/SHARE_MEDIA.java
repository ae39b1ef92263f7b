/*
 * Stand-in for SHARE_MEDIA of the UMeng social SDK, written from the app's callers: the sign-in
 * platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
