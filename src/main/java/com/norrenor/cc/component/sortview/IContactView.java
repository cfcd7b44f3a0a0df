/*
 * View contract for a letter-indexed list screen: it receives the full list of city entries and
 * shows or hides the current index letter.
 */
package com.norrenor.cc.component.sortview;

import com.norrenor.cc.bean.CityDatas;

import java.util.List;

/**
 * 通讯录界面接口
 */
public interface IContactView {
    /**
     * 返回全部通讯录联系人
     * @param contactModelList
     */
    void getListContact(List<CityDatas> contactModelList);

    /**
     * 显示上滑字母
     * @param letter
     */
    void showLetter(String letter);

    void hideLetter();
}
