/*
 * Displays one category's scan history in a pull-to-refresh RecyclerView and offers a scan button
 * when the list is empty. The host passes a category to setParam, which stores it in the presenter
 * and starts the first load. Pulling down reloads the list and pulling up loads the next page
 * through the same presenter. The presenter answers through updateListState and requestDataFinish,
 * which redraw the adapter, toggle the empty views and stop both refresh indicators.
 */
package com.dordabex.history.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.module.history.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * 扫描历史记录列表 V
 *
 */
public class ScanHistoryBriefWidget extends BaseWidget implements ScanHistoryBriefView {
    private RecyclerView recyclerView;
    private ScanHistoryBriefPresenter presenter;
    private BriefHistoryAdapter adapter;
    private PullRefreshLayout refreshLayout;

    public ScanHistoryBriefWidget(Context context) {
        super(context);
    }

    public ScanHistoryBriefWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanHistoryBriefWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 创建界面
     */
    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_scan_history_brief);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.prl);
    }


    /**
     * 创建后的回调
     */
    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Uses the presenter field directly, so getPresenter must have created it before this
        // runs.
        adapter = new BriefHistoryAdapter(presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 请求数据完成
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != refreshLayout) {
            // Both indicators are stopped because this call does not say whether a refresh or a
            // load-more has finished.
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 设置参数
     */
    public void setParam(ScanCategoryItem param) {
        // The category is stored before loading because every history request reads it from the
        // presenter.
        presenter.setScanCategory(param);
        presenter.loadHistories();
    }


    /**
     * 获取presenter
     */
    @Override
    public ScanHistoryBriefPresenter getPresenter() {
        return null == presenter ? presenter = new ScanHistoryBriefPresenter(this) : presenter;
    }

    /**
     * 初始化按钮点击事件
     */
    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_scan, clickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void updateListState(boolean isEmpty) {
        if (null != adapter) adapter.notifyDataSetChanged();
        // The same flag drives both the scan button and the empty text, so they change together.
        setVisibility(R.id.tv_scan, isEmpty);
        setVisibility(R.id.tv_empty, isEmpty);
    }


    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_scan) {
                // Relies on a category having been set through setParam. Its scene, scan type and
                // title make up the Scan handed to the account controller.
                ScanCategoryItem item = presenter.getScanCategory();
                AppController.getAccountController().onScan(new Scan(item.getScene(), item.getScan_type(), item.getTitle()));
            }
        }
    };

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadHistories();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };
}
