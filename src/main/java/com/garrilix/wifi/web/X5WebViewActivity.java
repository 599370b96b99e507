/*
 * Builds the screen in code: a title line on top and a WebView taking the rest, then loads the URL
 * named by the intent.
 */
package com.garrilix.wifi.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the "Url" extra's page in a WebView under the "Title" extra.
 */
public class X5WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("Title"));
        root.addView(title);
        WebView webView = new WebView(this);
        // JavaScript is off by default in a WebView, so pages that need scripts only work with
        // this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the WebView fill all the space left below the title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("Url"));
    }
}
