package com.module.onlineservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.bean.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线客服：显示会话记录，输入内容发送给客服
 */
public class OnlineServiceWidget extends BaseWidget {
    private EditText contentEdit;
    /**
     * The adapter was built on this list, so it is cleared and refilled, never reassigned.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * True while a send is in flight. It is reset in the callback on every outcome.
     */
    private boolean sending;

    public OnlineServiceWidget(Context context) {
        super(context);
    }

    public OnlineServiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineServiceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_online_service);
        contentEdit = findViewById(R.id.et_content);
        ListView listView = findViewById(R.id.lv_chats);
        adapter = new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"content", "sender"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat();
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        startRequestData();
        AppController.getChatController().requestChatList(null, new RequestDataCallback<ChatListP>() {
            @Override
            public void dataCallback(ChatListP obj) {
                requestDataFinish();
                if (obj == null) {
                    showToast("网络异常，请检查网络后重试");
                } else if (!obj.isErrorNone()) {
                    showToast(obj.getError_reason());
                } else if (obj.getChats() != null) {
                    // Only a successful reply with a non-null list replaces the rows. On a failure
                    // the old rows stay.
                    rows.clear();
                    for (Chat chat : obj.getChats()) {
                        addRow(chat);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void sendChat() {
        // Trimmed, so input of only whitespace counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.online_service_empty_content);
            return;
        }
        // The empty check comes first, so the hint still shows while a send is in flight. A second
        // tap with text is dropped silently.
        if (sending) return;
        sending = true;
        Chat chat = new Chat();
        chat.setContent(content);
        AppController.getChatController().sendChat(chat, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat obj) {
                sending = false;
                if (obj == null) {
                    showToast("网络异常，请检查网络后重试");
                } else if (!obj.isErrorNone()) {
                    showToast(obj.getError_reason());
                } else {
                    // The input is cleared only on success, so failed text stays there for a
                    // retry. The row shows the Chat the server returned.
                    contentEdit.setText("");
                    addRow(obj);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void addRow(Chat chat) {
        Map<String, String> row = new HashMap<>();
        row.put("content", chat.getContent());
        // With no sender the nickname is "". A sender whose nickname is null gives null, which
        // drops the separator below.
        String sender = chat.getSender() != null ? chat.getSender().getNickname() : "";
        String time = chat.getCreated_at_text() != null ? chat.getCreated_at_text() : "";
        // The second line is "nickname␣␣time", e.g. "Ann  10:02". With no sender it is "  10:02",
        // and with a null nickname just "10:02".
        row.put("sender", (sender != null ? sender + "  " : "") + time);
        rows.add(row);
    }
}
