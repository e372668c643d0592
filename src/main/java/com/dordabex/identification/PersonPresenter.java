/*
 * Loads the current user through the user controller, keeps the user and a copy of its menus, and
 * pushes the results to PersonView. The menu list is a single object kept for the presenter's
 * lifetime, so the adapter reading getMenus sees refills in place. Logout runs confirmLogout, then
 * the view's dialog, then logout, which sends the request and reloads the user on success.
 */
package com.dordabex.identification;

import com.app.controller.AppController;
import com.app.controller.ConfigController;
import com.app.controller.UserController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PersonPresenter extends BasePresenter {

    private PersonView view;
    private UserController userController;
    private ConfigController configController;
    private List<AppMenu> menus;
    private User user;
    private Hashtable<String, String> stringCache = new Hashtable<>();

    public PersonPresenter(PersonView view) {
        this.view = view;
        menus = new ArrayList<>();
        userController = AppController.getUserController();
        configController = AppController.getConfigController();
    }

    public void loadUser() {
        // showProgress here is paired with requestDataFinish at the end of handleUser, which runs
        // whether or not the response is used.
        view.showProgress();
        userController.requestUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                handleUser(user);
            }

            private void handleUser(User user) {
                // When checkCallbackData rejects the response, nothing is shown beyond ending the
                // progress.
                if (checkCallbackData(user, false)) {
                    if (user.isSuccess()) {
                        PersonPresenter.this.user = user;
                        view.showUser(user);
                        // Menus are replaced, not appended; if the user carries no menus the list
                        // ends empty, and the view is refreshed either way.
                        menus.clear();
                        if (PersonPresenter.this.user.getMenus() != null) {
                            menus.addAll(PersonPresenter.this.user.getMenus());
                        }
                        view.refreshMenus();
                    } else {
                        // A refused request shows its error reason as a toast.
                        view.showToast(user.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * Any out-of-range position returns null instead of throwing; for example, position 3 on a
     * list of 3.
     */
    public AppMenu getMenu(int position) {
        try {
            return menus.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void logout() {
        userController.requestLogout(new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                handleResult(baseProtocol);
            }

            private void handleResult(BaseProtocol baseProtocol) {
                // A null response shows a failure toast and stops.
                if (baseProtocol == null) {
                    view.showToast("退出失败");
                    return;
                }
                // On success the user is reloaded so the screen shows the new state; the server's
                // reason message is shown as a toast either way.
                if (baseProtocol.isErrorNone()) {
                    loadUser();
                }
                view.showToast(baseProtocol.getError_reason());
            }
        });
    }

    /**
     * 未登录时进入登录流程（一键登录，失败转手机号登录）
     */
    public void login() {
        // Starts login only when the user is not logged in.
        if (!AppController.getAccountController().isLogin()) {
            AppController.getAccountController().startLogin();
        }
    }

    public void confirmLogout() {
        // Only shows the dialog; the logout itself happens when the dialog's listener calls
        // logout.
        view.showLogoutDialog();
    }

    @Override
    public IView getIView() {
        return view;
    }
}
