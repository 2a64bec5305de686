/*
 * A payment channel for card payments that adds a list of integer face values and classifies
 * itself from the inherited type string.
 */
package com.belnevik.sdk.kpay.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CardPayChannel extends PayChannel implements Serializable {


    private ArrayList<Integer> valueList;


    /**
     * Anything whose type is not exactly "PhoneCard" maps to GAME_CARD, including unrecognised
     * types.
     */
    public CardType getCardType() {
        return isPhoneCard() ? CardType.PHONE_CARD : CardType.GAME_CARD;
    }

    public ArrayList<Integer> getValueList() {
        return valueList;
    }

    public boolean isGameCard() {

        return type.equals("GameCard");
    }

    public boolean isPhoneCard() {

        return type.equals("PhoneCard");
    }

    public void setValueList(ArrayList<Integer> valueList) {
        this.valueList = valueList;
    }


    public enum CardType {


        PHONE_CARD(),//话费

        GAME_CARD();//游戏金额

    }
}
