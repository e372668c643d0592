/*
 * Lists recharge products as selectable rows showing a tag, a name, a struck-through original
 * price and the current price. A tap flags that product selected, clears the flag on every other
 * product, and redraws the list. Callers read the choice with getSelectedProduct. Selection is
 * stored in the Product objects themselves, and productType is only stored here for callers to
 * read back.
 */
package com.bravatro.pakage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Product;
import com.bravatro.pakage.R;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
	
	/**
	 * These statics are public and not final. They hold the two values intended for productType.
	 */
	public static String vipType = "vip", diamondType = "diamond";
	private Context context;
	private List<Product> products;
	private String selectedTag;
	private String productType;

	public ProductAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
	}
	
	public void setSelectedTag(String tag) {
		selectedTag = tag;
	}

	/**
	 * The recharge's product type (vipType or diamondType).
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductType() {
		return productType;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_product;
	}

	@Override
	protected void bindItem(BaseViewHolder holder, final int position) {
		Product product = products.get(position);
		holder.setTextOrHide(R.id.tv_tag, product.getTag());
		holder.setText(R.id.tv_name, product.getName());
		// The strike-through flag is OR'ed into the existing flags, so other paint flags are kept.
		// Repeating it on every bind has no further effect.
		TextView originalMoneyView = holder.getTextView(R.id.tv_original_money);
		originalMoneyView.setPaintFlags(originalMoneyView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Prices are shown as "¥" joined with whatever the amount getters return, for example an
		// amount of 30 shows as "¥30".
		holder.setText(R.id.tv_original_money, "¥" + product.getOriginal_amount() );
		holder.setText(R.id.tv_now_money, "¥" + product.getAmount() );
		// A row's selected state comes from its product's own flag.
		holder.setSelected(R.id.root_item, product.isIs_selected());
		holder.setItemClickListener(clickListener, position);
	}


	private ViewClickListener clickListener = new ViewClickListener() {
		
		@Override
		public void onViewClick(View view) {
			// the item position is stored as a tag keyed by the view id
			int position = (int) view.getTag(view.getId());
			selectProduct(position);
		}
	};

	private void selectProduct(int selectPosition) {
		// Tapping the already-selected product changes nothing and skips the redraw.
		if(products.get(selectPosition).isIs_selected())
			return;
		for(int i = 0; i < products.size(); i ++) {
			if(i == selectPosition) {
				products.get(i).setIs_selected(true);
			}else {
				products.get(i).setIs_selected(false);
			}
		}
		// A full refresh is used because both the previously selected row and the newly selected
		// row change.
		notifyDataSetChanged();
	}
	
	public Product getSelectedProduct() {
		// Returns the first flagged product, or null if none is flagged.
		for(int i = 0; i < products.size(); i ++) {
			if(products.get(i).isIs_selected())
				return products.get(i);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

}
