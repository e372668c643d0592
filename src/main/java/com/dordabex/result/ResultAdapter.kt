/*
 * Lists recognition results with a name, a score shown as a percentage, an optional encyclopedia
 * image and an expandable description. Only one row can be expanded at a time. selectedPosition
 * holds that row, or -1 when none is open. The click listener changes it and asks for the affected
 * rows to be rebound, and bindItem compares each position with it to show or hide the description
 * panel. Tapping the panel opens the item's baike_url, or shows a message when that is empty.
 */
package com.dordabex.result

import android.text.TextUtils
import android.view.View
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.controller.AppController
import com.app.listener.ViewClickListener
import com.module.history.R
import java.text.DecimalFormat

class ResultAdapter(private val presenter: ScanResultPresenter) :
    BaseRecyclerAdapter<BaseViewHolder>() {

    private var selectedPosition = -1

    private val clickListener: ViewClickListener = object : ViewClickListener() {
        override fun onViewClick(v: View) {
            val position = v.getTag(v.id) as Int
            val item = presenter.getResult(position)
            if (item != null) {
                // Rows without a description ignore both taps, so they can never become the
                // selected row.
                if (!item.haveDescription()) return
                val viewId = v.id
                if (viewId == R.id.cl_top_container) {
                    // 收起当前展开项，或展开新项并刷新前后两项
                    if (selectedPosition == position) {
                        selectedPosition = -1
                        notifyItemChanged(position)
                    } else {
                        // Both rows are refreshed. For example, with row 2 open, tapping row 5
                        // sets selectedPosition to 5 and rebinds row 2 collapsed and row 5
                        // expanded. Tapping row 5 again sets it to -1 and rebinds only row 5.
                        val previousPosition = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(previousPosition)
                        notifyItemChanged(selectedPosition)
                    }
                } else if (viewId == R.id.cl_more_container) {
                    if (TextUtils.isEmpty(item.baike_url)) {
                        presenter.showMessage("暂无百科")
                    } else {
                        AppController.getAccountController().openUrl(item.baike_url, true)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return presenter.getResultCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_more_results
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val itemBean = presenter.getResult(position)
        holder.setOnClickListener(R.id.cl_top_container, clickListener, position)
        holder.setOnClickListener(R.id.cl_more_container, clickListener, position)
        if (itemBean != null) {
            holder.setText(R.id.tv_name, itemBean.name)
            // The percent pattern multiplies by 100 and keeps two integer digits, e.g. a score of
            // 0.8734 shows 87.34% and 0.05 shows 05.00%.
            holder.setText(R.id.tv_score, "可能性:" + DecimalFormat("00.00%").format(itemBean.score))
            // The avatar's visibility depends on baike_url being set, while the image it loads is
            // baike_image_url.
            if (!TextUtils.isEmpty(itemBean.baike_url)) {
                holder.setVisibility(R.id.iv_avatar, View.VISIBLE)
                holder.loadImage(R.id.iv_avatar, itemBean.baike_image_url, -1)
            } else {
                holder.setVisibility(R.id.iv_avatar, View.GONE)
            }

            if (!itemBean.haveDescription()) {
                holder.setVisibility(R.id.iv_more, View.GONE)
                holder.setVisibility(R.id.tv_more, View.GONE)
                holder.setVisibility(R.id.cl_more_container, View.GONE)
            } else {
                holder.setVisibility(R.id.iv_more, View.VISIBLE)
                holder.setVisibility(R.id.tv_more, View.VISIBLE)
                holder.setSelected(R.id.iv_more, selectedPosition == position)
                holder.setText(R.id.tv_text, itemBean.baike_description)

                if (position == selectedPosition) {
                    holder.setVisibility(R.id.cl_more_container, View.VISIBLE)
                } else {
                    holder.setVisibility(R.id.cl_more_container, View.GONE)
                }
            }
        }
    }
}
