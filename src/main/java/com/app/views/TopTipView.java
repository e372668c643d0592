package com.app.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;
import com.app.controller.AppController;
import com.app.model.protocol.bean.Chat;
import com.app.presenter.ImagePresenter;

/**
 * 页面顶部的消息提示，盖在当前Activity的内容上面，几秒后自动消失；点击打开消息的链接
 */
public class TopTipView extends FrameLayout {
    /**
     * Milliseconds the tip stays up; each show() restarts the count.
     */
    private static final long SHOW_TIME = 5000;
    private Activity activity;
    private Chat chat;
    private View.OnClickListener clickListener;
    private boolean showing;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public TopTipView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Calls super directly because setOnClickListener is overridden to store an outside
        // listener instead.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat link opens first; then the outside listener runs, or, if there is none,
                // the tip hides.
                if (chat != null && !TextUtils.isEmpty(chat.getUrl())) {
                    AppController.getAccountController().openUrl(chat.getUrl(), true);
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    hide();
                }
            }
        });
    }

    public void init(int layoutRes, Activity activity) {
        this.activity = activity;
        // Replaces any earlier content; show() inflates the default layout only when there are no
        // children.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(Chat chat) {
        if (activity == null || activity.isFinishing() || chat == null) {
            return;
        }
        this.chat = chat;
        if (getChildCount() == 0) {
            init(R.layout.layout_chat_top_tip, activity);
        }
        if (chat.getSender() != null) {
            setText(R.id.tv_title, chat.getSender().getNickname());
            View avatar = findViewById(R.id.iv_avatar);
            if (avatar instanceof ImageView) {
                new ImagePresenter(R.mipmap.icon_default_avatar).load(chat.getSender().getAvatar_url(), (ImageView) avatar);
            }
        }
        setText(R.id.tv_content, chat.getContent());
        // Added to the decor view only once; a later show() while visible only updates the text
        // and restarts the timer.
        if (!showing) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            decor.addView(this, params);
            showing = true;
        }
        // Drops the pending hide so the 5000 ms count starts over.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        // Removes the view from whatever parent holds it; showing is reset even when there is no
        // parent.
        if (showing && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
