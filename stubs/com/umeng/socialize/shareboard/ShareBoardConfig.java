// Stand-in for the UMeng share SDK (com.umeng.socialize): how the share board looks.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public int menuItemBackgroundShape = BG_SHAPE_CIRCULAR;
    public boolean titleVisible = true;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    /** The board lays every button out on one page, so it has no page indicator to show. */
    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }
}
