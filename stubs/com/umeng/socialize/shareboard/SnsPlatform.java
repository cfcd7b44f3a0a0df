// Stand-in for the UMeng share SDK (com.umeng.socialize): one button of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;

    public SnsPlatform(String showWord, String keyword, String icon) {
        mShowWord = showWord;
        mKeyword = keyword;
        mIcon = icon;
    }
}
