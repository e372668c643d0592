package com.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;

/**
 * 提示对话框：标题、内容(可含html)和两个按钮；第一个按钮回调onConfirm(tag, 内容)，第二个onCancel(tag)
 */
public class MessageDialog extends BaseDialog {
    protected String tag;
    protected String content;
    private MessageDialogListener listener;

    public MessageDialog(Context context, String title, String content, String buttonA, String buttonB,
                         String tag, MessageDialogListener listener) {
        // Fixed light dialog theme without an action bar. The layout below is built in code.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.tag = tag;
        this.content = content;
        this.listener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayHelper.dp2px(20);
        root.setPadding(padding, padding, padding, DisplayHelper.dp2px(10));
        root.setBackgroundColor(Color.WHITE);
        // An empty title adds no title view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = newText(context, title, 17);
            titleView.getPaint().setFakeBoldText(true);
            root.addView(titleView);
        }
        TextView contentView = newText(context, "", 15);
        // Shown as HTML, while onConfirm receives the raw content string. Null shows nothing.
        contentView.setText(content == null ? "" : Html.fromHtml(content));
        contentView.setPadding(0, DisplayHelper.dp2px(15), 0, DisplayHelper.dp2px(15));
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons close the dialog before calling the listener.
        addButton(buttons, buttonA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MessageDialog.this.listener != null) {
                    // Fields are read at click time, so a later setAction changes the tag passed.
                    MessageDialog.this.listener.onConfirm(MessageDialog.this.tag, MessageDialog.this.content);
                }
            }
        });
        addButton(buttons, buttonB, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MessageDialog.this.listener != null) {
                    MessageDialog.this.listener.onCancel(MessageDialog.this.tag);
                }
            }
        });
        root.addView(buttons);
        // The width is 4/5 of the screen width, for example 1080px gives 864px. The height wraps
        // the content.
        setContentView(root, new ViewGroup.LayoutParams(DisplayHelper.getWidthPixels() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView newText(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        // Empty text adds no button, so a dialog can have one button or none.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = newText(parent.getContext(), text, 15);
        button.setPadding(0, DisplayHelper.dp2px(10), 0, DisplayHelper.dp2px(10));
        button.setOnClickListener(listener);
        // Width 0 with weight 1 makes the buttons share the row equally.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 按钮回调：第一个按钮onConfirm(即onButtonClick(tag, value))，第二个按钮onCancel(即onButtonClick(tag))
     */
    public static abstract class MessageDialogListener {
        /**
         * By default onConfirm and onCancel fall through to the two onButtonClick overloads.
         * Override either level.
         */
        public void onConfirm(String tag, String value) {
            onButtonClick(tag, value);
        }

        public void onCancel(String tag) {
            onButtonClick(tag);
        }

        public void onButtonClick(String tag) {
        }

        public void onButtonClick(String tag, String value) {
        }
    }

    /**
     * 与MessageDialogListener相同
     */
    public static abstract class OnDialogButtonListener extends MessageDialogListener {
    }
}
