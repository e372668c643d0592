package com.app.controller.action;

import android.text.TextUtils;

import com.app.controller.ChatController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.CouponListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatReport;
import com.app.model.protocol.bean.UnreadCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息接口: the /api/chats calls.
 */
public class ChatControllerImpl implements ChatController {

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static ChatControllerImpl instance;

    protected ChatControllerImpl() {
    }

    public static synchronized ChatControllerImpl getInstance() {
        if (instance == null) {
            instance = new ChatControllerImpl();
        }
        return instance;
    }

    /**
     * Every path goes through RuntimeData.getURL when the request is made, not when this
     * controller is created.
     */
    private static String url(String path) {
        return RuntimeData.getInstance().getURL(path);
    }

    @Override
    public void requestUnreadCount(RequestDataCallback<UnreadCount> callback) {
        HTTPCaller.Instance().get(UnreadCount.class, url("/api/chats/unread_count"), callback);
    }

    /**
     * Coupons are not sent through chat: the callback gets the list back marked as an error.
     */
    @Override
    public void sendCoupons(CouponListP couponListP, RequestDataCallback<CouponListP> callback) {
        // A null list becomes an empty CouponListP, so the callback always receives an object
        // carrying the error. A given list is marked in place.
        CouponListP result = couponListP != null ? couponListP : new CouponListP();
        result.setError(-1);
        result.setError_reason("不支持发送优惠券");
        if (callback != null) {
            callback.dataCallback(result);
        }
    }

    @Override
    public void sendChat(Chat chat, RequestDataCallback<Chat> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // A null chat is sent with empty content. Only the content field goes to the server.
        params.add(new NameValuePair("content", chat == null ? "" : chat.getContent()));
        HTTPCaller.Instance().post(Chat.class, url("/api/chats/send"), params, callback);
    }

    /**
     * Sends the messages one after another; the callback gets the list with each server answer.
     */
    @Override
    public void sendChatList(final ChatListP chatListP, final RequestDataCallback<ChatListP> callback) {
        // A null list, or one with null chats, sends nothing. sendNext then calls back at once
        // with an empty result that carries no error.
        final List<Chat> chats = chatListP == null || chatListP.getChats() == null ? new ArrayList<Chat>() : chatListP.getChats();
        final ChatListP result = new ChatListP();
        result.setChats(new ArrayList<Chat>());
        sendNext(chats, 0, result, callback);
    }

    /**
     * Each chat is sent only after the answer for the one before it arrives, so order is kept and
     * one send is in flight at a time. A failure does not stop the chain. The result keeps only
     * the chats that succeeded, and its error reason is that of the last failure. The callback
     * fires once, after the last answer.
     */
    private void sendNext(final List<Chat> chats, final int index, final ChatListP result, final RequestDataCallback<ChatListP> callback) {
        if (index >= chats.size()) {
            if (callback != null) {
                callback.dataCallback(result);
            }
            return;
        }
        sendChat(chats.get(index), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat obj) {
                if (obj == null || !obj.isErrorNone()) {
                    result.setError(-1);
                    result.setError_reason(obj == null ? "发送失败" : obj.getError_reason());
                } else {
                    result.getChats().add(obj);
                }
                sendNext(chats, index + 1, result, callback);
            }
        });
    }

    @Override
    public void deleteChat(String udid, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("udid", udid));
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/chats/delete"), params, callback);
    }

    @Override
    public void requestChatReport(String udid, RequestDataCallback<ChatReport> callback) {
        HTTPCaller.Instance().get(ChatReport.class, url("/api/chats/report?udid=" + udid), callback);
    }

    @Override
    public void requestChatList(String udid, RequestDataCallback<ChatListP> callback) {
        String path = "/api/chats";
        if (!TextUtils.isEmpty(udid)) {
            // With no udid, the request has no query and asks for the whole list.
            path += "?udid=" + udid;
        }
        HTTPCaller.Instance().get(ChatListP.class, url(path), callback);
    }
}
