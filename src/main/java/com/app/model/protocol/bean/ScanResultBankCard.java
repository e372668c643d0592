/*
 * Result entry for bank card scans. It overrides ScanResult's bank card accessors with fields of
 * its own, so each getter returns what the matching setter last stored, or null or 0 before that.
 */
package com.app.model.protocol.bean;

public class ScanResultBankCard extends ScanResult {
    private String bank_card_number;
    /**
     * The numeric type and bank_card_type_text are stored separately; this class does no mapping
     * between them.
     */
    private int bank_card_type;
    private String valid_date;
    private String bank_card_type_text;
    private String bank_name;

    @Override
    public String getBank_card_number() {
        return bank_card_number;
    }

    @Override
    public void setBank_card_number(String bank_card_number) {
        this.bank_card_number = bank_card_number;
    }

    @Override
    public String getValid_date() {
        return valid_date;
    }

    @Override
    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    @Override
    public int getBank_card_type() {
        return bank_card_type;
    }

    @Override
    public String getBank_card_type_text() {
        return bank_card_type_text;
    }

    @Override
    public void setBank_card_type_text(String bank_card_type_text) {
        this.bank_card_type_text = bank_card_type_text;
    }

    @Override
    public void setBank_card_type(int bank_card_type) {
        this.bank_card_type = bank_card_type;
    }

    @Override
    public String getBank_name() {
        return this.bank_name;
    }

    @Override
    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
