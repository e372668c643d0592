/*
 * A frame layout that shows a bitmap under a crop overlay and returns the selected region as a new
 * bitmap. Construction reads the styled attributes into fields, then inflates the child layout and
 * passes those values to the overlay. Setting an image stores the bitmap, shows it in the image
 * view and notifies the overlay. Measuring requires a bitmap: it fits the bitmap into the offered
 * space while keeping its aspect ratio, and gives the overlay the rectangle the bitmap occupies.
 * Layout then pins the layout params to that measured size, and children are reached through an
 * id-keyed cache.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;

import com.app.util.MLog;
import com.view.crop.R;
import com.view.crop.edge.CropEdge;
import com.view.crop.utils.CropUtils;
import com.view.crop.utils.NewCropOverlayView;

import java.util.HashMap;
import java.util.Iterator;

public final class CropImageView2 extends FrameLayout {
    /**
     * Resource id of the image to show; 0 means none was given, and setImageResource ignores it.
     */
    private int imageResource;
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private int aspectRatioX;
    private int aspectRatioY;
    private int guidelines;
    private Rect cropRect;
    /**
     * Size computed by the last onMeasure, which onLayout copies into the layout params when both
     * values are positive.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Child views keyed by id, created lazily by findCachedView.
     */
    private HashMap viewCache;

    
    /**
     * Mask 6 sets both bits, so attrs becomes null and defStyleAttr becomes 0.
     */
    public CropImageView2(Context context) { this(context, null, 0, 6, null); }
    
    /**
     * Mask 4 keeps the given attrs and only defaults defStyleAttr to 0.
     */
    public CropImageView2(Context context, AttributeSet attributeSet) { this(context, attributeSet, 0, 4, null); }

    // Bits in defaultMask select the default value for attrs (2) and defStyleAttr (4)
    public CropImageView2(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CropImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Defaults are set before the attributes are read, so any attribute left out of XML keeps
        // these values.
        this.guidelines = 1;
        this.aspectRatioX = 1;
        this.aspectRatioY = 1;
        this.cropRect = new Rect();
        loadAttributes(context, attrs, 0);
        // Must follow loadAttributes, because initView loads imageResource and passes the
        // guideline and ratio fields to the overlay.
        initView();
    }

    public final void loadAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CropImageView, defStyleAttr, 0);
        Intrinsics.checkExpressionValueIsNotNull(typedArray, "ta");
        int indexCount = typedArray.getIndexCount();
        // Only attributes actually set are visited. Each position 0..indexCount-1 is mapped through
        // getIndex to its styleable index.
        Iterator iterator = SequencesKt.map(CollectionsKt.asSequence(new IntRange(0, indexCount - 1)), new IndexMapper(typedArray)).iterator();
        while (iterator.hasNext()) {
            int attrIndex = ((Number) iterator.next()).intValue();
            // Each index matches at most one branch, and continue skips the remaining checks.
            if (attrIndex == R.styleable.CropImageView_guidelines) {
                this.guidelines = typedArray.getInteger(attrIndex, 1); continue;
            }

            if (attrIndex == R.styleable.CropImageView_fixAspectRatio) {
                this.fixAspectRatio = typedArray.getBoolean(attrIndex, false); continue;
            }

            if (attrIndex == R.styleable.CropImageView_aspectRatioX) {
                this.aspectRatioX = typedArray.getInteger(attrIndex, 1); continue;
            }

            if (attrIndex == R.styleable.CropImageView_aspectRatioY) {
                this.aspectRatioY = typedArray.getInteger(attrIndex, 1); continue;
            }

            if (attrIndex != R.styleable.CropImageView_imageResource) {
                continue;
            }

            this.imageResource = typedArray.getResourceId(attrIndex, 0);
        }
        // All values are read before the TypedArray is recycled, because it must not be used
        // afterwards.
        typedArray.recycle();
    }

    public final void initView() {
        // Attaching the inflated layout to this view lets findCachedView find the image and
        // overlay children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.crop_image_view, this, true);
        this.setImageResource(this.imageResource);
        NewCropOverlayView newCropOverlayView = (NewCropOverlayView)this.findCachedView(R.id.overlay_view);
        if (newCropOverlayView != null) {
            newCropOverlayView.initAttributes(this.guidelines, this.fixAspectRatio, this.aspectRatioX, this.aspectRatioY);
        }
    }

    public final void setImageBitmap(Bitmap bmp) {
        Intrinsics.checkParameterIsNotNull(bmp, "bitmap");
        // The bitmap is stored first, because getCroppedImage and onMeasure read it from this
        // field.
        this.bitmap = bmp;
        ((ImageView)this.findCachedView(R.id.iv_image)).setImageBitmap(this.bitmap);
        ((NewCropOverlayView)this.findCachedView(R.id.overlay_view)).onImageChanged();
    }

    public final void setImageResource(int imageResource) {
        if (imageResource != 0) {
            // Fails if decoding returns null, since the not-null check throws.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imageResource);
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
            this.setImageBitmap(bitmap);
        }
    }

    /**
     * Throws if no bitmap was set. Crop bounds come from CropEdge's static members, which are in
     * view coordinates, not from the overlay instance.
     */
    public final Bitmap getCroppedImage() {
        Bitmap mBitmap = this.bitmap;
        if (mBitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
        }
        // The rectangle where the bitmap is drawn inside the image view, used to map view
        // coordinates back to bitmap pixels.
        Rect rect = CropUtils.getBitmapRect(mBitmap, (ImageView)this.findCachedView(R.id.iv_image));
        float scaleX = (float)mBitmap.getWidth() / rect.width();
        float scaleY = (float)mBitmap.getHeight() / rect.height();
        // Each edge is shifted by the drawn origin and then scaled. For example, with a 1000 px
        // bitmap drawn 500 px wide from left 20, a LEFT edge of 120 gives (120 - 20) * 2 = 200.
        return Bitmap.createBitmap(mBitmap, (int)((CropEdge.LEFT.getCoordinate() - rect.left) * scaleX), (int)((CropEdge.TOP.getCoordinate() - rect.top) * scaleY), (int)(CropEdge.getWidth() * scaleX), (int)(scaleY * CropEdge.getHeight()));
    }


    public final void setFixedAspectRatio(boolean setFixedAspect) {
        ((NewCropOverlayView)this.findCachedView(R.id.overlay_view)).setFixedAspectRatio(setFixedAspect);
    }

    public final void setGuidelines(int guidelines) {
        ((NewCropOverlayView)this.findCachedView(R.id.overlay_view)).setGuidelines(guidelines);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        MLog.d("CropDebug", "widthSize:"+widthSize+"heightSize:"+heightSize);
        int width, height;
        Bitmap bitmap = this.bitmap;
        if (this.bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBitmap");
        }
        // A height size of 0 is treated as room for the bitmap's full height.
        int intrinsicHeight = (heightSize == 0) ? bitmap.getHeight() : heightSize;
        // Infinity marks an axis on which the bitmap already fits, so the min-style comparison
        // below picks the axis that needs shrinking.
        double widthRatio = Double.POSITIVE_INFINITY;
        double heightRatio = Double.POSITIVE_INFINITY;
        if (widthSize < bitmap.getWidth()) {
            widthRatio = widthSize / (double)bitmap.getWidth();
        }
        if (intrinsicHeight < bitmap.getHeight()) {
            heightRatio = intrinsicHeight / (double)bitmap.getHeight();
        }
        if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            // The smaller ratio is applied to both axes. For a 1000x800 bitmap, width 500 and
            // height 0: intrinsicHeight is 800, widthRatio is 0.5 and heightRatio stays infinite,
            // so the size becomes 500x400.
            if (widthRatio <= heightRatio) {
                height = (int)(bitmap.getHeight() * widthRatio);
                width = widthSize;
            } else {
                width = (int)(bitmap.getWidth() * heightRatio);
                height = intrinsicHeight;
            }
        }

        this.measuredWidth = this.resolveSize(widthMode, widthSize, width);
        this.measuredHeight = this.resolveSize(heightMode, intrinsicHeight, height);
        ((NewCropOverlayView)this.findCachedView(R.id.overlay_view)).bitmapRect = CropUtils.calculateBitmapRect(bitmap.getWidth(), bitmap.getHeight(), this.measuredWidth, this.measuredHeight);
        this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.measuredWidth > 0 && this.measuredHeight > 0) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Writing the measured size back into the layout params makes the parent size this
            // view to the fitted image.
            layoutParams.width = this.measuredWidth;
            layoutParams.height = this.measuredHeight;
            this.setLayoutParams(layoutParams);
        }
    }

    // Picks the final size from the measure spec mode, the spec size and the desired size
    public final int resolveSize(int mode, int specSize, int desiredSize) {
        switch (mode) {
            // AT_MOST takes the desired size capped by the spec, EXACTLY forces the spec size, and
            // UNSPECIFIED keeps the desired size.
            case MeasureSpec.AT_MOST:
                return Math.min(desiredSize, specSize);
            case MeasureSpec.EXACTLY:
                return specSize;
        }
        return desiredSize;
    }

    public final void resetCropOverlay() {
        ((NewCropOverlayView)this.findCachedView(R.id.overlay_view)).resetCropOverlay();
    }

    public final void updateCropOverlay() {
        ((NewCropOverlayView)this.findCachedView(R.id.overlay_view)).updateCropOverlay();
    }

    /**
     * A missing id stores null, and the get returns null again, so the lookup repeats on every
     * call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View result = (View)this.viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }
}
