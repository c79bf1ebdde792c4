// Plain stand-in for Alibaba phone-number auth's com.mobile.auth.gatewayauth.CustomInterface: the click handler of
// a view added to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
