/*
 * Shows scan categories from ScanPresenter as a horizontal row of text tabs, colouring the
 * selected one and padding the end tabs so they can be scrolled toward the window centre. A tap
 * writes the category's scan type and title into the presenter's shared Scan, moves the highlight
 * and scrolls the row. It then hands the category to ScanPresenter.selectCategory. The layout
 * manager and RecyclerView are only captured in onAttachedToRecyclerView, so scrolling needs the
 * adapter attached first.
 */
package com.module.recognise;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.util.DisplayHelper;
import com.app.util.MLog;

public class CategoryTabAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private ScanPresenter presenter;
    private int selectedIndex;
    private CenterLayoutManager layoutManager;
    private RecyclerView recyclerView;
    public CategoryTabAdapter(ScanPresenter presenter){
        this.presenter =presenter;
        // The starting highlight comes from the presenter's current Scan and category list, so
        // both should be set before construction; otherwise it falls back to index 0.
        this.selectedIndex = presenter.getSelectedCategoryIndex();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_center_tab;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // Colour and click listener are set before the null-category return, so even an empty
        // position's recycled view does not keep an old highlight.
        if(this.selectedIndex == position){
            holder.setTextColor(R.id.tv_text,0xFF007AFF);
        }else
            holder.setTextColor(R.id.tv_text,0xFF666666);
        holder.setClickListener(tabClickListener,position);
        ScanCategoryItem categoryItem=presenter.getCategory(position);
        if(categoryItem==null)
            return;
        holder.setText(R.id.tv_text,categoryItem.getTitle());
        holder.getTextView(R.id.tv_text);
        if(position==0){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            // Left margin is half the window width minus half the measured title width minus 15dp,
            // giving the first tab room to be scrolled toward the middle. Example: a 1080px
            // window, a 200px title and 15dp at 3x density (45px) give 540 - 100 - 45 = 395px.
            params.leftMargin = DisplayHelper.getWindowRealWidth(context) / 2 - (int)holder.getTextView(R.id.tv_text).getPaint().measureText(categoryItem.getTitle()) / 2 - DisplayHelper.dp2px(15);
            params.rightMargin=0;
            holder.itemView.setLayoutParams(params);
        }else if(position==presenter.getCategoryCount()-1){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            params.rightMargin = DisplayHelper.getWindowRealWidth(context) / 2 - (int)holder.getTextView(R.id.tv_text).getPaint().measureText(categoryItem.getTitle()) / 2-DisplayHelper.dp2px(15);
            params.leftMargin=0;
            holder.itemView.setLayoutParams(params);
        }else{
            // Middle tabs clear both margins because recycled views may still carry an end tab's
            // margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin=0;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView=recyclerView;
        // Installs its own CenterLayoutManager, replacing any layout manager already set on the
        // RecyclerView; scrollToTab relies on this field.
        recyclerView.setLayoutManager(layoutManager=new CenterLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
    }
    private boolean smoothScrolling=false;
    private synchronized void setSmoothScrolling(boolean smoothScrolling){
        this.smoothScrolling=smoothScrolling;
    }
    @Override
    public int getItemCount(){
        return presenter.getCategoryCount();
    }
    private View.OnClickListener tabClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag keyed by the view's own id is expected to hold the adapter position given to
            // setClickListener.
            int index=(Integer)v.getTag(v.getId());
            ScanCategoryItem categoryItem=presenter.getCategory(index);
            //这里要用到扫描页面的指定参数
            presenter.getScan().setScanType(categoryItem.getScan_type());
            presenter.getScan().setScanTypeName(categoryItem.getTitle());
            MLog.i("jsmith","categoryItem.getScan_type()"+categoryItem.getScan_type());
            // The scan type is written even when the tapped tab is already selected; only a real
            // change rebinds the old and new rows and scrolls.
            if(selectedIndex!=index){
                int oldIndex=selectedIndex;
                selectedIndex=index;
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedIndex);
                scrollToTab(oldIndex,selectedIndex,true);
            }
            presenter.selectCategory(categoryItem);
        }
    };
    /**
     * Must only run after attachment, since layoutManager and recyclerView are null until then.
     */
    public void scrollToTab(int fromIndex,int toIndex,boolean smoothScroll){
        setSmoothScrolling(smoothScroll);
        layoutManager.smoothScrollBetween(recyclerView,new RecyclerView.State(),fromIndex,toIndex);
    }

}
