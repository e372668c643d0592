/*
 * Shows a two-stage share prompt built from a PushShare. It first shows the "before" content,
 * parsed as HTML, with its button text. The first button tap opens the before URL and swaps the
 * texts to the "after" stage; later taps open the after URL and leave the view unchanged. The
 * close icon dismisses, and so does back, but an outside touch does not.
 */
package com.bravatro.pakage.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.PushShare;
import com.bravatro.pakage.R;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private TextView contentView;
    private TextView buttonView;
    private PushShare share;
    /**
     * False until the first button tap. It decides which stage's URL the button opens.
     */
    private boolean showingAfter = false;

    public ShareDialog(Context context, final PushShare share) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_share);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        this.share = share;
        setCancelable(true);
        // Back still cancels, but a touch outside the dialog is ignored.
        setCanceledOnTouchOutside(false);

        contentView = findViewById(R.id.tv_content);
        buttonView = findViewById(R.id.tv_button);

        contentView.setText(Html.fromHtml(share.getBefore().getContent()));
        buttonView.setText(share.getBefore().getButton());

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close){
            dismiss();
        } else if (v.getId() == R.id.tv_button){
            if (showingAfter){
                AppController.getAccountController().openClientUrl(share.getAfter().getUrl());
            } else {
                // The flag is set before the URL opens and the texts swap, so every later tap goes
                // to the after URL.
                showingAfter = true;
                AppController.getAccountController().openClientUrl(share.getBefore().getUrl());
                contentView.setText(Html.fromHtml(share.getAfter().getContent()));
                buttonView.setText(share.getAfter().getButton());
            }
        }
    }
}
