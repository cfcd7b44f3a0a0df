/*
 * Starts driving navigation in an installed map app by launching a URI intent. An app counts as
 * installed when its data directory under data/data exists; otherwise a toast is shown instead.
 * gotoMapNavi tries three packages in a fixed order and uses the first one found, while each other
 * method targets a single app. Latitude, longitude and address go into the URI as given, without
 * encoding.
 */
package com.norrenor.cc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.net.URISyntaxException;

public class GotoMapSoftUtils {
    public static void gotoMapNavi(Context context, String lat, String lng, String address) {
        try {
            if (new File("data/data/com.baidu.BaiduMap").exists()) {
                //目的地支持 upc等展示名（地址或者点名称）、latlng:维度,经度（23.5,45.5）、cid集合、uid集合。
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + lat + "," + lng + "|name:"+address+
                        "&query=" + address+//导航搜索内容
                        "&mode=driving" + //导航路线，可选，包括：
                        // transit（公交）、
                        //		driving（驾车）、
                        // walking（步行）和
                        // riding（骑行）
                        "&region=西安" + //mode为driving或walking时的起终点区域限制，可选，仅对起点为,expoint等时串名时有效。
                        "&referer=Autohome|GasStation"
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent); //启动调用
            } else if (new File("data/data/com.autonavi.minimap").exists()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" + lat + "&lon=" + lng + "&dev=1&style=2&keyword="+address));
                context.startActivity(intent);
            } else if (new File("data/data/com.tencent.map").exists()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=" + address + "&tocoord=" + lat + "," + lng + "&policy=2&referer=myapp"));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "您没有安装地图，无法实现导航", Toast.LENGTH_SHORT).show();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent is parsed before the install check, so a parse failure ends in the catch block
     * and neither launches nor shows the toast.
     */
    public static void gotoBaiduMapNavi(Context context, String lat, String lng, String address) {
        try {
            //目的地支持 upc等展示名（地址或者点名称）、latlng:维度,经度（23.5,45.5）、cid集合、uid集合。
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:" + lat + "," + lng + "|name:"+address+
                    "&mode=driving" + //导航路线，可选，包括：
                    // transit（公交）、
                    //		driving（驾车）、
                    // walking（步行）和
                    // riding（骑行）
                    "&region=西安" + //mode为driving或walking时的起终点区域限制，可选，仅对起点为,expoint等时串名时有效。
                    "&referer=Autohome|GasStation"
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            if (new File("data/data/com.baidu.BaiduMap").exists()) {
                context.startActivity(intent); //启动调用
            } else {
                Toast.makeText(context, "您没有安装百度地图，无法实现导航", Toast.LENGTH_SHORT).show();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only lat and lng go into this URI. The intent is built first and launched only if the
     * package directory exists.
     */
    public static void gotoGaodeMapNavi(Context context, String lat, String lng, String address) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" + lat + "&lon=" + lng + "&dev=1&style=2"));
        if (new File("data/data/com.autonavi.minimap").exists()) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您没有安装高德地图，无法实现导航", Toast.LENGTH_SHORT).show();

        }
    }

    public static void gotoTencentMapNavi(Context context, String lat, String lng, String address) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=天坛南门&fromcoord=39.873145,116.413306&to=国家大剧院&tocoord=39.907380,116.388501\n"));
        if (new File("data/data/com.autonavi.minimap").exists()) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您没有安装高德地图，无法实现导航", Toast.LENGTH_SHORT).show();

        }
    }
}
