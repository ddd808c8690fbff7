package com.normelor.yaptuoworkigidhd.utils;

import com.normelor.yaptuoworkigidhd.webservice.youtube.Content;

/**
 * Called by YoutubeAdapter with the tapped channel row.
 */
public interface YoutubeListner {

    void callApi(Content content);
}
