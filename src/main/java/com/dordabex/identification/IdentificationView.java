package com.dordabex.identification;

import com.app.iview.BaseView;

/**
 * Marker view for the recognition screen; it adds nothing to BaseView.
 */
public interface IdentificationView extends BaseView {
}
