/*
 * Shows the scan categories in a vertical RecyclerView backed by CategoryAdapter, which reads its
 * rows from the presenter. After the layout is loaded, onAfterCreate wires the adapter and starts
 * the category request. The presenter answers through updateListState, which redraws the list, or
 * through close, which finishes the screen.
 */
package com.dordabex.history.category;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.module.history.R;

/**
 * 扫描历史记录类型列表
 *
 */
public class ScanHistoryCategoryWidget extends BaseWidget implements ScanHistoryCategoryView {
    private RecyclerView recyclerView;
    private ScanHistoryCategoryPresenter presenter;
    private CategoryAdapter adapter;

    public ScanHistoryCategoryWidget(Context context) {
        super(context);
    }

    public ScanHistoryCategoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanHistoryCategoryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_scan_history_category);
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Reads the presenter field directly, so getPresenter must already have created it before
        // this runs.
        adapter = new CategoryAdapter(presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter.loadCategories();
    }


    /**
     * 获取presenter
     */
    @Override
    public ScanHistoryCategoryPresenter getPresenter() {
        return null == presenter ? presenter = new ScanHistoryCategoryPresenter(this) : presenter;
    }

    @Override
    public void updateListState(boolean isEmpty) {
        // The adapter is null until onAfterCreate, so a callback arriving earlier is ignored; the
        // isEmpty flag is not used here.
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void addViewAction() {
    }

}
