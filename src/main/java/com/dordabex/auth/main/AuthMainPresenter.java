/*
 * MainPresenter subclass that keeps its MainView and returns it from getIView.
 */
package com.dordabex.auth.main;

import com.app.iview.IView;
import com.app.presenter.MainPresenter;

public class AuthMainPresenter extends MainPresenter {

    private MainView view;

    public AuthMainPresenter(MainView view) {
        super(view);
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }
}
