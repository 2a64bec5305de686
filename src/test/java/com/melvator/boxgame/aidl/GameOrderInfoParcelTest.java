package com.melvator.boxgame.aidl;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOrderInfoParcelTest {

    @Test
    public void gameAndOrderInfoSurviveParcel() {
        Parcel parcel = Parcel.obtain();
        new Game("12", "key12", "http://127.0.0.1/icon.png", 1).writeToParcel(parcel, 0);
        OrderInfo order = new OrderInfo();
        order.setToken("tk");
        order.setBuid("b1");
        order.setGameId(12);
        order.setRegionId(3);
        order.setServerId(4);
        order.setNickname("nick");
        order.setProductId("p1");
        order.setProductName("gem");
        order.setProductNum(5);
        order.setPrice(1.5f);
        order.setAmount(7.5f);
        order.setUserDefine("ud");
        order.setGameKey("key12");
        order.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Game game = Game.CREATOR.createFromParcel(parcel);
        OrderInfo back = OrderInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("12|key12|http://127.0.0.1/icon.png|1", game.getGameId() + "|" + game.getGameKey() + "|"
                + game.getIconUrl() + "|" + game.getScreenOrientation());
        assertEquals("tk|b1|12|3|4|nick|p1|gem|5|1.5|7.5|ud|key12", back.getToken() + "|" + back.getBuid() + "|"
                + back.getGameId() + "|" + back.getRegionId() + "|" + back.getServerId() + "|" + back.getNickname()
                + "|" + back.getProductId() + "|" + back.getProductName() + "|" + back.getProductNum() + "|"
                + back.getPrice() + "|" + back.getAmount() + "|" + back.getUserDefine() + "|" + back.getGameKey());
    }
}
