/*
 * Holds the Scan object the identification fragment attaches to every recognized bitmap, created
 * with scene 1 when the presenter is built, and returns the fragment as its IView.
 */
package com.dordabex.identification;

import com.app.iview.IView;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class IdentificationPresenter extends BasePresenter {

    private IdentificationView view;
    private Scan scan;
    private List<ScanCategoryItem> categories;


    public IdentificationPresenter(IdentificationView view) {
        this.view = view;
        scan = new Scan();
        scan.setScene(1);
        categories = new ArrayList<>();
    }

    @Override
    public IView getIView() {
        return view;
    }

    public Scan getScan() {
        return scan;
    }
}
