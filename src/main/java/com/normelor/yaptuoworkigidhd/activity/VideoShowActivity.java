/*
 * A WebView with JavaScript enabled loads the "videoLink" extra exactly as given. No other page
 * settings or navigation handling are set here.
 */
package com.normelor.yaptuoworkigidhd.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.normelor.yaptuoworkigidhd.R;

/**
 * Plays the video VideoAdapter passes in "videoLink".
 */
public class VideoShowActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_show);
        WebView webView = (WebView) findViewById(R.id.act_video_show_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("videoLink"));
    }
}
