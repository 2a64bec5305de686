/*
 * Abstract serializable base for orders that fixes an order id at construction, with a nested
 * status enum mapping numeric codes to lifecycle stages. Codes 1 to 7 cover starting and success
 * steps, and 100 to 103 cover failures.
 */
package com.belnevik.sdk.kpay.entity.order;

import java.io.Serializable;

public abstract class Order implements Serializable {


    private String orderId;

    /**
     * There is no setter, so the id cannot change after construction; a null id is stored as
     * given.
     */
    public Order(String orderId) {

        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public enum Status {

        /**
         * 通用状态
         */
        START_ORDER(1, "开始下单"),

        CARD_PAY_START(2, "卡类支付开始"),

        PENDING(3, "付费中"),



        /**
         * 成功状态
         */
        PAY_SUCCESS(4, "扣费成功"),

        NOTICE_CURRENCY_SUCCESS(5, "通知货币系统成功"),

        NOTICE_BUSINESS_SUCCESS_PAY_SUCCESS(6, "通知业务方成功（支付成功）"),

        NOTICE_BUSINESS_SUCCESS_PAY_FAIL(7, "通知业务方成功（支付失败）"),


        /**
         * 失败状态
         */

        GZ_ORDER_FAIL(100, "下单失败"),

        PAY_FAIL(101, "扣费失败"),

        NOTICE_CURRENCY_FAIL(102, "通知货币系统失败"),

        NOTICE_BUSINESS_FAIL(103, "通知业务方失败");



        /**
         * valueOf(int) does not read this field, so a new constant also needs a matching case in
         * that switch.
         */
        private int code;
        private String description;

        Status(int code, String description) {
            this.code = code;
            this.description = description;
        }

        /**
         * Overloads the generated valueOf(String) by switching on literal codes: 101 returns
         * PAY_FAIL, while an unknown code such as 8 falls through to null instead of throwing.
         */
        public static Status valueOf(int code) {

            switch (code) {

                case 1:
                    return START_ORDER;

                case 2:
                    return CARD_PAY_START;

                case 3:
                    return PENDING;


                case 4:
                    return PAY_SUCCESS;
                case 5:
                    return NOTICE_CURRENCY_SUCCESS;
                case 6:
                    return NOTICE_BUSINESS_SUCCESS_PAY_SUCCESS;
                case 7:
                    return NOTICE_BUSINESS_SUCCESS_PAY_FAIL;


                case 100:
                    return GZ_ORDER_FAIL;
                case 101:
                    return PAY_FAIL;
                case 102:
                    return NOTICE_CURRENCY_FAIL;
                case 103:
                    return NOTICE_BUSINESS_FAIL;

                default:
                    break;
            }
            return null;
        }

    }
}
