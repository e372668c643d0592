/*
 * Matches scan results whose baike image URL is null or empty, so ScanResultPresenter can drop
 * them with removeIf.
 */
package com.dordabex.result;

import android.text.TextUtils;

import com.app.model.protocol.bean.ScanResult;

import java.util.function.Predicate;

final class BaikeImageEmptyPredicate<T> implements Predicate {
        public static final BaikeImageEmptyPredicate<Object> instance = new BaikeImageEmptyPredicate<Object>();

        public final boolean isBaikeImageEmpty(ScanResult it) {
            return TextUtils.isEmpty(it.getBaike_image_url());
        }

    @Override
    public boolean test(Object o) {
            // Casts first, so a non-ScanResult argument throws ClassCastException.
            return isBaikeImageEmpty((ScanResult) o);
    }
}
