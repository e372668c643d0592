/*
 * Callbacks PersonPresenter uses to show the user, refresh menus and confirm logout.
 */
package com.dordabex.identification;

import com.app.iview.IView;
import com.app.model.protocol.bean.User;

public interface PersonView extends IView {
    void showUser(User user);

    void refreshMenus();

    void showLogoutDialog();
}
