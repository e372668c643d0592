package com.view.crop.edge;

/**
 * 裁剪框的四条边，坐标为视图坐标（像素），整个页面共用一个裁剪框
 */
public enum CropEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Enum constants exist once per process, so every crop view shares these four values.
     */
    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * 裁剪框宽度
     */
    public static float getWidth() {
        // Negative if the edges have crossed. Nothing here keeps them ordered.
        return RIGHT.getCoordinate() - LEFT.getCoordinate();
    }

    /**
     * 裁剪框高度
     */
    public static float getHeight() {
        return BOTTOM.getCoordinate() - TOP.getCoordinate();
    }
}
