/*
 * Parses the channel-list response and hands the result to PayService's main-thread notifiers. A
 * 200 code yields one PayChannel per array item, or a CardPayChannel when channelType is 2, with
 * its amounts read from amountList. Any other code reports the server message, a JSON error
 * reports -10001 and a network failure reports -10000. Items with id 9 and id 10 are tracked so
 * that the id 10 entry can be dropped when both appear.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.PayChannel;
import com.belnevik.sdk.kpay.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelListRequestCallback implements HttpCallback {
    @Override
    public void onSuccess(final Object rs) {
        JSONArray array;
        JSONObject data;
        JSONObject item;
        String message;

        try {
            // 解析
            data = new JSONObject(rs.toString());
            int code = data.getInt("code");
            switch ( code ) {
                case 200:
                    array = data.getJSONArray("data");

                    List list = new ArrayList<PayChannel>();
                    PayChannel channel;

                    int type;
                    boolean containsApp = false;
                    boolean containsWeb = false;
                    for ( int i = 0; i < array.length(); i++ ) {
                        // Every item needs channelType, id, title, channelRate and chId, and card
                        // items also need amountList. A single missing key throws JSONException,
                        // which fails the whole list with -10001 instead of skipping the item.
                        item = array.getJSONObject(i);

                        type = item.getInt("channelType");
                        if(type == 2){
                            channel = new CardPayChannel();
                        }else{
                            channel = new PayChannel();
                        }

                        channel.setType(type);
                        channel.setId(item.getInt("id"));
                        channel.setTitle(item.getString("title"));
                        channel.setRate(item.getInt("channelRate"));
                        channel.setChId(item.getString("chId"));
                        if(channel.isCardChannel()){
                            CardPayChannel cardChannel = (CardPayChannel)channel;
                            ArrayList<Integer> arr = new ArrayList<Integer>();
                            JSONArray amounts = item.getJSONArray("amountList");
                            for(int j = 0; j < amounts.length(); j++){
                                arr.add(amounts.getInt(j));
                            }
                            cardChannel.setValueList(arr);

                        }
                        if(channel.getId() == 9){
                            containsApp = true;
                        }else if(channel.getId() == 10){
                            containsWeb = true;
                        }
                        list.add(channel);
                    }

                    // when both channel 9 and channel 10 are offered, drop channel 10
                    if(containsApp && containsWeb){
                        // Only the first entry with id 10 is removed, and the break ends the loop
                        // right after the removal, so shrinking the indexed list never skips an
                        // element. For example, ids [9, 10, 3] become [9, 3].
                        for(int i = 0; i < list.size(); i++){
                            channel = (PayChannel)list.get(i);
                            if(channel.getId() == 10){
                                list.remove(channel);
                                break;
                            }
                        }
                    }

                    PayService.notifyChannels(list);
                    break;

                default:
                    message = data.getString("message");
                    PayService.notifyFailure(code, message);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PayService.notifyFailure(-10001, "Json Parse Error.");
        }
    }

    @Override
    public void onFailure(final Object rs) {
        // The response body is ignored; every transport failure maps to code -10000.
        PayService.notifyFailure(-10000, "KPaySDK网络请求失败");
    }
}
