/*
 * Holds the scan screen's state: the category list passed in by navigation, the current Scan and
 * the translation languages fetched from ScanController. Choosing the text-translate scan type,
 * through setScan or selectCategory, starts a language request. Its callback stores a non-empty
 * result and tells the view whether to show the language list. Views read categories by index, and
 * the selected index is found by matching the Scan's type.
 */
package com.module.recognise;

import com.app.controller.AppController;
import com.app.controller.ScanController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LanguageListP;
import com.app.model.protocol.bean.Language;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描页面核心
 */
public class ScanPresenter extends BasePresenter {
    private ScanView view;
    private List<ScanCategoryItem> categories;
    private ScanController controller;
    private List<Language> languages;
    private Scan scan;

    public ScanPresenter(ScanView view) {
        this.view = view;
        categories = new ArrayList<>();
        languages=new ArrayList<>();
        controller = AppController.getScanController();
    }
    public void loadLanguages(){
        view.startRequestData();
        controller.requestLanguages(languageCallback);
    }
    public List<Language> getLanguages(){return languages;}
    private RequestDataCallback<LanguageListP> languageCallback = new RequestDataCallback<LanguageListP>(this) {

        /**
         * 回调方法
         *
         * @param data 实体类型
         */
        @Override
        public void dataCallback(LanguageListP data) {
           onLanguageListReceived(data);
        }
        public void onLanguageListReceived(LanguageListP listP){
            // The loading indicator is ended before the data check so it stops even when the
            // response is rejected.
            view.requestDataFinish();
            if (!ScanPresenter.this.checkCallbackData(listP, true)) {
                return;
            }
            // A null or empty list hides the language list.
            if(listP.getLanguages()!=null&&!listP.getLanguages().isEmpty()){
                languages=listP.getLanguages();
                onLanguageListReady(true);
            }else
                onLanguageListReady(false);
        }
    };
    public void loadCategories() {
        // A null result from the navigator leaves the current categories untouched; otherwise they
        // are fully replaced.
        List<ScanCategoryItem> passedCategories = AppController.getActivityNavigator().getValue("category", false);
        if (passedCategories!=null) {
            categories.clear();
            categories.addAll(passedCategories);
        }
    }
    /**
     * Returns the first category whose scan_type equals the Scan's type, or 0 when no Scan is set,
     * nothing matches or the list is empty.
     */
    public int getSelectedCategoryIndex(){
        if(scan!=null)
            for(int i=0;i<categories.size();i++){
                ScanCategoryItem categoryItem=categories.get(i);
                if(scan.getScanType().equals(categoryItem.getScan_type())){
                    return i;
                }
            }
        return 0;
    }
    public int getCategoryCount(){
        return categories.size();
    }

    @Override
    public IView getIView() {
        return view;
    }
    /**
     * Any out-of-range index, including -1, yields null instead of throwing.
     */
    public ScanCategoryItem getCategory(int index){
        try {
            return categories.get(index);
        }catch (Exception e){
            return null;
        }
    }

    public Scan getScan() {
        return scan;
    }

    public void setScan(Scan scan) {
        this.scan = scan;
        if(scan==null)
            return;
        // Languages are only requested for text translation and only while none are held yet.
        if(Scan.PATTERN_TEXT_TRANSLATE.equals(scan.getScanType())&&languages.isEmpty()){
            loadLanguages();
        }
    }
    public void onLanguageListReady(boolean ready){
        // With no languages held, a ready signal starts a new request and leaves visibility to
        // that request's callback.
        if(ready&&languages.isEmpty()){
            loadLanguages();
            return;
        }
        view.setLanguageListVisible(ready);
    }

    public void selectCategory(ScanCategoryItem categoryItem) {
        // Text translation starts a language request and at once signals ready; any other type
        // hides the list. The view is told of the change in both cases.
        if(Scan.PATTERN_TEXT_TRANSLATE.equals(categoryItem.getScan_type())){
            loadLanguages();
            onLanguageListReady(true);
        }else {
            onLanguageListReady(false);
        }
        view.onCategoryChanged();
    }
}
