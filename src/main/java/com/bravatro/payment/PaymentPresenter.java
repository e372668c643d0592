/*
 * Requests payment details for a product through the config controller and reports the outcome to
 * a PaymentResultListener. The callback first tells the listener the request has finished. Then,
 * if the base check accepts the response, it passes the response on when the error code is 0 or
 * shows the error reason as a toast. cancelRequest calls requestBase with null.
 */
package com.bravatro.payment;

import com.app.controller.AppController;
import com.app.controller.ConfigController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.presenter.BasePresenter;
import com.bravatro.listener.PaymentResultListener;

public class PaymentPresenter extends BasePresenter {
	
	private PaymentResultListener view;
	private ConfigController paymentController;

	public PaymentPresenter(PaymentResultListener view) {
		this.view = view;
		paymentController = AppController.getConfigController();
	}
	
	public void pay(String appType, String productType, String productCode) {
		paymentController.requestPaymentsWithId(appType,  productType, productCode, new RequestDataCallback<PaymentsP>(this) {
			@Override
			public void dataCallback(PaymentsP p) {
				onPaymentResult(p);
			}

			public void onPaymentResult(PaymentsP p) {
				// Called before the check, so the listener hears that the request ended whether or
				// not the response is accepted.
				view.requestDataFinish();
				if(PaymentPresenter.this.checkCallbackData(p, true)) {
					// error code 0 means the request succeeded
					if(p.getError_code() == 0) 
						view.onPaymentResult(p);
					else 
						view.showToast(p.getError_reason());
				}
			}
		});
	}

    @Override
    public IView getIView() {
        // The listener also serves as this presenter's IView.
        return view;
    }

	public void cancelRequest() {
		paymentController.requestBase(null);
	}
	
}
