/*
 * Shows a non-cancelable prompt with an icon, a message and up to two buttons, filled by
 * bindRecharge from a Recharge. The first button entry goes to the recharge button and the second
 * to the cancel button, and each button keeps its client URL as the view tag. A tap on either
 * button offers the tag to the optional ViewNavigator. It then opens the tag as a client URL
 * unless the navigator intercepts it, and always dismisses. dismiss drops the image loader and
 * detaches the navigator with attach(null).
 */
package com.bravatro.pakage.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.controller.AppController;
import com.app.dialog.BaseDialog;
import com.app.listener.BaseClickListener;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import com.app.navigator.ViewNavigator;
import com.app.presenter.ImagePresenter;
import com.bravatro.pakage.R;

public class WebRechargeDialog extends BaseDialog {
    private ImagePresenter imageLoader;
    private Recharge rechargeInfo;
    private AnsenTextView contentView;
    private AnsenTextView rechargeButton;
    private AnsenTextView cancelButton;
    private AnsenImageView iconView;
    /**
     * Optional. When it is set, its intercept result decides whether the URL is opened here.
     */
    private ViewNavigator callback;

    public void setCallback(ViewNavigator callback) {
        this.callback = callback;
    }

    private BaseClickListener buttonClickListener = new BaseClickListener(){
        @Override
        public void onViewClick(View button) {
            // A null or empty tag skips opening but still dismisses the dialog.
            Object url = button.getTag();
            if (url != null){
                String target = (String) url;
                if (!TextUtils.isEmpty(target)){
                    // intercept receives the raw tag object; returning true suppresses the default
                    // openClientUrl.
                    if (callback == null || !callback.intercept(url)){
                        AppController.getAccountController().openClientUrl(target);
                    }
                }
            }
            dismiss();
        }
    };


    public WebRechargeDialog(Context context) {
        super(context, R.style.base_dialog);
        initLayout(R.layout.dialog_web_recharge);
    }

    private void initLayout(int layout) {
        setContentView(layout);
        imageLoader = new ImagePresenter(-1);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so in this class only the button taps
        // dismiss it.
        setCancelable(false);

        contentView = findViewById(R.id.tv_content);
        rechargeButton = findViewById(R.id.tv_recharge);
        cancelButton = findViewById(R.id.tv_cancel);
        iconView = findViewById(R.id.iv_icon);

        rechargeButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);

    }


    @Override
    public synchronized void dismiss() {
        // After this the loader is null, so bindRecharge with an icon must not be called after
        // dismiss.
        imageLoader = null;
        if (callback != null){
            callback.attach(null);
        }
        super.dismiss();
    }

    public void bindRecharge(Recharge recharge){
        rechargeInfo = recharge;
        // A null recharge is stored and leaves the views unchanged.
        if (rechargeInfo == null){
            return;
        }
        if (!TextUtils.isEmpty(rechargeInfo.getIcon())){
            imageLoader.displayImage(rechargeInfo.getIcon(),iconView);
        }
        contentView.setText(rechargeInfo.getContent());
        // One entry binds only the recharge button, two entries bind both, and entries past index
        // 1 are ignored.
        if (rechargeInfo.getButtons() != null && rechargeInfo.getButtons().size() > 0){
            Button buttonData = rechargeInfo.getButtons().get(0);
            rechargeButton.setTag(buttonData.getClient_url());
            rechargeButton.setText(buttonData.getContent());
        }
        if (rechargeInfo.getButtons() != null && rechargeInfo.getButtons().size() > 1){
            Button buttonData = rechargeInfo.getButtons().get(1);
            cancelButton.setTag(buttonData.getClient_url());
            cancelButton.setText(buttonData.getContent());
        }
    }

}
