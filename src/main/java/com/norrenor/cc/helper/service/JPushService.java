package com.norrenor.cc.helper.service;

import cn.jpush.android.service.JCommonService;

/**
 * 推送专用 service
 */

public class JPushService extends JCommonService {
}
