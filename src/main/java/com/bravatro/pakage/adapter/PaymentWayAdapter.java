/*
 * Lists payment options, each with a name, an icon and a selection marker. The choice is tracked
 * as an index, not as a flag on each channel. A tap moves selectedIndex and redraws the list, and
 * getSelectedChannel reads the channel at that index.
 */
package com.bravatro.pakage.adapter;

import android.content.Context;
import android.view.View;

import com.ansen.shape.AnsenImageView;
import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.pakage.R;

import java.util.List;

public class PaymentWayAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

	private Context context;
	private List<PaymentChannel> channels;
	/**
	 * Starts at 0, so the first row counts as selected before any tap.
	 */
	private int selectedIndex = 0;

	public PaymentWayAdapter(Context context, List<PaymentChannel> channels) {
		this.context = context;
		this.channels = channels;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_pay_way;
	}

	@Override
	protected void bindItem(BaseViewHolder holder, final int position) {
		PaymentChannel channel = channels.get(position);
		holder.setText(R.id.tv_name, channel.getName());
		holder.loadImage(R.id.iv_pay, channel.getIcon_url(), R.mipmap.icon_weixinpay);
		AnsenImageView selectedView = holder.getView(R.id.iv_select);
		// Only the row at selectedIndex shows as selected.
		selectedView.setSelected(position == selectedIndex);
		holder.setItemClickListener(clickListener, position);
	}

	private ViewClickListener clickListener = new ViewClickListener() {

		@Override
		public void onViewClick(View view) {
			// the item position is stored as a tag keyed by the view id
			int position = (int) view.getTag(view.getId());
			selectPosition(position);
		}
	};
	
	private void selectPosition(int position) {
		// Tapping the already-selected row skips the redraw.
		if(position == selectedIndex)
			return;
		selectedIndex = position;
		notifyDataSetChanged();
	}

	public PaymentChannel getSelectedChannel() {
		// A null list returns null, but an empty non-null list makes get(0) throw
		// IndexOutOfBoundsException.
		return channels != null ? channels.get(selectedIndex) : null;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return channels != null ? channels.size() : 0;
	}

}
