/*
 * Callbacks the crop presenter uses to close, prompt and show progress.
 */
package com.module.cropimage;

import com.app.iview.IView;

public interface CropImageContract extends IView {

    void close();

    void showVipDialog(int freeNums);
    void showScanTip(boolean isShow, String text);
}
