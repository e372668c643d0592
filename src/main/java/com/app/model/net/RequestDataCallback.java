package com.app.model.net;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * Result of one request, delivered on the main thread. With a presenter attached, the base body
 * tells its view that the request has finished.
 */
public abstract class RequestDataCallback<T> {

    private BasePresenter presenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An override must call super for the attached view to get requestDataFinish. obj may be null.
     */
    public void dataCallback(T obj) {
        if (presenter != null) {
            IView view = presenter.getIView();
            if (view != null) {
                view.requestDataFinish();
            }
        }
    }
}
