package com.o2o.app.service;

/**
 * The H5 page of an activity, a service or a news item (extras name, url, id, type, gone): the same
 * screen as {@link WebCarCommunityActivity}, whose extras its callers send.
 */
public class WebCommunityActivity extends WebCarCommunityActivity {
}
