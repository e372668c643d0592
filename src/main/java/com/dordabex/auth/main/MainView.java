package com.dordabex.auth.main;

import com.app.iview.IMainView;

/**
 * 审核版主页的View，与IMainView相同
 */
public interface MainView extends IMainView {
}
