/*
 * Lists payment channels as selectable rows, each showing an icon, a name, a background chosen by
 * isWeixin, and an optional bonus-diamond label. A tap marks that channel selected, clears the
 * flag on every other channel, redraws and notifies the registered listener. Callers read the
 * choice with getSelectedChannel. The selection lives in the PaymentChannel objects themselves, so
 * the caller's list is modified.
 */
package com.bravatro.pakage.adapter;

import android.text.TextUtils;
import android.view.View;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.presenter.ImagePresenter;
import com.bravatro.pakage.R;

import java.util.List;

public class PaymentChannelAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Held by reference, and the selection flags are written straight into these objects.
     */
    private List<PaymentChannel> channels;
    private OnChannelSelectedListener listener;
    private ImagePresenter imageLoader;


    public PaymentChannelAdapter(List<PaymentChannel> channels) {
        this.channels = channels;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_payment_channel;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        PaymentChannel channel = channels.get(position);
        imageLoader.displayImage(channel.getIcon_url(), holder.getView(R.id.iv_icon));
        holder.setBackgroundResource(R.id.ll_item, channel.isWeixin() ? R.drawable.selector_paychannel_weixin : R.drawable.selector_paychannel_alipay);
        holder.setText(R.id.tv_name, channel.getName());
        // The label text is computed twice, once for the text and once for the icon's visibility,
        // so the text and the icon hide together when the label is empty.
        holder.setTextOrHide(R.id.tv_diamond_top, getGiveDiamondText(channel));
        holder.setVisible(R.id.iv_diamond_top, !TextUtils.isEmpty(getGiveDiamondText(channel)));
        holder.setItemClickListener(clickListener, position);
    }

    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View view) {
            // the item position is stored as a tag keyed by the view id
            int position = (int) view.getTag(view.getId());
            selectChannel(position);
            // The listener is optional. It also fires when the tapped channel was already
            // selected, because selectChannel returns early without signalling anything.
            if(listener != null) {
                listener.onChannelSelected();
            }
        }
    };

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }
    /**
     * Returns "送" followed by the amount when the amount parses to a positive integer, and an
     * empty string otherwise. For example, "5" gives "送5", while "0" or an empty amount gives "".
     * A non-numeric amount makes Integer.parseInt throw NumberFormatException.
     */
    private String getGiveDiamondText(PaymentChannel channel) {
        if(channel == null)
            return "";
        String give_diamond = channel.getGive_diamond_amount();
        return !TextUtils.isEmpty(give_diamond) && Integer.parseInt(give_diamond) > 0 ? "送" + channel.getGive_diamond_amount() : "";
    }

    private void selectChannel(int selectPosition) {
        // Tapping the current selection changes nothing and skips the redraw.
        if(channels.get(selectPosition).isIs_selected())
            return;
        for(int i = 0; i < channels.size(); i ++) {
            if(i == selectPosition) {
                channels.get(i).setIs_selected(true);
            }else {
                channels.get(i).setIs_selected(false);
            }
        }
        // A full refresh is used because both the previously selected row and the newly selected
        // row change.
        notifyDataSetChanged();
    }

    public PaymentChannel getSelectedChannel() {

        // Returns the first flagged channel, or null if no channel is flagged.
        for(int i = 0; i < channels.size(); i ++) {
            if(channels.get(i).isIs_selected())
                return channels.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected();
    }


}
