/*
 * Orders CityData by comparing initial strings lexicographically, and returns -1 whenever either
 * initial is null or empty.
 */
package com.norrenor.cc.helper;

import android.text.TextUtils;

import com.norrenor.cc.bean.CityData;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityData> {

	public int compare(CityData o1, CityData o2) {
		String key1 = o1.getInitial();
		String key2 = o2.getInitial();
		if (!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2)) {
			return key1.compareTo(key2);
		} else {
			return -1;
		}
	}
}
