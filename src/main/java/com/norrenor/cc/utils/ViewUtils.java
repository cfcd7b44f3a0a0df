package com.norrenor.cc.utils;

import com.norrenor.cc.bean.ColumnInfo;

public class ViewUtils {
    /**
     * width must be non-zero, because it is used as a divisor. For example, 1080, 200 and 10 give
     * 6 columns: w = 200 - 120 / 6 = 180, and the result width is 180 - 70 / 6 = 169.
     */
    public static ColumnInfo calculateColumnWidthAndCountInRow(int screenWidth, int width, int padding) {
        ColumnInfo colInfo = new ColumnInfo();
        int countInRow;
        int w = width;
        int space = screenWidth % width;//总的剩余的
        if (space == 0) {//刚好排开
            countInRow = screenWidth / width;
        } else if (space >= width / 2) {//剩余空间大于一半，扩大列宽,整体减少一个
            countInRow = (screenWidth / width);
            w = width + space / countInRow;
        } else {//剩余一半，减少列宽，增加一个
            countInRow = (screenWidth / width + 1);
            w = width - (width - space) / countInRow;
        }
        colInfo.countInRow = countInRow;
        // Multiplication comes before the integer division, so (countInRow + 1) * padding is split
        // evenly across the columns.
        colInfo.width = w - (countInRow + 1) * padding / countInRow;
        return colInfo;
    }
}
