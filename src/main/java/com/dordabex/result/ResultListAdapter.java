package com.dordabex.result;

import android.text.TextUtils;
import android.view.View;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.ScanResult;
import com.bravatro.pakage.clipboard.ClipboardUtil;
import com.module.history.R;

/**
 * 列表类结果（发票、银行卡等）：每行显示名称和值，带复制按钮
 */
public class ResultListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private ScanResultPresenter presenter;
    // 最后一行下方是否显示提示
    private boolean isNeedTip;

    public ResultListAdapter(ScanResultPresenter presenter, boolean isNeedTip) {
        this.presenter = presenter;
        this.isNeedTip = isNeedTip;
    }

    // 复制按钮：位置存放在按钮id对应的tag里
    private View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag under the button's id holds the row position set in bindItem; a missing item
            // or empty value only shows a message.
            ScanResult item = presenter.getResult((Integer) v.getTag(v.getId()));
            if (item == null || TextUtils.isEmpty(item.getValue())) {
                presenter.showMessage("结果不存在");
                return;
            }
            ClipboardUtil.copyText(item.getValue());
            presenter.showMessage(item.getName() + "已复制");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.item_result_list;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // Positions run from 0 to getResultCount() - 1, and both come from the presenter.
        ScanResult item = presenter.getResult(position);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_value, item.getValue());
        // 服务端给了copy_btn才显示复制按钮
        holder.setVisibility(R.id.tv_copy, TextUtils.isEmpty(item.getCopy_btn()) ? View.GONE : View.VISIBLE);
        holder.setOnClickListener(R.id.tv_copy, copyListener, position);
        // Only the last row shows the tip, and only when isNeedTip is set.
        holder.setVisibility(R.id.tv_tip, isNeedTip && position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return presenter.getResultCount();
    }
}
