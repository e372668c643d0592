/*
 * Marker interface for the identification screen; it adds nothing to IView.
 */
package com.dordabex.identification;

import com.app.iview.IView;

public interface IdentificationView extends IView {
}
