/*
 * Shows scan categories from the presenter in a 12-span grid, where each item's col value picks
 * both its row layout and its share of the row. getItemViewType, the span lookup and bindItem each
 * look up the category by position, so they agree only while the presenter's list stays unchanged
 * between calls. Tapping a tile opens the scan history for placeholder entries, or else starts a
 * scan built from the category's scene, scan_type and title.
 */
package com.dordabex.accurate

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.controller.AppController
import com.app.listener.ViewClickListener
import com.app.model.protocol.bean.Scan
import com.app.model.protocol.bean.ScanCategoryItem
import com.app.util.DisplayHelper
import com.app.util.MLog
import com.lihang.ShadowLayout
import com.module.accurate.R

class ScanCategoryAdapter(private val presenter: AccuratePresenter) : BaseRecyclerAdapter<BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            4 -> R.layout.item_a_quarter_accurate
            2 -> R.layout.item_half_accurate
            else -> R.layout.item_alone_accurate
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A missing category falls back to type 1, which maps to the single-item layout.
        val category: ScanCategoryItem = presenter.getCategory(position) ?: return 1;
        return category.col
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 12 spans per row; an item's col tells how many items share a row
        val layoutManager = GridLayoutManager(context, 12)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val category = presenter.getCategory(position)
                // Span sizes divide the 12 spans evenly: col 2 takes 6, col 4 takes 3 and col 3
                // takes 4, while any other value, including a null category, fills the whole row.
                return when (category?.col) {
                    2 -> 6
                    4 -> 3
                    3 -> 4
                    else -> 12
                }
            }
        })
        recyclerView.setLayoutManager(layoutManager)
    }

    override fun getItemCount(): Int {
        return presenter.categoryCount
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        // The listener is attached before the null check, so a row whose category is missing still
        // gets it; the click handler checks for null itself.
        holder.setOnClickListener(R.id.shadowlayout, clickListener, position)

        val category = presenter.getCategory(position) ?: return

        val layoutParams: ViewGroup.LayoutParams = holder.getView<ShadowLayout>(R.id.shadowlayout).layoutParams
        val spanSize = getItemViewType(position)

        when (spanSize) {
            2 -> {
                // Width is half of the screen minus 16dp, and height keeps a 165:100 ratio; on a
                // 1080px screen where 16dp is 48px, that gives (1080 - 48) / 2 = 516 wide and 516
                // * 100 / 165 = 312 high.
                layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(16)) / 2;
                layoutParams.height = layoutParams.width * 100 / 165
            }
            4 -> {
                // Quarter tiles are square: (1080 - 48) / 4 = 258 by 258 on the same screen.
                layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(16)) / 4;
                layoutParams.height = layoutParams.width
            }
            else -> {

            }
        }

        if (!TextUtils.isEmpty(category.icon_url)) {
            holder.displayImage(R.id.iv_item, category.icon_url, -1)
        }
        holder.setText(R.id.tv_name, category.title)
        holder.setText(R.id.tv_description, category.subtitle)
    }

    private val clickListener = object : ViewClickListener() {
        override fun onViewClick(view: View) {
            // Reads back the position stored as a tag under the view's own id; a missing tag fails
            // the Int cast.
            val position = view.getTag(view.id) as Int
            val category = presenter.getCategory(position)
            if (category != null) {
                if (category.fake_placeholder == 1) {
                    AppController.getAccountController().openScanHistory()
                } else {
                    MLog.i("jdoe", "跳转->scan.scene${category.scene}" +
                            "->scan.scan_type${category.scan_type}")
                    AppController.getAccountController().onScan(Scan(category.scene, category.scan_type, category.title));
                }
            }
        }

    }

}
