package com.welverex.majiabao.chat.bean;

import com.welverex.sns.bean.EventBusBean;

/**
 * 客服聊天界面 标记已读事件
 *
 */

public class CustomMessageHasReadBean extends EventBusBean{
}
