package com.bravatro.listener;

import com.app.iview.IView;
import com.app.model.protocol.PaymentsP;

/**
 * The view told the answer of a payment order request.
 */
public interface PaymentResultListener extends IView {

    /**
     * Called when the order request answers, with that answer as p.
     */
    void onPaymentResult(PaymentsP p);
}
