package com.app.model.protocol;

import com.app.model.protocol.bean.ScanHistory;

import java.util.List;

/**
 * Response holding the user's scan history entries.
 */
public class ScanHistoryListP extends BaseProtocol {
   private List<ScanHistory> scan_histories;

    public List<ScanHistory> getScan_histories() {
        return scan_histories;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setScan_histories(List<ScanHistory> scan_histories) {
        this.scan_histories = scan_histories;
    }

    /**
     * True once the current page is the last one (or no page was loaded yet with total 0).
     */
    public boolean isLastPaged() {
        return getCurrent_page() >= getTotal_page();
    }
}
