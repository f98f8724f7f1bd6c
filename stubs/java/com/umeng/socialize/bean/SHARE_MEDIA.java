// Stand-in for the Umeng share SDK: the platforms one can sign in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
