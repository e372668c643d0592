/*
 * Main screen widget with a bottom CommonTabLayout whose tabs each map, by title, to a fragment in
 * one container. setupTabs fills tabEntities and the fragments map together, so a tab position
 * turns into a title and a title into a fragment. switchFragment hides every fragment, then shows
 * the one for the given title and adds it on first use. After creation the widget requests user
 * info and opens a battery-optimization settings screen. It also handles double-back-to-exit, and
 * on an EventBus Integer event 7 it uploads pending user data through the presenter.
 */
package com.dordabex.auth.main;

import android.annotation.TargetApi;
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
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.auth.R;
import com.dordabex.identification.PersonFragment;
import com.dordabex.main.TabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthMainWidget extends BaseMainWidget implements MainView {
    private AuthMainPresenter presenter;
    private CommonTabLayout tabLayout;
    private HashMap<String, BaseFragment> fragments;
    private ImagePresenter tabPresenter;

    private final String locationTag = "BackgroundLocation"; // 后台定位标记
    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime = 0;
    private NotificationManager notificationManager = null;
    boolean initialized = false;

    public AuthMainWidget(Context context) {
        super(context);
    }

    public AuthMainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthMainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_auth_main);

        EventBus.getDefault().register(this);
        tabLayout = findViewById(R.id.tl_bottom);

        //初始化tabview 并设置默认跳转的fragment
        setupTabs("精准识图");
    }

    /**
     * Must run after tabLayout is found, because setDefaultFragment sets the tab data on it.
     * fragments is recreated on each call while tabEntities is not cleared, so each call appends
     * three more entries.
     */
    public void setupTabs(String title) { //这里默认是传入一个默认显示fragment的界面的标题,通过这个参数去设置默认显示的fragment
        fragments = new HashMap<>();
        // Each tab gets its own PersonFragment instance, and the titles double as map keys.
        addTab("精准识图", new PersonFragment(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        addTab("智能识图", new PersonFragment(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        addTab("个人中心", new PersonFragment(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);

        setDefaultFragment(title);
    }

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Keeps the tabEntities order and the fragments keys in step. A duplicate title would replace
     * the map entry but still add a second tab.
     */
    private void addTab(String title, BaseFragment fragment, int selectedIcon, int unselectedIcon) {
        fragments.put(title, fragment);
        tabEntities.add(new TabEntity(title, selectedIcon, unselectedIcon));
    }

    public void setDefaultFragment(String title) {
        tabLayout.setTabData(tabEntities);
        switchFragment(title);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        AppController.getUserController().requestUserInfo(null);
        ignoreBatteryOptimizationOrKill();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void ignoreBatteryOptimizationOrKill() {
        Intent intent = new Intent();
        String packageName = getActivity().getPackageName();
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An app that is already exempt is sent to the general battery-optimization list.
            // Otherwise the system is asked to exempt this package directly.
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
        }
        // The screen is only started when some activity resolves the intent, so startActivity is
        // never handed an unresolvable intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void addViewAction() {
        tabLayout.setOnTabSelectListener(tabSelectListener);
    }

    /**
     * Reselecting the current tab runs the same switch and shows its fragment again.
     */
    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            onTabSelected(position);
        }

        @Override
        public void onTabReselect(int position) {
            onTabSelected(position);
        }
    };

    private void onTabSelected(int position) {
        // Positions index tabEntities, which addTab filled in tab order.
        switchFragment(tabEntities.get(position).getTabTitle());
    }

    private void switchFragment(String title) {
        // Each switch uses a fresh transaction that hides all fragments, then adds the target on
        // first use and shows it.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        // An unknown title leaves every fragment hidden, but the transaction is still committed.
        if (fragments != null) {
            BaseFragment fragment = fragments.get(title);
            if (fragment != null) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_container, fragment);
                }
                transaction.show(fragment);
            }
        }
        transaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // Reads fragments without a null check, so setupTabs must have run before any switch.
        for (Map.Entry<String, BaseFragment> entry : fragments.entrySet()) {
            if (entry.getValue() != null) {
                transaction.hide(entry.getValue());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 3000 ms exits; otherwise the hint shows and the timer
        // restarts. For example, presses at T and T+2000 exit, while presses at T and T+3500 only
        // show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                showToast(R.string.press_again_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                presenter.getAppController().exitApp();
                finish();
            }
        }

        // Returns false in every case, including after exiting.
        return false;
    }

    @Override
    public void switchTab(String tag) {
        // Moves the tab indicator to the matching title, then switches the content. A title with
        // no tab still attempts a fragment switch.
        for (int i = 0; i < tabEntities.size(); i++) {
            if (tabEntities.get(i).getTabTitle().equals(tag)) tabLayout.setCurrentTab(i);
        }
        switchFragment(tag);
    }

    @Subscribe
    public void onEventMainThread(Integer callType) {
        // Only event code 7 is handled. The pending data is uploaded once and then cleared, so
        // TextUtils.isEmpty skips it on later events.
        if (callType == 7) {
            if (!TextUtils.isEmpty(AppController.getAccountController().getPendingUserData())) {
                presenter.uploadUserData(AppController.getAccountController().getPendingUserData());
                AppController.getAccountController().setPendingUserData("");
            }
        }
    }

    /*
     * 获取当前应该所在的tab
     */
    @Override
    public String getCurrentTab() {
        // Maps the layout's selected index back to its title through tabEntities.
        return tabEntities.get(tabLayout.getCurrentTab()).getTabTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateContent.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter lazily, and tabPresenter is created alongside it on the same call.
        if (presenter == null) {
            presenter = new AuthMainPresenter(this);
        }
        if (tabPresenter == null) {
            tabPresenter = new ImagePresenter(-1);
        }
        return presenter;
    }
}
