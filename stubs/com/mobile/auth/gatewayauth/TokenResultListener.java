// Plain stand-in for Alibaba phone-number auth's com.mobile.auth.gatewayauth.TokenResultListener: each answer is
// a JSON text that TokenRet.fromJson reads.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
