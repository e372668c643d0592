/*
 * Lets one list of languages serve as a picker for either a source or a target side, with
 * sourceSide deciding which side taps and check marks apply to. Each Language keeps its own
 * selected flag for each side, while sourceIndex and targetIndex remember the chosen row for each
 * side, so getLanguage can return it directly. A tap on an unselected row moves that side's
 * selection and redraws both rows, and the listener is told on every tap.
 */
package com.module.view

import android.view.View
import com.app.adapter.BaseRecyclerAdapter
import com.app.adapter.BaseViewHolder
import com.app.model.protocol.bean.Language
import com.app.util.MLog
import com.module.recognise.R

class LanguageSwitchAdapter(private val languages: List<Language>,
                            private val callBack: LanguageSelectListener) : BaseRecyclerAdapter<BaseViewHolder>() {

    // Selected positions for the target and the source side
    private var targetIndex: Int = 0
    /**
     * Starts one apart from targetIndex so the two sides open on different entries; the list needs
     * at least two items for getLanguage(true) to work.
     */
    private var sourceIndex: Int = 1
    /**
     * This is a plain field with no setter, so changing it does not redraw the list by itself.
     */
    var sourceSide: Boolean = false

    interface LanguageSelectListener {
        fun onSelected(language: Language, sourceSide: Boolean)
    }

    fun getLanguage(sourceSide: Boolean): Language {
        return if (sourceSide) {
            languages[sourceIndex]
        } else {
            languages[targetIndex]
        }
    }

    private fun currentIndex(): Int {
        return if (sourceSide) sourceIndex else targetIndex
    }

    override fun getLayoutId(): Int {
        return R.layout.item_language_switch
    }

    override fun getItemCount(): Int {
        MLog.i("jdoe", "getItemCount" + languages.size)
        return languages.size
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val language = languages[position];
        holder.setText(R.id.tv_text, language.name);
        holder.setVisible(R.id.iv_selected, language.isSelected(sourceSide))
        holder.setOnClickListener(R.id.cl_root, itemClickListener, position);
    }

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val position = v.getTag(v.id) as Int
            val language = languages[position]
            if (!language.isSelected(sourceSide)) {
                languages[position].setSelected(sourceSide, true)
                notifyItemChanged(position)
                // The old row is cleared here, before the index update below, because
                // currentIndex() still points at it; for example, with target at 0, tapping row 3
                // marks 3, clears 0, then sets targetIndex to 3.
                if (currentIndex() != -1) {
                    languages[currentIndex()].setSelected(sourceSide, false)
                    notifyItemChanged(currentIndex())
                }
                if (sourceSide) sourceIndex = position else targetIndex = position
            }
            // This runs even when the tapped row was already selected.
            callBack.onSelected(language, sourceSide)
        }
    };
}
