/*
 * Shows the presenter's categories as rows with a title and an optional icon, and passes a tapped
 * category to the account controller. bindItem and the click listener both look up items by
 * adapter position through the presenter, so its count and its lookup have to agree.
 */
package com.dordabex.history.category

import android.text.TextUtils
import android.view.View
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.controller.AppController
import com.app.util.MLog
import com.module.history.R

class CategoryAdapter(private val presenter: ScanHistoryCategoryPresenter) :
    BaseRecyclerAdapter<BaseViewHolder>() {

    /**
     * Reads the row position that bindItem passes as the third argument to setOnClickListener. A
     * null category is only logged, so a tap on a position the presenter no longer has does
     * nothing.
     */
    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val index = v.getTag(v.id) as Int
            val item = presenter.getCategory(index)
            if (item != null) {
                AppController.getAccountController().onCategory(item)
            } else {
                MLog.e(
                    "scanlog",
                    this@CategoryAdapter.javaClass.getSimpleName() + "发生了意料之外的错误 -->item ==null"
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return presenter.getCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_scan_history_category
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val item = presenter.getCategory(position)
        if (item != null) {
            holder.setText(R.id.tv_name, item.title)
            if (!TextUtils.isEmpty(item.icon_url)) {
                holder.loadImage(R.id.iv_icon, item.icon_url, -1)
            }
        }
        // Only the last row (position count-1, e.g. 4 of 5) shows the bottom view. The else branch
        // resets it because rows are recycled.
        if (position == presenter.getCount() - 1) {
            holder.setVisibility(R.id.view_bottom, View.VISIBLE)
        } else {
            holder.setVisibility(R.id.view_bottom, View.GONE)
        }
        holder.setOnClickListener(R.id.shadowlayout, clickListener, position)
    }
}
