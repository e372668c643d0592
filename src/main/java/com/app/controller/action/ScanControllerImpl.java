/*
 * Builds the scan-history requests: listing categories and history, creating a scan from an
 * uploaded file, fetching and updating a result, listing languages and fetching share info. Every
 * request goes through HTTPCaller with a URL from RuntimeData, either as a GET with query
 * parameters or a POST with name-value pairs, and answers through the caller's callback. One
 * instance is created lazily and shared.
 */
package com.app.controller.action;

import android.text.TextUtils;

import com.app.controller.ScanController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LanguageListP;
import com.app.model.protocol.ScanCategoryListP;
import com.app.model.protocol.ScanHistoryListP;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.model.protocol.bean.Share;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class ScanControllerImpl implements ScanController {

    private static ScanControllerImpl instance;

    protected ScanControllerImpl() {

    }

    public static ScanControllerImpl getInstance() {
        if (instance == null) {
            instance = new ScanControllerImpl();
        }
        return instance;
    }

    @Override
    public void requestCategories(String from, RequestDataCallback<ScanCategoryListP> callback) {
        // from is appended unconditionally, unlike the optional query values in the other methods.
        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories/category") + "?from=" + from;
        HTTPCaller.Instance().get(ScanCategoryListP.class, url, callback);
    }

    @Override
    public void requestHistory(ScanCategoryItem scanCategoryItem,
                               ScanHistoryListP previousPage, RequestDataCallback<ScanHistoryListP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories");
        // A null category stops the request without invoking callback.
        if (scanCategoryItem == null) {
            MLog.e("scanCategoryItem==null 请求终止");
            return;
        }

        // The page follows previousPage, clamped to the last page. Current page 2 of 5 asks for 3,
        // and current 3 of 3 asks for 3 again. With no previous page, no history list or current
        // page 0, it starts at 1.
        int page = 1;
        if (previousPage != null && previousPage.getScan_histories() != null && previousPage.getCurrent_page() != 0) {
            page = previousPage.getCurrent_page() + 1;

            //确保当前页码正确，不会出现加1后出现大于最后一页的页码
            if (page >= previousPage.getTotal_page()) {
                page = previousPage.getTotal_page();
            }
        }
        url += ("?page=" + page);

        // scene is always sent; scan_type only when non-empty.
        url += ("&scene=" + scanCategoryItem.getScene());

        if (!TextUtils.isEmpty(scanCategoryItem.getScan_type())) {
            url += ("&scan_type=" + scanCategoryItem.getScan_type());
        }

        HTTPCaller.Instance().get(ScanHistoryListP.class, url, callback);
    }

    public void createScan(String fileOssUrl, int scene, String scanType, String languageType,
                           String translateLangFrom, String translateLangTo, RequestDataCallback<ScanResultListP> callback) {

        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories/create");

        // Each text field is sent only when non-empty, and a missing one is just logged. scene is
        // always sent as its decimal string, so 3 becomes "3".
        List<NameValuePair> parameters = new ArrayList<>();

        if (!TextUtils.isEmpty(fileOssUrl)) {
            parameters.add(new NameValuePair("file_oss_url", fileOssUrl));
        } else {
            MLog.i("pellin", "file_oss_url is null!");
        }

        if (!TextUtils.isEmpty(scanType)) {
            parameters.add(new NameValuePair("scan_type", scanType));
        } else {
            MLog.i("pellin", "scanType is null!");
        }

        if (!TextUtils.isEmpty(languageType)) {
            parameters.add(new NameValuePair("language_type", languageType));
        } else {
            MLog.i("pellin", "languageType is null!");
        }

        if (!TextUtils.isEmpty(translateLangFrom)) {
            parameters.add(new NameValuePair("translate_lang_from", translateLangFrom));
        } else {
            MLog.i("pellin", "translateLangFrom is null!");
        }

        if (!TextUtils.isEmpty(translateLangTo)) {
            parameters.add(new NameValuePair("translate_lang_to", translateLangTo));
        } else {
            MLog.i("pellin", "translateLangTo is null!");
        }

        MLog.i("pellin", "scene is " + scene);
        parameters.add(new NameValuePair("scene", String.valueOf(scene)));

        HTTPCaller.Instance().post(ScanResultListP.class, url, parameters,
                callback);
    }

    @Override
    public void requestScan(String fileOssUrl, Scan scan, RequestDataCallback<ScanResultListP> callback) {
        // A null Scan sends nothing and never invokes callback.
        if (scan != null) {
            createScan(fileOssUrl, scan.getScene(), scan.getScanType(), scan.getLanguageType(),
                    scan.getTranslateLangFrom(), scan.getTranslateLangTo(), callback);
        } else {
            MLog.i("pellin", "意料之外的错误，请求参数Scan对象为空");
        }
    }

    @Override
    public void requestScanResults(int id, RequestDataCallback<ScanResultListP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories/detail") + "?id=" + id;
        HTTPCaller.Instance().get(ScanResultListP.class, url, callback);
    }

    @Override
    public void requestLanguages(RequestDataCallback<LanguageListP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories/translate_languages");
        HTTPCaller.Instance().get(LanguageListP.class, url, callback);
    }

    @Override
    public void saveScanResult(int id, String content, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories/update");

        List<NameValuePair> parameters = new ArrayList<>();

        // id is always sent, but content only when non-empty, so an empty edit posts just the id.
        if (!TextUtils.isEmpty(content)) {
            parameters.add(new NameValuePair("content", content));
            MLog.i("pellin", "content is " + content);
        } else {
            MLog.i("pellin", "content is null!");
        }

        parameters.add(new NameValuePair("id", String.valueOf(id)));
        HTTPCaller.Instance().post(BaseProtocol.class, url, parameters,
                callback);
    }

    @Override
    public void requestShare(int id, String type, RequestDataCallback<Share> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/scan_histories/share_info") + "?id=" + id;

        // type is optional and added after the id query.
        if (!TextUtils.isEmpty(type)) {
            url += ("&type=" + type);
        }
        HTTPCaller.Instance().get(Share.class, url, callback);
    }
}
