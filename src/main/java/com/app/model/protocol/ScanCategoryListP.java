/*
 * Wraps a list of scan categories on top of BaseProtocol. The list stays null until setCategories
 * is called.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ScanCategoryItem;

import java.util.List;

public class ScanCategoryListP extends BaseProtocol {
    private List<ScanCategoryItem> categories;

    public List<ScanCategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<ScanCategoryItem> categories) {
        this.categories = categories;
    }
}
