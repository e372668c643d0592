/*
 * Shows the filtered recognition results as images, loading each item's baike_image_url when one
 * is present. Tapping a cell opens that item's baike_url through the account controller, or shows
 * a message when the URL is empty.
 */
package com.dordabex.result

import android.text.TextUtils
import android.view.View
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.controller.AppController
import com.module.history.R

class ResultImageAdapter(private val presenter: ScanResultPresenter) :
    BaseRecyclerAdapter<BaseViewHolder>() {
    fun getPresenter(): ScanResultPresenter {
        return presenter
    }

    /**
     * Reads the position that bindItem stored with the root view's listener and looks it up among
     * the filtered results. A null item is ignored.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v: View ->
        val position = v.getTag(v.id) as Int
        val item = getPresenter().getFilteredResult(position)
        if (item != null) {
            if (TextUtils.isEmpty(item.baike_url)) {
                getPresenter().showMessage("暂无更多")
            } else {
                AppController.getAccountController().openUrl(item.baike_url, true)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count comes from the filtered results, which the click listener reads with the
        // same position.
        return presenter.getFilteredCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_more_results_img
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val itemBean = presenter.getFilteredResult(position)
        if (itemBean != null) {
            if (!TextUtils.isEmpty(itemBean.baike_image_url)) {
                holder.loadImage(R.id.iv_img, itemBean.baike_image_url, -1)
            }
        }
        holder.setOnClickListener(R.id.cl_root, clickListener, position)
    }
}
