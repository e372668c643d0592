package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表Adapter基类：子类给出条目布局(getLayoutId，多种布局时getItemLayoutId(viewType))和bindItem
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;

    /**
     * The default of 0 means subclasses must override this or getItemLayoutId to have something to
     * inflate.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getItemLayoutId(int viewType) {
        return getLayoutId();
    }

    protected abstract void bindItem(VH holder, int position);

    /**
     * ViewHolder创建后调用一次，可在这里设置监听
     */
    public void onViewHolderCreated(VH viewHolder) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Set on attach and refreshed at each holder creation. Null before either.
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        VH holder = (VH) new BaseViewHolder(view);
        // Runs once per holder, not per bind. Position-dependent work belongs in bindItem.
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position);
    }
}
