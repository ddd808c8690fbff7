package com.normelor.yaptuoworkigidhd.utils;

import com.normelor.yaptuoworkigidhd.webservice.fb.Content;

/**
 * Called by FbAdapter with the tapped page row.
 */
public interface FbListner {

    void callApi(Content content);
}
