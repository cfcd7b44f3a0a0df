// Stand-in for BGALocalImageSize (cn.bingoogolapple.bgabanner): the size bounds for decoding local banner images.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {

    private final int mMaxWidth, mMaxHeight;
    private final float mMinWidth, mMinHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mMinWidth = minWidth;
        mMinHeight = minHeight;
    }
}
