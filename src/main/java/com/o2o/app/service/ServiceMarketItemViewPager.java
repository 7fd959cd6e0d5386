package com.o2o.app.service;

import com.o2o.app.pagersceoller.ImagePagerOneActivity;

/**
 * 商品大图浏览：与ImagePagerOneActivity相同，打开requestImageUrls里的网络图片，从index页开始。
 */
public class ServiceMarketItemViewPager extends ImagePagerOneActivity {
}
