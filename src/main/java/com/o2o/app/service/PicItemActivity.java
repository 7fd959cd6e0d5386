package com.o2o.app.service;

import com.o2o.app.userCenter.ReporterPutNewImgListActivity;

/**
 * 待发布图片预览：与ReporterPutNewImgListActivity相同，浏览requestImageUrls里的本地图片，
 * 删除的图片经BQApplication的deleteMapList交回发布页。
 */
public class PicItemActivity extends ReporterPutNewImgListActivity {
}
