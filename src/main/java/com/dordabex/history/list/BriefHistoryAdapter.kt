/*
 * Lists brief scan history entries with a name, an image and a time, and opens an entry's detail
 * when it is tapped. An image entry first asks for confirmation through a single ConfirmDialog
 * that is built on the first image tap and then reused. The entry id travels through the dialog as
 * its action string and is parsed back before presenter.requestDetail is called. Any other entry
 * requests its detail at once.
 */
package com.dordabex.history.list

import android.text.TextUtils
import android.view.View
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.dialog.ConfirmDialog
import com.module.history.R

class BriefHistoryAdapter(private val presenter: ScanHistoryBriefPresenter) :
    BaseRecyclerAdapter<BaseViewHolder>() {
    /**
     * Built on the first image tap and reused afterwards; only its action changes from one tap to
     * the next.
     */
    private lateinit var confirmDialog: ConfirmDialog
    private val clickListener: View.OnClickListener

    override fun getItemCount(): Int {
        return presenter.getCount()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_scan_history_brief
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val itemBean = presenter.getHistory(position)
        if (itemBean != null) {
            holder.setText(R.id.tv_name, itemBean.name)
            if (!TextUtils.isEmpty(itemBean.image_url)) {
                holder.loadImage(R.id.iv_icon, itemBean.image_url, -1)
            }
            holder.setText(R.id.tv_time, itemBean.created_at_text)
        }
        // The bottom view shows only on the last row. It is hidden on every other row so that
        // recycled rows don't keep it.
        if (presenter.getCount() - 1 == position) {
            holder.setVisibility(R.id.view_bottom, View.VISIBLE)
        } else {
            holder.setVisibility(R.id.view_bottom, View.GONE)
        }
        holder.setOnClickListener(R.id.shadowlayout, clickListener, position)
    }

    init {
        // 点击回调
        val dialogListener: ConfirmDialog.DialogListener = object : ConfirmDialog.DialogListener() {
            // action holds the id that the click listener set through setAction, e.g. "42" becomes
            // 42.
            override fun onDialogAction(action: String, content: String) {
                presenter.requestDetail(action.toInt())
            }
        }
        clickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                val index = v.getTag(v.id) as Int
                val bean = presenter.getHistory(index)
                if (bean != null) {
                    if (bean.isImage) {
                        if (!::confirmDialog.isInitialized) {
                            confirmDialog = ConfirmDialog(
                                context,
                                "提示",
                                "确认识别选中图片？",
                                "确认",
                                "取消",
                                "", dialogListener
                            )
                        }
                        // The action is set before show so that confirming applies to this entry
                        // and not to the one tapped before it.
                        confirmDialog.setAction(bean.getId().toString())
                        confirmDialog.show()
                    } else {
                        presenter.requestDetail(bean.getId())
                    }
                } else {
                    presenter.showMessage("获取详情失败")
                }
            }
        }
    }
}
