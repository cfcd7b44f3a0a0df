package com.norrenor.cc.bean;

/**
 * Two public int fields, both starting at 0, read and written directly.
 */
public class ColumnInfo {
    // 宽度
    public int width = 0;
    //每一行的列数
    public int countInRow = 0;
}
