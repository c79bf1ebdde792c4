package com.welverex.majiabao.chat.bean;

/**
 * 客服聊天界面 标记已读事件
 *
 */

public class CustomMessageHasReadBean extends EventBusBean{
}
