/*
 * Holds the logged-in user's buid, mcboxKey and type, fixed when the object is built; only
 * nickName can change afterwards, through setNickName.
 */
package com.melvator.boxgame.model;

/**
 * 当前登录的盒子用户
 */
public class UserInfo {
    private final String buid;
    private final String mcboxKey;
    private final int type;
    private String nickName;

    public UserInfo(String buid, String mcboxKey, int type) {
        this.buid = buid;
        this.mcboxKey = mcboxKey;
        this.type = type;
    }

    public String getBuid() {
        return buid;
    }

    public String getMcboxKey() {
        return mcboxKey;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
