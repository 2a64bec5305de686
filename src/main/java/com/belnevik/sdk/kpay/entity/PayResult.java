/*
 * Serializable outcome of a payment, pairing a status from the nested enum with an error code and
 * a message.
 */
package com.belnevik.sdk.kpay.entity;

import java.io.Serializable;

public class PayResult implements Serializable {


    /**
     * Null until setStatus is called, while errorCode defaults to 0 and message to null.
     */
    private STATUS status;
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }


    public enum STATUS {

        CANCEL(),

        SUCCESS(),

        PENDING(),

        ERROR()

    }
}
