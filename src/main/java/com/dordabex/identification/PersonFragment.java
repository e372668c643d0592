/*
 * Shows the user's profile and a server-supplied menu list, and reloads the user whenever the
 * fragment resumes as the selected tab or becomes visible. PersonPresenter fetches the user, fills
 * its menu list and calls back showUser and refreshMenus; PersonMenuAdapter reads the menus
 * straight from the presenter. Clicking the name, login status or avatar starts login, and the VIP
 * button opens a fixed in-app URL. A logout menu item goes through showLogoutDialog and
 * confirmListener before the presenter logs out. The status bar is transparent while the fragment
 * is visible and white when it is hidden.
 */
package com.dordabex.identification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.controller.AppController;
import com.app.dialog.CommonDialog;
import com.app.dialog.MessageDialog;
import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.presenter.BasePresenter;
import com.app.util.StatusBarHelper;
import com.module.person.R;

public class PersonFragment extends BaseFragment implements PersonView {
    private PersonPresenter presenter;
    /**
     * Created in getPresenter together with the presenter; showUser uses it to load the avatar
     * with the default avatar as placeholder.
     */
    private ImagePresenter imagePresenter;
    private AnsenImageView avatarView;
    private AnsenTextView vipButton;
    private RecyclerView menuList;
    private PersonMenuAdapter menuAdapter;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_person);
        super.onCreateContent(savedInstanceState);
        avatarView = ((AnsenImageView) findViewById(R.id.iv_avatar));
        vipButton = ((AnsenTextView) findViewById(R.id.tv_open_vip));
        menuList = (RecyclerView) findViewById(R.id.rv_menus);
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
        activity.registerActivityResult(this);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The adapter gets the presenter rather than a copy of the data, so it always reads the
        // current menu list; the presenter must already exist, since the adapter asks it for the
        // item count.
        menuAdapter = new PersonMenuAdapter(presenter);
        menuList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        menuList.setAdapter(menuAdapter);
    }

    @Override
    protected void addViewAction() {
        setViewClickListener(R.id.tv_nickname, itemClickListener);
        setViewClickListener(R.id.iv_avatar, itemClickListener);
        setViewClickListener(R.id.tv_open_vip, itemClickListener);
        setViewClickListener(R.id.tv_login_status, itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload unless the personal center tab is selected.
        if (!checkMainSelectTab("个人中心")) {
            return;
        }
        presenter.loadUser();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT, true);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT, true);
            presenter.loadUser();
        } else {
            StatusBarHelper.setStatusBarColor(activity, Color.WHITE, false);
        }
    }

    private ViewClickListener itemClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // The nickname, login status and avatar all lead to login, which does nothing when the
            // user is already logged in.
            if (view.getId() == R.id.tv_nickname || view.getId() == R.id.tv_login_status) {
                presenter.login();
            } else if (view.getId() == R.id.iv_avatar) {
                presenter.login();
            } else if (view.getId() == R.id.tv_open_vip) {
                AppController.getAccountController().openUrl("url://m/products/vip",true);
            }
        }
    };

    private CommonDialog.CommonDialogListener dialogListener = new CommonDialog.CommonDialogListener() {
    };

    /**
     * Logs out only when the dialog reports the "logout" source tag that showLogoutDialog sets;
     * the two-argument variant does nothing.
     */
    private MessageDialog.MessageDialogListener confirmListener = new MessageDialog.MessageDialogListener() {
        @Override
        public void onButtonClick(String sourceTag) {
            if ("logout".equals(sourceTag)) {
                presenter.logout();
            }

        }

        @Override
        public void onButtonClick(String sourceTag, String hint) {

        }
    };

    @Override
    public void showUser(User user) {
        // A null user is ignored, and the screen keeps the values it showed before.
        if (user == null) {
            return;
        }
        imagePresenter.load(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        // Shows the mobile number when the nickname is empty; the login status text comes from the
        // global RuntimeData flag, not from the user object.
        setText(R.id.tv_nickname, TextUtils.isEmpty(user.getNickname()) ? user.getMobile() : user.getNickname());
        setText(R.id.tv_login_status, RuntimeData.getInstance().isLogin ? "已登录" : "点击立即登录");
        // VIP state drives both the unlock text and the selected state of the VIP button.
        setText(R.id.tv_vip_status, user.isVip() ? "功能已解锁" : "功能未解锁");
        setText(R.id.tv_vip_duration, user.getVip_expired_at_text());
        vipButton.setSelected(user.isVip());
    }

    @Override
    public void refreshMenus() {
        // Does nothing if onAfterCreate has not yet created the adapter.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLogoutDialog() {
        // The "logout" source tag passed here is the value confirmListener checks.
        new MessageDialog(getContext(), "提示", "确定退出登录？",
                "我再想想", "退出登录", "logout", confirmListener).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BasePresenter getPresenter() {
        // Both presenters are created on the first call only; showUser depends on imagePresenter
        // having been created here.
        if (presenter == null) {
            presenter = new PersonPresenter(this);
        }
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);
        }
        return presenter;
    }

}
