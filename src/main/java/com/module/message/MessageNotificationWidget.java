package com.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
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
 * 消息通知：列出服务器的消息，点击有链接的消息打开链接
 */
public class MessageNotificationWidget extends BaseWidget {
    private ListView listView;
    /**
     * Rows are rebuilt from chats in the same order, so a list position is also an index into
     * chats.
     */
    private final List<Chat> chats = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    public MessageNotificationWidget(Context context) {
        super(context);
    }

    public MessageNotificationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageNotificationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_message_notification);
        listView = findViewById(R.id.lv_messages);
        adapter = new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"content", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because showChats builds rows from chats one-to-one. Entries with a null
                // or empty url do nothing when tapped.
                String url = chats.get(position).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    AppController.getAccountController().openClientUrl(url);
                }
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
                    // Only a successful reply with a non-null list replaces chats. On a failure
                    // the previous list stays on screen.
                    chats.clear();
                    chats.addAll(obj.getChats());
                }
                // Runs on every outcome, so the empty label is updated even after a failure, based
                // on the last good list.
                showChats();
            }
        });
    }

    private void showChats() {
        // The adapter was built on this list, so it is refilled in place and never reassigned.
        rows.clear();
        for (Chat chat : chats) {
            Map<String, String> row = new HashMap<>();
            row.put("content", chat.getContent());
            row.put("time", chat.getCreated_at_text());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // The empty label shows only when there are no chats, including before any load has
        // succeeded.
        setVisibility(R.id.tv_empty, chats.isEmpty());
    }
}
