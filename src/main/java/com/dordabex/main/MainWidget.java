/*
 * Hosts the app's main screen: a bottom tab bar with three tabs, each tied to a fragment by its
 * title. initTabs fills the fragments map and the tabItems list in the same order, so a tab's
 * position and its title lead to the same fragment. showFragment is reached from initial setup,
 * from switchTab and from tab selection. In one transaction it hides every visible fragment, adds
 * the chosen one to the container on first use and shows it. The widget also listens on EventBus
 * while alive to upload pending user data, asks after creation for a battery-optimisation
 * exemption, and exits on a second back press within three seconds.
 */
package com.dordabex.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseFragment;
import com.app.activity.BaseMainWidget;
import com.app.controller.AppController;
import com.app.iview.IMainView;
import com.app.presenter.ImagePresenter;
import com.app.presenter.MainPresenter;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.main.R;
import com.dordabex.accurate.AccurateFragment;
import com.dordabex.identification.IdentificationFragment;
import com.dordabex.identification.PersonFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * App主界面，控制Tab的切换
 *
 */
public class MainWidget extends BaseMainWidget implements IMainView {

    private MainPresenter presenter;
    private ImagePresenter secondaryPresenter;

    private HashMap<String, BaseFragment> fragments;

    private CommonTabLayout tabLayout;

    private long lastBackPressTime = 0;
    private final String tag = "BackgroundLocation";
    private NotificationManager notificationManager = null;
    boolean batteryPromptShown = false;


    public MainWidget(Context context) {
        super(context);
    }

    public MainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void switchTab(String tab) {
        tabLayout.setCurrentTab(indexOfTab(tab));
        showFragment(tab);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_main);
        EventBus.getDefault().register(this);
        tabLayout = findViewById(R.id.tl_bottom);
        initTabs("智能识图");
    }

    /**
     * 初始化菜单
     */
    public void initTabs(String defaultTab) {
        // The map is keyed by tab title, the same string stored in each TabEntity, so titles must
        // stay unique and match between the two.
        fragments = new HashMap<String, BaseFragment>();
        addTab("精准识图", new AccurateFragment(), R.mipmap.icon_tab_01_select, R.mipmap.icon_tab_01_unselect);
        addTab("智能识图", new IdentificationFragment(), R.mipmap.icon_tab_02_select, R.mipmap.icon_tab_02_unselect);
        addTab("个人中心", new PersonFragment(), R.mipmap.icon_tab_03_select, R.mipmap.icon_tab_03_unselect);
        // Must run after the addTab calls, because setDefaultFragment hands tabItems to the tab
        // bar.
        setDefaultFragment(defaultTab);
    }

    private void addTab(String title, BaseFragment fragment, int selectedIcon, int unselectedIcon) {
        fragments.put(title, fragment);
        tabItems.add(new TabEntity(title, selectedIcon, unselectedIcon));
    }

    public void setDefaultFragment(String defaultTag) {
        tabLayout.setTabData(tabItems);
        showFragment(defaultTag);
        tabLayout.setCurrentTab(indexOfTab(defaultTag));
    }

    /**
     * Linear search by title. For example, 个人中心 gives 2, and any unmatched string falls back to 0.
     */
    public int indexOfTab(String tag) {
        for (int i = 0; i < tabItems.size(); i++) {
            if (tag.equals(tabItems.get(i).getTabTitle()))
                return i;
        }
        return 0;
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // User info is requested with no callback, so its result is not handled here.
        AppController.getUserController().requestUserInfo(null);
        Intent intent = new Intent();
        String packageName = getActivity().getPackageName();
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // From API 23, an app already exempt from battery optimisation opens nothing; otherwise it
        // asks for the exemption for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pm.isIgnoringBatteryOptimizations(packageName))
                return;
            else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
        }
        // The intent is started only when some activity can handle it.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MLog.i("devtrace", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.i("devtrace", "onPause");
    }


    @Override
    protected void addViewAction() {
        tabLayout.setOnTabSelectListener(tabListener);
    }

    private OnTabSelectListener tabListener = new OnTabSelectListener() {

        @Override
        public void onTabSelect(int position) {
            onTabSelected(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    private void onTabSelected(int position) {
        // The position maps to a title, and the title maps to a fragment through the shared key.
        showFragment(tabItems.get(position).getTabTitle());
    }

    /**
     * 跳转具体的Fragment
     */
    private void showFragment(String key) {
        // Hiding, adding and showing all go into this one transaction and are committed together.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        BaseFragment curFragment;
        if (fragments != null) {
            // An unknown key leaves every fragment hidden.
            curFragment = fragments.get(key);
            if (curFragment != null) {
                if (!curFragment.isAdded()) {
                    transaction.add(R.id.main_container, curFragment);
                }
                // shown even when it was the visible one, which hideFragments has just hidden
                transaction.show(curFragment);
            }
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        //将所有的Fragment都置为隐藏状态。
        for (Map.Entry<String, BaseFragment> entry : fragments.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isVisible()) {
                transaction.hide(entry.getValue());
            }
        }
    }

    /**
     * 退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //just listen down key
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a first press at 10000 ms shows the toast and stores that time. A
            // second press at 12000 ms is within 3000 ms and exits, while one at 14000 ms shows
            // the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                showToast(R.string.press_again_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //退出应用
                presenter.getAppController().exitApp();
                finish();
            }
        }
        // Returns false in every case, so the key event is not marked as handled here.
        return false;
    }

    @Subscribe
    public void onEventMainThread(Integer callType) {
        if (callType.intValue() == 7) {
            if (!TextUtils.isEmpty(AppController.getAccountController().getPendingUserData())) {
                presenter.uploadUserData(AppController.getAccountController().getPendingUserData());
                AppController.getAccountController().setPendingUserData("");
            }
        }
    }

    @Override
    public String getCurrentTab() {
        // Reads the title at the tab bar's current index, which follows the same order as
        // tabItems.
        return tabItems.get(tabLayout.getCurrentTab()).getTabTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateContent, so the widget stops receiving events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取presenter
     */
    @Override
    public BasePresenter getPresenter() {
        // Both presenters are created lazily on the first call, but only the main presenter is
        // returned.
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        if (secondaryPresenter == null) {
            secondaryPresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    /**
     * Tab entries in the order addTab added them; their indexes are the tab bar's positions.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();
}
