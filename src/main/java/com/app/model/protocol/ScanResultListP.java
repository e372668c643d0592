/*
 * Holds one scan record: its type, image, log id, timestamps, scene, free count and result
 * entries. It classifies the record by comparing scan_type with the PATTERN_ constants in Scan.
 * The group predicates sort types into display buckets, while the single-type predicates each test
 * one constant. Every comparison is written constant.equals(scan_type), so a null scan_type gives
 * false instead of throwing. The groupings repeat those in Scan, so changing one set without the
 * other makes the two classes disagree.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanResult;

import java.util.List;

public class ScanResultListP extends BaseProtocol {
    private int id;
    private int user_id;
    private String scan_type;
    private String image_url;
    private String log_id;
    private String created_at_text;
    /**
     * created_at is a number and created_at_text a string; this class does no conversion between
     * them, and each is set on its own.
     */
    private long created_at;
    private String scan_type_text;
    /**
     * scene is read only by isScoreList, which checks it for the value 1.
     */
    private int scene;
    private List<ScanResult> results;
    private int free_num;


    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getScan_type_text() {
        return scan_type_text;
    }

    public void setScan_type_text(String scan_type_text) {
        this.scan_type_text = scan_type_text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getScan_type() {
        return scan_type;
    }

    /**
     * 普通类型的结果 Text
     */
    public boolean isNormal() {
        // True for six of the eight text/ types. For example, "text/table" gives true here, while
        // "text/vat_invoice" gives false here and true in isHaveList.
        return Scan.PATTERN_TEXT_TABLET.equals(scan_type) || Scan.PATTERN_TEXT_NORMAL.equals(scan_type) || Scan.PATTERN_TEXT_IMAGE.equals(scan_type) || Scan.PATTERN_TEXT_QRCODE.equals(scan_type) || Scan.PATTERN_TEXT_HAND.equals(scan_type) || Scan.PATTERN_TEXT_TRANSLATE.equals(scan_type);
    }

    /**
     * 列表类型结果 Text
     */
    public boolean isHaveList() {
        // Covers the two text/ types not in isNormal, so every text/ type falls into exactly one
        // of the two groups.
        return Scan.PATTERN_TEXT_VATINVOICE.equals(scan_type) || Scan.PATTERN_TEXT_BANKCARD.equals(scan_type);
    }

    /**
     * 是否有更多结果
     */
    public boolean isHaveMore() {
        // The three image/ types other than "image/fruit"; fruit is handled by isScoreList
        // instead.
        return Scan.PATTERN_IMAGE_NORMAL.equals(scan_type) || Scan.PATTERN_IMAGE_ANIMAL.equals(scan_type) || Scan.PATTERN_IMAGE_PLANT.equals(scan_type);
    }

    /**
     * 展示评分列表
     */
    public boolean isScoreList() {
        // Also true whenever scene is 1, whatever the type. For example, scene 1 with
        // "text/normal" makes both isNormal and this method true, so more than one group predicate
        // can hold at once.
        return Scan.PATTERN_IMAGE_FRUIT.equals(scan_type) || scene == 1;
    }


    public boolean isImageNormal() {
        return Scan.PATTERN_IMAGE_NORMAL.equals(scan_type);
    }

    public boolean isImageAnimal() {
        return Scan.PATTERN_IMAGE_ANIMAL.equals(scan_type);
    }

    public boolean isImagePlant() {
        return Scan.PATTERN_IMAGE_PLANT.equals(scan_type);
    }

    public boolean isImageFruit() {
        return Scan.PATTERN_IMAGE_FRUIT.equals(scan_type);
    }

    public boolean isTextNormal() {
        return Scan.PATTERN_TEXT_NORMAL.equals(scan_type);
    }

    public boolean isTextImage() {
        return Scan.PATTERN_TEXT_IMAGE.equals(scan_type);
    }

    public boolean isTextHand() {
        return Scan.PATTERN_TEXT_HAND.equals(scan_type);
    }

    public boolean isTextBankcard() {
        return Scan.PATTERN_TEXT_BANKCARD.equals(scan_type);
    }

    public boolean isTextQRcode() {
        return Scan.PATTERN_TEXT_QRCODE.equals(scan_type);
    }

    public boolean isTextTranslate() {
        return Scan.PATTERN_TEXT_TRANSLATE.equals(scan_type);
    }

    public boolean isTextTable() {
        return Scan.PATTERN_TEXT_TABLET.equals(scan_type);
    }

    public boolean isVatInvoice() {
        return Scan.PATTERN_TEXT_VATINVOICE.equals(scan_type);
    }

    public void setScan_type(String scan_type) {
        this.scan_type = scan_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns the stored list as is, which is null until setResults is called.
     */
    public List<ScanResult> getResults() {
        return results;
    }

    public void setResults(List<ScanResult> results) {
        this.results = results;
    }
}
