/*
 * Result of exchanging a one-time code: context, access token, per-app jump tokens reusing
 * LoginAck's type, and a boxed result that may be null.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

public class ExchangeOtpcodeAck implements IUdbResult{
    public String context;
    public String accessToken;
    public List<LoginAck.JumpTokenAck> jump_tokens;
    public  Integer result;

    @Override
    public String toString() {

        // Logs only the number of jump tokens, not the tokens themselves, and writes "" when the
        // list is null.
        return String.format(  "context = %s , accessToken = %s , jump_tokens = %s, result = %s" ,
                context,accessToken,jump_tokens == null ? "" : jump_tokens.size() ,result);
    }
}
