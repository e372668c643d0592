package com.view.crop.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.view.crop.edge.CropEdge;

/**
 * 盖在图片上的裁剪框：拖动边/角改变大小，拖动框内移动位置，框外区域变暗。
 * 框的位置保存在CropEdge中（视图坐标），bitmapRect是图片的显示区域，由CropImageView2在测量时设置。
 */
public class NewCropOverlayView extends View {
    private static final int GUIDELINES_OFF = 0;
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;

    /**
     * While this is null nothing is drawn and touches are refused.
     */
    public Rect bitmapRect;
    /**
     * Null means the window has not been placed for the current image. It also serves as the value
     * onLayout compares against.
     */
    private Rect initRect;  //裁剪框初始化时使用的图片区域
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint surroundPaint = new Paint();
    /**
     * These sizes are converted from dp to pixels once, at construction.
     */
    private final float touchRadius;
    private final float cornerLength;
    private final float cornerThickness;
    private final float minSize;

    private boolean leftPressed, topPressed, rightPressed, bottomPressed;
    private boolean movePressed;
    private float lastX, lastY;

    public NewCropOverlayView(Context context) {
        this(context, null);
    }

    public NewCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = dp(24);
        cornerLength = dp(20);
        cornerThickness = dp(3);
        minSize = dp(40);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(1);
        guidelinePaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(cornerThickness);
        cornerPaint.setColor(Color.WHITE);
        surroundPaint.setColor(0xB0000000);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Does not re-place the window or redraw. The values take effect at the next initCropWindow or
     * draw.
     */
    public void initAttributes(int guidelines, boolean fixAspectRatio, int aspectX, int aspectY) {
        this.guidelines = guidelines;
        this.fixAspectRatio = fixAspectRatio;
        // Non-positive parts fall back to 1, so the ratio division never divides by zero.
        this.aspectRatioX = aspectX > 0 ? aspectX : 1;
        this.aspectRatioY = aspectY > 0 ? aspectY : 1;
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        postInvalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        // The current window may not match the new mode, so it is placed again from scratch.
        resetCropOverlay();
    }

    /**
     * 换了图片，下次布局时按新的图片区域重新放置裁剪框
     */
    public void onImageChanged() {
        // Clearing this makes the equals check in onLayout fail, so the next layout re-places the
        // window.
        initRect = null;
        requestLayout();
        invalidate();
    }

    /**
     * 裁剪框恢复为初始位置（可在非UI线程调用）
     */
    public void resetCropOverlay() {
        if (bitmapRect != null) {
            initCropWindow(bitmapRect);
        }
        postInvalidate();
    }

    /**
     * 保持当前裁剪框，只把它限制在图片区域内并重绘（可在非UI线程调用）
     */
    public void updateCropOverlay() {
        if (bitmapRect != null) {
            if (initRect == null) {
                initCropWindow(bitmapRect);
            } else {
                clampToBitmap();
            }
        }
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The window is placed again only when the image area differs from the one it was placed
        // for. A relayout with the same area keeps the window the user has dragged.
        if (bitmapRect != null && !bitmapRect.equals(initRect)) {
            initCropWindow(bitmapRect);
        }
    }

    private void initCropWindow(Rect rect) {
        // A copy, so a later in-place change to bitmapRect still differs from it in equals.
        initRect = new Rect(rect);
        if (fixAspectRatio) {
            // 按比例取图片区域内最大的框，居中
            float ratio = (float) aspectRatioX / aspectRatioY;
            float width = rect.width();
            float height = width / ratio;
            if (height > rect.height()) {
                height = rect.height();
                width = height * ratio;
            }
            CropEdge.LEFT.setCoordinate(rect.exactCenterX() - width / 2);
            CropEdge.TOP.setCoordinate(rect.exactCenterY() - height / 2);
            CropEdge.RIGHT.setCoordinate(rect.exactCenterX() + width / 2);
            CropEdge.BOTTOM.setCoordinate(rect.exactCenterY() + height / 2);
        } else {
            // 四周各留10%
            float horizontal = rect.width() * 0.1f;
            float vertical = rect.height() * 0.1f;
            CropEdge.LEFT.setCoordinate(rect.left + horizontal);
            CropEdge.TOP.setCoordinate(rect.top + vertical);
            CropEdge.RIGHT.setCoordinate(rect.right - horizontal);
            CropEdge.BOTTOM.setCoordinate(rect.bottom - vertical);
        }
    }

    private void clampToBitmap() {
        CropEdge.LEFT.setCoordinate(Math.max(bitmapRect.left, CropEdge.LEFT.getCoordinate()));
        CropEdge.TOP.setCoordinate(Math.max(bitmapRect.top, CropEdge.TOP.getCoordinate()));
        CropEdge.RIGHT.setCoordinate(Math.min(bitmapRect.right, CropEdge.RIGHT.getCoordinate()));
        CropEdge.BOTTOM.setCoordinate(Math.min(bitmapRect.bottom, CropEdge.BOTTOM.getCoordinate()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the window has been placed for this image.
        if (bitmapRect == null || initRect == null) return;
        float l = CropEdge.LEFT.getCoordinate();
        float t = CropEdge.TOP.getCoordinate();
        float r = CropEdge.RIGHT.getCoordinate();
        float b = CropEdge.BOTTOM.getCoordinate();
        // 框外变暗
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, surroundPaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, surroundPaint);
        canvas.drawRect(bitmapRect.left, t, l, b, surroundPaint);
        canvas.drawRect(r, t, bitmapRect.right, b, surroundPaint);
        // 九宫格辅助线
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && isPressed())) {
            float w = (r - l) / 3;
            float h = (b - t) / 3;
            canvas.drawLine(l + w, t, l + w, b, guidelinePaint);
            canvas.drawLine(r - w, t, r - w, b, guidelinePaint);
            canvas.drawLine(l, t + h, r, t + h, guidelinePaint);
            canvas.drawLine(l, b - h, r, b - h, guidelinePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);
        // 四个角
        float o = cornerThickness / 2;
        canvas.drawLine(l - o, t - o, l - o, t + cornerLength, cornerPaint);
        canvas.drawLine(l - o, t - o, l + cornerLength, t - o, cornerPaint);
        canvas.drawLine(r + o, t - o, r + o, t + cornerLength, cornerPaint);
        canvas.drawLine(r + o, t - o, r - cornerLength, t - o, cornerPaint);
        canvas.drawLine(l - o, b + o, l - o, b - cornerLength, cornerPaint);
        canvas.drawLine(l - o, b + o, l + cornerLength, b + o, cornerPaint);
        canvas.drawLine(r + o, b + o, r + o, b - cornerLength, cornerPaint);
        canvas.drawLine(r + o, b + o, r - cornerLength, b + o, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmapRect == null || initRect == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPressed(x, y);
                // A press away from every edge and outside the box is declined, so the rest of
                // this gesture goes to other views.
                if (!movePressed && !leftPressed && !topPressed && !rightPressed && !bottomPressed) {
                    return false;
                }
                // This keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The pressed state is what shows the ON_TOUCH guidelines in onDraw.
                setPressed(true);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The mode is fixed at ACTION_DOWN for the whole gesture. Moving uses deltas,
                // while resizing uses the absolute finger position.
                if (movePressed) {
                    moveWindow(x - lastX, y - lastY);
                } else {
                    resizeWindow(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                leftPressed = topPressed = rightPressed = bottomPressed = movePressed = false;
                setPressed(false);
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * 判断按下的是哪条边（角即两条边），都不是而在框内则为移动整个框
     */
    private void onPressed(float x, float y) {
        float l = CropEdge.LEFT.getCoordinate();
        float t = CropEdge.TOP.getCoordinate();
        float r = CropEdge.RIGHT.getCoordinate();
        float b = CropEdge.BOTTOM.getCoordinate();
        // The hit band reaches touchRadius beyond the box, so a press just outside a corner still
        // catches both edges.
        boolean inVertical = y > t - touchRadius && y < b + touchRadius;
        boolean inHorizontal = x > l - touchRadius && x < r + touchRadius;
        // When both side edges are within reach, as in a narrow box, the nearer one wins and a tie
        // goes to left. Top and bottom follow the same rule. A corner sets one flag on each axis.
        leftPressed = inVertical && Math.abs(x - l) < touchRadius && Math.abs(x - l) <= Math.abs(x - r);
        rightPressed = inVertical && !leftPressed && Math.abs(x - r) < touchRadius;
        topPressed = inHorizontal && Math.abs(y - t) < touchRadius && Math.abs(y - t) <= Math.abs(y - b);
        bottomPressed = inHorizontal && !topPressed && Math.abs(y - b) < touchRadius;
        // The box is moved only by a press strictly inside it and away from every edge band.
        movePressed = !leftPressed && !rightPressed && !topPressed && !bottomPressed
                && x > l && x < r && y > t && y < b;
    }

    private void moveWindow(float dx, float dy) {
        // 整体移动，不超出图片区域
        dx = Math.max(bitmapRect.left - CropEdge.LEFT.getCoordinate(), Math.min(bitmapRect.right - CropEdge.RIGHT.getCoordinate(), dx));
        dy = Math.max(bitmapRect.top - CropEdge.TOP.getCoordinate(), Math.min(bitmapRect.bottom - CropEdge.BOTTOM.getCoordinate(), dy));
        CropEdge.LEFT.offset(dx);
        CropEdge.RIGHT.offset(dx);
        CropEdge.TOP.offset(dy);
        CropEdge.BOTTOM.offset(dy);
    }

    private void resizeWindow(float x, float y) {
        // The minimum is capped by the image's shorter side, so a small image can still be
        // cropped. Edges stay at least this far apart.
        float min = Math.min(minSize, Math.min(bitmapRect.width(), bitmapRect.height()));
        if (leftPressed) {
            CropEdge.LEFT.setCoordinate(Math.max(bitmapRect.left, Math.min(x, CropEdge.RIGHT.getCoordinate() - min)));
        } else if (rightPressed) {
            CropEdge.RIGHT.setCoordinate(Math.min(bitmapRect.right, Math.max(x, CropEdge.LEFT.getCoordinate() + min)));
        }
        if (topPressed) {
            CropEdge.TOP.setCoordinate(Math.max(bitmapRect.top, Math.min(y, CropEdge.BOTTOM.getCoordinate() - min)));
        } else if (bottomPressed) {
            CropEdge.BOTTOM.setCoordinate(Math.min(bitmapRect.bottom, Math.max(y, CropEdge.TOP.getCoordinate() + min)));
        }
        if (fixAspectRatio) {
            // The ratio is applied after the free resize and may move edges again.
            keepAspectRatio(min);
        }
    }

    /**
     * 固定比例：以拖动的横向边（拖角时也以宽为准）定宽，再按比例定高，放不下时按高回推宽
     */
    private void keepAspectRatio(float min) {
        float ratio = (float) aspectRatioX / aspectRatioY;
        // Any drag that moves a side edge, including a corner drag, fixes the width first. A top
        // or bottom drag fixes the height. Example: at 2:1, a width of 300 gives a height of 150.
        boolean widthLeads = leftPressed || rightPressed;
        float width = CropEdge.getWidth();
        float height = widthLeads ? width / ratio : CropEdge.getHeight();
        if (!widthLeads) {
            width = height * ratio;
        }
        // 固定的一侧：没拖动的边不动
        float maxHeight = topPressed ? CropEdge.BOTTOM.getCoordinate() - bitmapRect.top : bitmapRect.bottom - CropEdge.TOP.getCoordinate();
        float maxWidth = leftPressed ? CropEdge.RIGHT.getCoordinate() - bitmapRect.left : bitmapRect.right - CropEdge.LEFT.getCoordinate();
        if (height > maxHeight) {
            height = maxHeight;
            width = height * ratio;
        }
        if (width > maxWidth) {
            width = maxWidth;
            height = width / ratio;
        }
        // If the ratio-fitted size would fall below the minimum, the free-resized edges are kept
        // for this move.
        if (width < min || height < min) {
            return;
        }
        // The dragged edge moves. For a top or bottom drag, the right edge adjusts the width. For
        // a side drag, the bottom edge adjusts the height.
        if (leftPressed) {
            CropEdge.LEFT.setCoordinate(CropEdge.RIGHT.getCoordinate() - width);
        } else {
            CropEdge.RIGHT.setCoordinate(CropEdge.LEFT.getCoordinate() + width);
        }
        if (topPressed) {
            CropEdge.TOP.setCoordinate(CropEdge.BOTTOM.getCoordinate() - height);
        } else {
            CropEdge.BOTTOM.setCoordinate(CropEdge.TOP.getCoordinate() + height);
        }
    }
}
