/*
 * Binds each AppMenu in PersonPresenter's list to a row and routes row clicks. The item count and
 * the items are read live from the presenter, so the rows change when the presenter refills its
 * list and refreshMenus calls notifyDataSetChanged. Each row stores its bound menu as a view tag
 * keyed by R.id.tv_title, and the click listener reads it back.
 */
package com.dordabex.identification;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.controller.AppController;
import com.app.model.protocol.bean.AppMenu;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.module.person.R;

public class PersonMenuAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private PersonPresenter presenter;
    private ImagePresenter imagePresenter;

    public PersonMenuAdapter(PersonPresenter presenter) {
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(-1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_personal_menu;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        AppMenu menu = presenter.getMenu(position);
        // getMenu returns null for a position outside the list, and the row is then left as it was
        // bound before.
        if (menu == null) {
            return;
        }
        // Each icon is shown only when its URL is non-empty; hiding it otherwise keeps a recycled
        // row from showing the previous menu's icon.
        if ((!TextUtils.isEmpty(menu.getIcon_url()))) {
            holder.setVisibility(R.id.iv_icon, View.VISIBLE);
            imagePresenter.load(menu.getIcon_url(), holder.findImageView(R.id.iv_icon));
        } else {
            holder.setVisibility(R.id.iv_icon, View.GONE);
        }

        if ((!TextUtils.isEmpty(menu.getRight_icon_url()))) {
            holder.setVisibility(R.id.iv_icon_right, View.VISIBLE);
            imagePresenter.load(menu.getRight_icon_url(), holder.findImageView(R.id.iv_icon_right));
        } else {
            holder.setVisibility(R.id.iv_icon_right, View.GONE);
        }

        holder.setRightText(R.id.tv_right, menu.getRight_content());
        // The color string must be one Color.parseColor accepts, such as "#FF0000".
        if ((!TextUtils.isEmpty(menu.getRight_color()))) {
            holder.setTextColor(R.id.tv_right,Color.parseColor(menu.getRight_color()));
        }
        // Stores the menu on the item view so that the listener, created once per holder, reads
        // the menu currently bound rather than one from creation time.
        holder.itemView.setTag(R.id.tv_title, menu);
        holder.setText(R.id.tv_title, menu.getTitle());
        // Hides the divider on the last row only; with 5 menus, positions 0 to 3 show it and
        // position 4 hides it.
        holder.setVisible(R.id.view_line_split, position != getItemCount() - 1);
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        // One listener per holder, reused each time the holder is rebound.
        viewHolder.itemView.setOnClickListener(new MenuClickListener(viewHolder));
    }

    @Override
    public int getItemCount() {
        return presenter.getMenus().size();
    }

    class MenuClickListener implements View.OnClickListener {

        private BaseViewHolder holder;

        public MenuClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            AppMenu menu = (AppMenu) holder.itemView.getTag(R.id.tv_title);
            MLog.e("menutag","appmenu"+menu);
                if (!TextUtils.isEmpty(menu.getUrl())){
                    if(menu.getUrl().startsWith("app://users/logout")){
                        presenter.confirmLogout();
                    }else{
                        AppController.getAccountController().openUrl(menu.getUrl(), true);
                    }
                }else{
                    if(!TextUtils.isEmpty(menu.getTip())){
                        presenter.getIView().showToast(menu.getTip());
                    }
                }

        }
    }

}
