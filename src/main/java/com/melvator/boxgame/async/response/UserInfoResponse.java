/*
 * Serializable bean of user profile fields, with a plain getter and setter for each. Every field
 * is a boxed number or a String, so a value that was never set reads back as null rather than
 * zero, and every setter accepts null. The accessors only store and return the field, with no
 * checking or conversion, so callers must handle null themselves before unboxing.
 */
package com.melvator.boxgame.async.response;

import java.io.Serializable;

/**
 * Implements Serializable with no explicit serialVersionUID, so adding, removing or retyping a
 * field changes the computed stream identifier and breaks reading instances serialized before the
 * change.
 */
public class UserInfoResponse implements Serializable {
    /**
     * Boxed Long rather than long, so an absent birthday stays null; unboxing getBirthday() into a
     * long then throws NullPointerException.
     */
    private Long birthday;
    private String qq;
    private String qqId;
    private String weixin;
    private String weixinId;
    private String weixinOpenId;
    private String yy;
    private Long yyuid;
    private Long id;
    /**
     * Integer rather than int, so code that unboxes getSex() or compares it must first rule out
     * null.
     */
    private Integer sex;
    private String email;
    private String nickName;
    private String avatarUrl;
    private Long mcboxId;
    private Long userId;
    private Integer gameId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public Integer getGameId() {
        return gameId;
    }

    public Long getId() {
        return id;
    }

    public Long getMcboxId() {
        return mcboxId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQq() {
        return qq;
    }

    public String getQqId() {
        return qqId;
    }

    public Integer getSex() {
        return sex;
    }

    public Long getUserId() {
        return userId;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public String getYy() {
        return yy;
    }

    public Long getYyuid() {
        return yyuid;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMcboxId(Long mcboxId) {
        this.mcboxId = mcboxId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    public void setYy(String yy) {
        this.yy = yy;
    }

    public void setYyuid(Long yyuid) {
        this.yyuid = yyuid;
    }
}
