/*
 * The web page in its plainest form: a WebView that loads the url handed to it, full screen when
 * the opener asks for it.
 */
package com.quadario.chatlive.base.view.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

public class WebActivity extends FragmentActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FULL_SCREEN = "fullScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
