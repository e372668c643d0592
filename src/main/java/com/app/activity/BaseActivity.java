package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.R;
import com.app.controller.AppController;
import com.app.controller.stack.ActivityStack;
import com.app.iview.IView;
import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.presenter.BasePresenter;
import com.app.presenter.ConfigPresenter;
import com.app.widget.CoreWidget;

import java.io.Serializable;

/**
 * 页面基类。onCreate里调用onCreateContent(子类先setContentView再调super，super创建widget)，
 * 然后addViewAction、onAfterCreate；生命周期转给widget。
 * 标题栏(layout_title_bar)：txt_top_center标题、view_top_left/iv_top_left左边按钮
 */
public abstract class BaseActivity extends SimpleCoreActivity implements IView {
    /**
     * 打开页面时带的参数(intent extra)
     */
    public static final String PARAM = "param";

    /**
     * Taken from the runtime class, so each subclass instance gets its own simple name.
     */
    protected String className = getClass().getSimpleName();
    protected CoreWidget widget;
    private boolean needStatistical = true;
    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is registered and made current before any subclass hook runs, so code in
        // onCreateContent already sees it as the current activity.
        ActivityStack.getInstance().add(this);
        RuntimeData.getInstance().setCurrentActivity(this);
        // The presenter must exist before onCreateContent. Unless a subclass overrides this, it is
        // a ConfigPresenter created on first call.
        getPresenter();
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    /**
     * 子类在这里setContentView后调用super，widget由此创建
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        // Stays null unless onCreateWidget is overridden. Every lifecycle forward below checks for
        // null.
        widget = onCreateWidget();
    }

    protected CoreWidget onCreateWidget() {
        return null;
    }

    protected void addViewAction() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ConfigPresenter(this);
        }
        return presenter;
    }

    /**
     * 打开页面时传入的参数，没有时为null
     */
    public Object getParam() {
        // extra "param"，或不能序列化时存在导航器里的值
        return AppController.getActivityNavigator().parseExtra(getIntent());
    }

    public void goTo(Class<? extends Activity> cls) {
        goTo(cls, null);
    }

    /**
     * With a null param no extra is added, and getParam then returns null.
     */
    public void goTo(Class<? extends Activity> cls, Serializable param) {
        Intent intent = new Intent(this, cls);
        if (param != null) {
            intent.putExtra(PARAM, param);
        }
        startActivity(intent);
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    public boolean isNeedStatistical() {
        return needStatistical;
    }

    public int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * Sets both the window title and the title bar text. Calling titleBar may first wrap the
     * layout in a title bar.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        View view = titleBar().findViewById(R.id.txt_top_center);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * 标题栏左边的图标和点击
     */
    public void setLeftPic(int resId, ViewClickListener listener) {
        // The click goes on view_top_left when the layout has it, otherwise on the icon. The icon
        // is shown only if it is an ImageView.
        View bar = titleBar();
        View icon = bar.findViewById(R.id.iv_top_left);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
        View left = bar.findViewById(R.id.view_top_left);
        if (left == null) {
            left = icon;
        }
        if (left != null) {
            left.setOnClickListener(listener);
        }
    }

    /**
     * 布局里没有标题栏时，在内容上方加一个layout_title_bar
     */
    private View titleBar() {
        // Nothing is inserted when a title view already exists or no content is set yet. The decor
        // view is returned so the lookup searches the whole window.
        View title = findViewById(R.id.txt_top_center);
        ViewGroup content = findViewById(android.R.id.content);
        if (title != null || content == null || content.getChildCount() == 0) {
            return getWindow().getDecorView();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.layout_title_bar, layout, false);
        layout.addView(bar);
        // Always takes index 0 because each removal shifts the rest down. Each child gets height 0
        // and weight 1, so the children share the space below the bar. After this, txt_top_center
        // exists, so later calls return the decor view and never wrap twice.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            layout.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 点到输入框以外时是否要收起键盘
     */
    protected boolean hideKeyboard(View view, MotionEvent event) {
        // Only a focused EditText can trigger hiding. The bounds are strict, so a touch exactly on
        // an edge counts as outside.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            return !(event.getX() > left && event.getX() < left + view.getWidth()
                    && event.getY() > top && event.getY() < top + view.getHeight());
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so one gesture hides the keyboard once. The event is always
        // passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus != null && hideKeyboard(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page coming back to the front becomes current again.
        RuntimeData.getInstance().setCurrentActivity(this);
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The widget is torn down first. The current activity falls back to the stack top only if
        // it still points at this page.
        if (widget != null) {
            widget.onDestroy();
        }
        ActivityStack.getInstance().remove(this);
        if (RuntimeData.getInstance().getCurrentActivity() == this) {
            RuntimeData.getInstance().setCurrentActivity(ActivityStack.getInstance().getTopActivity());
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (widget != null) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A main widget always consumes back, whatever it returns.
        if (widget instanceof BaseMainWidget && keyCode == KeyEvent.KEYCODE_BACK) {
            // 主页自己处理返回(再按一次退出)
            widget.onKeyDown(keyCode, event);
            return true;
        }
        if (widget != null && widget.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A synthetic ACTION_DOWN is sent to the main widget, so back never finishes the main page
        // directly.
        if (widget instanceof BaseMainWidget) {
            widget.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return;
        }
        super.onBackPressed();
    }
}
