/*
 * Shows a web page in a full-screen WebView under the shared title bar. The page address comes
 * from the "url" intent extra and the title text from "title". onCreate sets the layout before
 * anything looks up views, registers the screen, and fills the title bar before the page starts
 * loading.
 */
package com.ralveria.yxengineer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;

/**
 * 网页页面，显示传入的 "url"，标题为传入的 "title"
 */
public class WebActivity extends AppCompatActivity {
    private ImageView mTitleBarBack, mTitleMenu;
    private TextView mTitleBarText, mTitleBarSubText;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registration goes through AppManager, which passes this screen on to BaseApplication's
        // list of open screens.
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initUI();
    }

    private void initUI() {
        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript is switched on so that pages relying on scripts still work in this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本 WebView 中打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initTitleBar() {
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);

        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole screen and does not step back through the WebView's page
                // history.
                finish();
            }
        });
        mTitleBarText.setText(getIntent().getStringExtra("title"));
        // The shared title bar's subtitle and menu icon have no use here, so both are hidden.
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }
}
