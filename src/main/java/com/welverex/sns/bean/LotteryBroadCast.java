package com.welverex.sns.bean;

import java.io.Serializable;

public class LotteryBroadCast implements Serializable {
}
