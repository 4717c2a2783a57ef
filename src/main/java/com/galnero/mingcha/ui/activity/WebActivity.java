/*
 * Shows one of four fixed web pages in a bound WebView, chosen by the int extra "TAG". initData,
 * called from BaseActivity.onCreate after the toolbar is set up, styles the status bar and
 * toolbar, maps the type to a title and URL, and then initWebView configures the WebView and loads
 * that URL. Links clicked inside the page are loaded back into the same WebView.
 */
package com.galnero.mingcha.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.galnero.mingcha.R;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class WebActivity extends BaseActivity {

  /**
   * These values are what callers put in the "TAG" extra; initData compares against them to pick
   * title and URL.
   */
  public static final int TYPE_AGREEMENT = 100;
  public static final int TYPE_PRIVACY = 101;
  public static final int TYPE_FIND_CAMERA = 104;
  public static final int TYPE_PREVENT_SHOOTING = 105;

  @BindView(R.id.wv_content)
  WebView webView;

  private String pageUrl;
  private int pageType;

  private void initWebView() {
    WebSettings settings = webView.getSettings();
    // 设置与Js交互的权限
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setBlockNetworkImage(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setBuiltInZoomControls(false);
    settings.setDomStorageEnabled(true);

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The platform calls this request-based overload only on API 24 and later, and the string
        // overload below on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          view.loadUrl(request.getUrl().toString());
        }
        return true;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every navigation inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
      }
    });
    // 加载需要显示的网页
    webView.loadUrl(pageUrl);

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_web_view;
  }

  @Override
  public void initListener() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {
    ImmersionBar.with(this).statusBarColor(R.color.gray1F).keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    // backIcon and titleView are found by BaseActivity.initToolbar, which runs before initData, so
    // they are set here when the layout has a toolbar.
    backIcon.setBackgroundResource(R.mipmap.icon_close);
    titleView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    // A missing extra falls back to TYPE_PRIVACY; any other unmatched value leaves the title and
    // pageUrl unset.
    pageType = getIntent().getIntExtra("TAG", TYPE_PRIVACY);
    if (pageType == TYPE_PRIVACY) {
      titleView.setText(R.string.privacy_policy);
      pageUrl = "https://www.app-pages.example/h5/privacy.html";
    } else if (pageType == TYPE_AGREEMENT) {
      titleView.setText(R.string.use_agreement);
      pageUrl = "https://www.app-pages.example/h5/agreement.html";
    } else if (pageType == TYPE_FIND_CAMERA) {
      titleView.setText(R.string.how_find_camera);
      pageUrl = "https://www.app-pages.example/h5/findCamera.html";
    } else if (pageType == TYPE_PREVENT_SHOOTING) {
      titleView.setText(R.string.how_prevent_shooting);
      pageUrl = "https://www.app-pages.example/h5/preventShooting.html";
    }
    // Must run after the branch above because initWebView finishes by loading pageUrl.
    initWebView();
  }
}
