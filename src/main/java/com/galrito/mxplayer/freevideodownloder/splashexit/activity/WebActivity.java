/*
 * Builds a WebView in code as the whole content and loads AdIds.privacyLink, which must already be
 * set when the screen opens.
 */
package com.galrito.mxplayer.freevideodownloder.splashexit.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import adconfig.AdIds;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AdIds.privacyLink);
    }
}
