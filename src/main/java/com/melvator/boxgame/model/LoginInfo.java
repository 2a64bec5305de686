/*
 * Plain data sent to the box server at login. deviceId takes the value of
 * HttpClientHelper.deviceId when each instance is built, so later changes there don't reach it.
 */
package com.melvator.boxgame.model;

import com.melvator.boxgame.async.HttpClientHelper;

/**
 * 提交给盒子服务器的登录信息
 */
public class LoginInfo {
    public String appId;
    public String gameId;
    public int type;
    public String tokenId;
    public String token;
    public String ip;
    public String deviceId = HttpClientHelper.deviceId;
    public String ms1;
    public String nickName;

    public LoginInfo(String gameId) {
        this.gameId = gameId;
    }
}
