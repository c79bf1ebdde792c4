// Plain stand-in for Umeng push's com.umeng.message.UTrack: holds the alias callback type.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
