package com.welverex.sns.bean;

import java.io.Serializable;

public class VideoCallBroadCast implements Serializable {
}
