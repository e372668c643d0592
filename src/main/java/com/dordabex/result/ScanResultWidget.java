/*
 * Shows one scan's result in a layout chosen by its type and ties the copy, save, share and baike
 * actions to ScanResultPresenter. onCreateContent hands the ScanResultListP parameter to the
 * presenter and inflates one of four layouts, addViewAction registers click handlers for that
 * mode, and onAfterCreate fills the views. Those later methods read views that exist only in the
 * layout of the current mode, such as resultEdit in normal mode, so they rely on onCreateContent
 * having run.
 */
package com.dordabex.result;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenEditText;
import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.ScanResult;
import com.app.model.protocol.bean.Translate;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.module.history.R;
import com.dordabex.WeChatDialog;
import com.bravatro.pakage.clipboard.ClipboardUtil;

import java.util.List;

public class ScanResultWidget extends BaseWidget implements IScanResultView {

    /**
     * Created lazily by getPresenter; onCreateContent and the later hooks use this field directly.
     */
    private ScanResultPresenter presenter;
    private ImagePresenter imageLoader; //头像加载
    private AnsenImageView avatarView;
    private AnsenEditText resultEdit;
    private RecyclerView moreImgList;
    private RecyclerView resultList;
    private RecyclerView smartList;
    private AnsenTextView descText;
    private ResultListAdapter resultAdapter;
    private ResultImageAdapter moreImgAdapter;
    private ResultAdapter smartAdapter;
    /**
     * Created on the first non-table share and reused for later ones.
     */
    private WeChatDialog shareDialog;

    public ScanResultWidget(Context context) {
        super(context);
    }

    public ScanResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanResultWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Routes taps by view id; the check-all, check-more and description views all open the first
     * result's baike page.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if(R.id.tv_check_all == id){
                openBaike();
            }else if(R.id.tv_check_more == id){
                openBaike();
            }else if(R.id.tv_copy == id){
                //展示多个一起复制
                if(presenter.getScanData().isHaveList()){
                    copyAllResults();
                    showToast("扫图结果已复制");
                }else if(resultEdit == null || resultEdit.getText() == null){
                    showToast("结果不存在");
                }else{
                    //当前值
                    ClipboardUtil.copyText(resultEdit.getText().toString());
                    showToast("扫图结果已复制");
                }
            }else if(R.id.tv_save == id){
                // The save format follows the scan type: VAT invoice as a JSON array, text table
                // as a downloaded Excel file, normal text as the current edit box contents; other
                // types save nothing.
                if(presenter.getScanData().isVatInvoice()){
                    presenter.saveAsJson();
                }else if(presenter.getScanData().isTextTable()){
                    presenter.saveExcel();
                }else if(presenter.getScanData().isNormal() && resultEdit != null && resultEdit.getText() != null){
                    //正常保存
                    presenter.saveResult(resultEdit.getText().toString());
                }
            }else if(R.id.tv_share == id){
                share();
            }else if(R.id.tv_text_result == id){
                openBaike();
            }
        }
    };

    /**
     * Passes the channel picked in the share dialog to the presenter, which requests an export for
     * that type.
     */
    private WeChatDialog.ShareWayListener shareCallback = new WeChatDialog.ShareWayListener() {
        @Override
        public void onTypeSelected(String type) {
            MLog.i("jdoe","Share = "+type);
            presenter.shareByType(type);
        }
    };

    //复制所有结果
    private void copyAllResults() {
        List<ScanResult> results = presenter.getResults();
        StringBuilder sb = new StringBuilder();
        for (ScanResult result : results) {
            sb.append(result.getName())
                    .append(":")
                    .append(result.getValue())
                    .append("\n");
        }
        ClipboardUtil.copyText(sb.toString());
    }

    /**
     * Uses only the first result's baike URL; a null first entry returns with no message, while an
     * empty list or empty URL shows a toast.
     */
    private void openBaike() {
        if(!presenter.getResults().isEmpty()){
            ScanResult result = presenter.getResults().get(0);
            if(result == null){
                return;
            }
            if(TextUtils.isEmpty(result.getBaike_url())){
                showToast("暂无百科");
            }else{
                AppController.getAccountController().openUrl(result.getBaike_url(), true);
            }
        }else{
            showToast("暂无百科");
        }
    }

    /**
     * Text-table scans export straight as excel with no dialog; other scans show the share dialog,
     * built once with shareCallback attached.
     */
    private void share() {
        //Excel分享
        if(presenter.getScanData().isTextTable()){
            presenter.shareByType("excel");
        }else{
            if(shareDialog == null){
                shareDialog = new WeChatDialog(getContext());
                shareDialog.setListener(this.shareCallback);
            }
            shareDialog.show();
        }
    }
    @Override
    protected void onCreateContent() {
        // The widget parameter is cast to ScanResultListP; a null one, or one with no result list,
        // finishes the widget before any layout is loaded.
        ScanResultListP scanData = (ScanResultListP) getParam();
        imageLoader = new ImagePresenter();
        MLog.i("jdoe","listp :" + (scanData == null));
        if(scanData == null || scanData.getResults() == null){
            finish();
            return;
        }
        // Both must be set before the layout choice and later hooks, which read scan data and
        // results from the presenter; setResults also fetches the scan controller used by save and
        // share.
        presenter.setScanData(scanData);
        presenter.setResults(scanData.getResults());

        // Modes are checked in this order, so a scan flagged both more-images and list gets the
        // image layout; with no flag set, no layout is loaded.
        if(scanData.isHaveMore()){
            loadLayout(R.layout.widget_scan_result_img);
            moreImgList = findViewById(R.id.rv_more_img);
            //相关百科文字描述，可滚动
            descText = findViewById(R.id.tv_text_result);
            // Scrolling movement lets a long description scroll inside the text view.
            descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }else if(scanData.isHaveList()){
            loadLayout(R.layout.widget_scan_result_list);
            resultList = findViewById(R.id.rv_result_list);
        }else if(scanData.isNormal()){
            loadLayout(R.layout.widget_scan_result_text);
            resultEdit = findViewById(R.id.edt_text_result);
        }else if(scanData.isScoreList()){
            loadLayout(R.layout.widget_scan_result_smart);
            smartList = findViewById(R.id.rv_smart);
        }
        // Found in whichever layout was loaded; onAfterCreate shows the scan image in it.
        avatarView = findViewById(R.id.iv_avatar);
    }

    @Override
    protected void addViewAction() {
        // Handlers are registered only for the views of the current mode; score-list scans get
        // none.
        if(presenter.getScanData().isHaveMore()){
            setViewOnClick(R.id.tv_check_all,clickListener);
            setViewOnClick(R.id.tv_check_more,clickListener);
            setViewOnClick(R.id.tv_text_result,clickListener);
            setViewOnClick(R.id.acl_more_img_container,clickListener);
        }else if(presenter.getScanData().isNormal()){
            // Losing focus hides the soft keyboard so it does not stay open after editing the
            // result.
            resultEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboard(resultEdit);
                    }
                }
            });
            setViewOnClick(R.id.tv_copy,clickListener);
            setViewOnClick(R.id.tv_save,clickListener);
            setViewOnClick(R.id.tv_share,clickListener);
        }else if(presenter.getScanData().isHaveList()){
            setViewOnClick(R.id.tv_copy,clickListener);
            setViewOnClick(R.id.tv_save,clickListener);
            setViewOnClick(R.id.tv_share,clickListener);
        }
    }

    /**
     * Fills the views for the current mode: normal scans fill resultEdit by text sub-type,
     * more-images scans build the image strip, list scans build the result list and score-list
     * scans the score list.
     */
    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        imageLoader.displayImage(presenter.getScanData().getImage_url(),avatarView);
        if(presenter.getScanData().isNormal()){
            setTitle();
            //图片文字、手写、普通文字识别都可以获取Words
            if(presenter.getScanData().isTextImage() || presenter.getScanData().isTextHand() || presenter.getScanData().isTextNormal()){
                showWords();
            }else if(presenter.getScanData().isTextQRcode()){
                //二维码识别结果
                showQrCodeText();
            }else if (presenter.getScanData().isTextTranslate()) {
                showTranslation();
                //Table识别
            }else if(presenter.getScanData().isTextTable()){
                showTextTableHints();
            }
        }else if(presenter.getScanData().isHaveMore()){
            //扫图，展示多个horizontal
            initMoreImages();
        }else if(presenter.getScanData().isHaveList()){
            //银行卡识别没有保存按钮
            initResultList(!presenter.getScanData().isTextBankcard());
            // Bank cards get a false tip flag for the list and lose the save button.
            if(presenter.getScanData().isTextBankcard()) {
                hideSaveButton();
            }
        }else if(presenter.getScanData().isScoreList()){
            initSmartList();
        }
    }

    /**
     * HIDE_NOT_ALWAYS keeps the keyboard up if the user forced it open explicitly.
     */
    public void hideKeyboard(AnsenEditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //设置title,展示type
    private void setTitle() {
        // Title is the scan type text followed by a fixed suffix.
        setText(R.id.tv_title, presenter.getScanData().getScan_type_text() + "扫描结果");
    }

    //没有保存按钮
    private void hideSaveButton() {
        setVisibility(R.id.tv_save, GONE);
    }

    //表格识别只展示提示
    private void showTextTableHints(){
        // Tables are saved and shared as Excel, so the copy button, title and text box are hidden
        // and only the tip shows.
        setVisibility(R.id.tv_copy,GONE);
        setVisibility(R.id.tv_title,GONE);
        setVisibility(R.id.tv_tip,VISIBLE);
        setVisibility(R.id.edt_text_result,GONE);
    }

    //初始化列表
    private void initSmartList() {
        // Looks up rv_smart again, the same id stored in onCreateContent; item changes and moves
        // animate over 300 ms.
        smartList = findViewById(R.id.rv_smart);
        smartList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        smartAdapter = new ResultAdapter(presenter);
        smartList.setAdapter(smartAdapter);
        smartList.getItemAnimator().setChangeDuration(300);
        smartList.getItemAnimator().setMoveDuration(300);
        smartAdapter.notifyDataSetChanged();
    }

    private void initResultList(boolean isNeedTip) {
        // Item animations are switched off; isNeedTip goes to the adapter unchanged.
        resultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        resultList.setItemAnimator(null);
        resultAdapter = new ResultListAdapter(presenter, isNeedTip);
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
    }


    //扫描二维码，隐藏保存按钮
    private void showQrCodeText() {
        // The QR text becomes non-editable and the save button is hidden; only the first result's
        // text is shown, or a placeholder if there are none.
        disableEdit();
        setVisibility(R.id.tv_save, GONE);
        if (presenter.getResults().isEmpty()) {
            setText(resultEdit, "暂无结果");
        } else {
            ScanResult result = presenter.getResults().get(0);
            setText(resultEdit, result.getText());
        }
    }

    //翻译部分
    private void showTranslation() {
        if (presenter.getResults().isEmpty()) {
            setText(resultEdit, "暂无结果");
        } else {
            List<ScanResult> results = presenter.getResults();
            ScanResult result = results.get(0);
            // Segmented translations take priority; without them the single translate_dst text of
            // the first result is shown.
            List<Translate> translations = result.getContent();
            //有分段翻译内容
            if (translations != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < translations.size(); i++) {
                    // Each segment is indented two spaces and segments are separated by newlines
                    // with none at the end, e.g. X and Y give two spaces, X, a newline, two
                    // spaces, Y.
                    sb.append("  ");
                    sb.append(translations.get(i).getDst());
                    if (i != translations.size() - 1) {
                        sb.append("\n");
                    }
                }
                setText(resultEdit, sb.toString());
            } else {
                //显示result Translate Message
                setText(resultEdit, result.getTranslate_dst());
            }
        }
    }

    //扫描图片
    public void initMoreImages() {
        // Name and description come from the first result; an empty result list leaves both unset.
        if (presenter.getResults().isEmpty()) {
            return;
        }
        ScanResult result = presenter.getResults().get(0);
        setText(R.id.tv_name, result.getName());
        setText(descText, result.getBaike_description());
        //没有带百科图片的结果时隐藏
        if (presenter.getFilteredCount() <= 0) {
            // With no result carrying a baike image, the strip's container is hidden and no
            // adapter is attached.
            setVisibility(R.id.acl_more_img_container, GONE);
            return;
        } else {
            setVisibility(R.id.acl_more_img_container, VISIBLE);
        }

        // Horizontal strip with animations off; the adapter is given the presenter.
        moreImgList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        moreImgList.setItemAnimator(null);
        moreImgAdapter = new ResultImageAdapter(presenter);
        moreImgList.setAdapter(moreImgAdapter);
        moreImgAdapter.notifyDataSetChanged();
    }

    public void showWords(){
        // Joins every result's words with newlines and no trailing one, e.g. three results give
        // w1\nw2\nw3; an empty list shows a placeholder.
        if (presenter.getResults().isEmpty()) {
            setText(resultEdit, "暂无结果");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < presenter.getResults().size(); i++) {
                sb.append(presenter.getResults().get(i).getWords());
                if (i != presenter.getResults().size() - 1) {
                    sb.append("\n");
                }
            }
            resultEdit.setText(sb.toString());
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    public ScanResultPresenter getPresenter() {
        // Creates the presenter on first use with this widget as its view and returns the same
        // instance afterwards.
        if (presenter == null) {
            presenter = new ScanResultPresenter(this);
        }
        return presenter;
    }

    public void disableEdit() {
        // Disabling plus TYPE_NULL keeps the keyboard from editing the text; without an edit box
        // nothing happens.
        if (resultEdit != null) {
            resultEdit.setEnabled(false);
            resultEdit.setInputType(InputType.TYPE_NULL);
        }
    }
}
