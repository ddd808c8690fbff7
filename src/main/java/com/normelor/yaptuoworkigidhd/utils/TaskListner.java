package com.normelor.yaptuoworkigidhd.utils;

import com.normelor.yaptuoworkigidhd.model.Menu;

/**
 * Called by MenuAdapter with the tapped menu entry.
 */
public interface TaskListner {

    void callApi(Menu menu);
}
