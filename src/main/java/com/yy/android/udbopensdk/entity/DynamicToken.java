/*
 * Holds the extra proof a login step may need: an optional picture code (id plus typed code), an
 * optional security question with its answer, and a token context string. Each setter builds a
 * fresh nested holder, replacing any earlier one. The getters turn a missing holder into "", so
 * callers can pass the values on without null checks.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;

public class DynamicToken {

    public LoginPicCode loginPicCode;
    public LoginSecq loginSecq;
    public String tokenContext;//token

    public DynamicToken() {

    }

    public static class LoginPicCode{
        public String picId;
        public String valiCode;
    }

    public static class LoginSecq{
        public String question;//密保问题
        public String answer;//密保答案
    }

    /**
     * @return 验证码id
     */
    public String getPicCodeId(){
        // Returns "" only when no holder was set. A holder set with a null picId still returns
        // null here, whereas the question and answer getters also map an empty value to "".
        return loginPicCode != null ? loginPicCode.picId :"";
    }

    /**
     * @return 图片验证码
     */
    public String getPicValiCode(){
        return loginPicCode != null ? loginPicCode.valiCode :"";
    }

    /**
     * @return 密保问题
     */
    public String getSecqQue(){
        return loginSecq != null && !TextUtils.isEmpty(loginSecq.question) ? loginSecq.question : "";
    }

    /**
     * @return 密保问题答案
     */
    public String getSecqAns(){
        return loginSecq != null && !TextUtils.isEmpty(loginSecq.answer) ? loginSecq.answer : "";
    }

    public void setLoginPicCode(String picId,String valiCode) {
        loginPicCode = new LoginPicCode();
        loginPicCode.picId = picId;
        loginPicCode.valiCode = valiCode;
    }
    public void setLoginSecq(String question, String answer){
        loginSecq = new LoginSecq();
        loginSecq.question = question;
        loginSecq.answer = answer;
    }

    public void setTokenContext(String tokenContext) {
        this.tokenContext = tokenContext;
    }

    @Override
    public String toString() {

        return String.format("tokenContext = %s ,loginPicCode.picId = %s,loginPicCode.valiCode = %s,loginSecq.question = %s , loginSecq.question = %s",
                tokenContext,getPicCodeId(),getPicValiCode(),getSecqQue(),getSecqAns());
    }

    public String getTokenContext() {
        return tokenContext;
    }
}
