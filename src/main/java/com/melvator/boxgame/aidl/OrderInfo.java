/*
 * Mutable order record with a no-arg constructor and setters, filled either by Gson from decoded
 * JSON or field by field from a Parcel. Gson matches JSON keys to these field names, so renaming a
 * field changes the key it reads. Parcel writing and reading walk the same thirteen fields in the
 * same order, and the two must stay in step.
 */
package com.melvator.boxgame.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order a game sends to the box app (as JSON through notifyOrder, or in a Parcel); the box app
 * adds the logged-in user's token and buid.
 */
public class OrderInfo implements Parcelable {
    public static final Parcelable.Creator<OrderInfo> CREATOR = new OrderInfoCreator();

    private String token;
    private String buid;
    /**
     * gameId is an int here, whereas Game holds its id as a String; JSON carrying a non-numeric
     * gameId makes Gson throw.
     */
    private int gameId;
    private int regionId;
    private int serverId;
    private String nickname;
    private String productId;
    private String productName;
    private int productNum;
    /**
     * price and amount are floats, so decimal money values such as 0.1 are held only
     * approximately.
     */
    private float price;
    private float amount;
    private String userDefine;
    private String gameKey;

    public OrderInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: strings token and buid, then
     * ints gameId, regionId and serverId, then strings nickname, productId and productName, then
     * int productNum, then floats price and amount, then strings userDefine and gameKey. A
     * mismatch shifts every later field.
     */
    OrderInfo(Parcel in) {
        token = in.readString();
        buid = in.readString();
        gameId = in.readInt();
        regionId = in.readInt();
        serverId = in.readInt();
        nickname = in.readString();
        productId = in.readString();
        productName = in.readString();
        productNum = in.readInt();
        price = in.readFloat();
        amount = in.readFloat();
        userDefine = in.readString();
        gameKey = in.readString();
    }

    /**
     * A Parcel holds values without names, so each write must match the read at the same position
     * in OrderInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(buid);
        dest.writeInt(gameId);
        dest.writeInt(regionId);
        dest.writeInt(serverId);
        dest.writeString(nickname);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeInt(productNum);
        dest.writeFloat(price);
        dest.writeFloat(amount);
        dest.writeString(userDefine);
        dest.writeString(gameKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getUserDefine() {
        return userDefine;
    }

    public void setUserDefine(String userDefine) {
        this.userDefine = userDefine;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }
}
