/*
 * Chat operations: unread counts, sending coupons, single messages or message lists, and fetching,
 * reporting or deleting chats by udid, each answering through a RequestDataCallback.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.CouponListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.UnreadCount;

/**
 * Description 发送和请求消息
 */
public interface ChatController {
    /**
     * 获取网络数据
     */
    void requestUnreadCount(RequestDataCallback<UnreadCount> callback);

    /**
     * The sent CouponListP comes back with the same type in the callback, as with sendChat and
     * sendChatList.
     */
    void sendCoupons(CouponListP couponListP, RequestDataCallback<CouponListP> callback);

    void sendChat(Chat chat, RequestDataCallback<Chat> callback);

    void sendChatList(ChatListP chatListP, RequestDataCallback<ChatListP> callback);

    void deleteChat(String udid, RequestDataCallback<GeneralResultP> callback);

    void requestChatReport(String udid, RequestDataCallback<ChatReport> callback);

    void requestChatList(String udid, RequestDataCallback<ChatListP> callback);
}
