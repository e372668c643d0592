package com.module.view

import android.view.View
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.model.protocol.bean.Language
import com.app.util.MLog
import com.module.recognise.R

class LanguageSwitchAdapter(private val dates: List<Language>,
                            private val callBack: LanguageSelectListener) : BaseRecyclerAdapter<BaseViewHolder>() {

    // Selected positions for the single and the dual selection mode
    private var singleIndex: Int = 0
    /**
     * Starts one apart from singleIndex so the two modes open on different entries; the list needs
     * at least two items for getLanguage(true) to work.
     */
    private var dualIndex: Int = 1
    var dualSelection: Boolean = false

    interface LanguageSelectListener {
        fun onSelected(language: Language, dualSelection: Boolean)
    }

    fun getLanguage(dualSelection: Boolean): Language {
        return if (dualSelection) {
            dates[dualIndex]
        } else {
            dates[singleIndex]
        }
    }

    private fun currentIndex(): Int {
        return if (dualSelection) dualIndex else singleIndex
    }

    override fun getLayoutId(): Int {
        return R.layout.item_language_switch
    }

    override fun getItemCount(): Int {
        MLog.i("jdoe", "getItemCount" + dates.size)
        return dates.size
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val language = dates[position];
        holder.setText(R.id.tv_text, language.name);
        holder.setVisible(R.id.iv_selected, language.isSelected(dualSelection))
        holder.setOnClickListener(R.id.cl_root, itemClickListener, position);
    }

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Position comes from the tag that setOnClickListener stored under the view's own id
            // in bindData.
            val position = v.getTag(v.id) as Int
            val language = dates[position]
            // Clicking the already selected entry changes nothing but still reports it through the
            // callback.
            if (!language.isSelected(dualSelection)) {
                dates[position].setSelected(dualSelection, true)
                notifyItemChanged(position)
                // Mark the new entry before clearing the old one; the index is updated last so
                // currentIndex() still points at the previous selection here.
                if (currentIndex() != -1) {
                    dates[currentIndex()].setSelected(dualSelection, false)
                    notifyItemChanged(currentIndex())
                }
                if (dualSelection) dualIndex = position else singleIndex = position
            }
            callBack.onSelected(language, dualSelection)
        }
    };
}
