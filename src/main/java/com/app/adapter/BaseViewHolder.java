package com.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;

/**
 * 通用ViewHolder；点击监听把条目位置存在view.setTag(view.getId(), position)
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * One presenter shared by all holders.
     */
    private static final ImagePresenter IMAGE_PRESENTER = new ImagePresenter();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The return type is inferred from the caller, and a mismatched type throws
     * ClassCastException. Null when the id is absent.
     */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView findImageView(int id) {
        return getView(id);
    }

    public void setText(int id, String text) {
        TextView view = getTextView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * 有内容时显示，否则隐藏
     */
    public void setTextOrHide(int id, String text) {
        TextView view = getTextView(id);
        if (view != null) {
            view.setText(text);
            // The text is set either way. Null or empty text hides the view with GONE.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 右侧文字，同setTextOrHide
     */
    public void setRightText(int id, String text) {
        setTextOrHide(id, text);
    }

    public void setTextColor(int id, int color) {
        TextView view = getTextView(id);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisible(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(int id, boolean selected) {
        View view = getView(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setBackgroundResource(int id, int res) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }

    public void loadImage(int id, String url, int placeholder) {
        // A missing id passes a null view to the presenter unchanged.
        IMAGE_PRESENTER.load(url, findImageView(id), placeholder);
    }

    public void displayImage(int id, String url, int placeholder) {
        loadImage(id, url, placeholder);
    }

    /**
     * 给条目里的view设置点击，位置存在tag(view id)里
     */
    public void setOnClickListener(int id, View.OnClickListener listener, int position) {
        View view = getView(id);
        if (view != null) {
            // The key is the view's own id. For example, setOnClickListener(R.id.btn, l, 3) makes
            // btn.getTag(R.id.btn) return 3. Call this again on each bind, because holders are
            // reused.
            view.setTag(id, position);
            view.setOnClickListener(listener);
        }
    }

    /**
     * 整个条目的点击，位置存在itemView的tag(itemView id)里
     */
    public void setClickListener(View.OnClickListener listener, int position) {
        // An itemView without an id gets no position tag, only the listener.
        if (itemView.getId() != View.NO_ID) {
            itemView.setTag(itemView.getId(), position);
        }
        itemView.setOnClickListener(listener);
    }

    public void setItemClickListener(View.OnClickListener listener, int position) {
        setClickListener(listener, position);
    }
}
