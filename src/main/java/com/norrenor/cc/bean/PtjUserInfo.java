package com.norrenor.cc.bean;

/**
 * 推广职位点击量子条目的解析实体
 */
public class PtjUserInfo {
}
