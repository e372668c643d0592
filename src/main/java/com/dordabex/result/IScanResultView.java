/*
 * Declares nothing of its own; the presenter calls only inherited IView methods such as showToast.
 */
package com.dordabex.result;

import com.app.iview.IView;

public interface IScanResultView extends IView {
}
