/*
 * Wraps a TypedArray as a one-argument function that maps a position among the set attributes to
 * its styleable index, for sequence mapping.
 */
package com.view;

import android.content.res.TypedArray;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IndexMapper extends Lambda implements Function1 {
    final TypedArray array;

    @Override
    public Object invoke(Object obj) { return mapIndex(((Number) obj).intValue());}

    public final  int mapIndex(int position) { return array.getIndex(position);}


    IndexMapper(TypedArray array) { super(1); this.array = array;}

}
