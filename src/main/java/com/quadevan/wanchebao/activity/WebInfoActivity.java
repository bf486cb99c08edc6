/*
 * Shows either an HTML fragment or a web page, with the content taken from a system-code lookup.
 * On start it reads typeurl, codeKey, id and title from the intent extras and sends a GET with the
 * key. The listener set in addLisener passes the first SyscodeEntity's code value to initWebView.
 * With the default type "imgtxt", that value is wrapped in a head and body and loaded as data. Any
 * other type loads it as a URL, and the page title replaces the bar title when loading finishes.
 * Back steps through WebView history before leaving the screen.
 */
package com.quadevan.wanchebao.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.common.myapplibrary.BaseTitleBar;
import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.highversion.BaseActivity;
import com.common.myapplibrary.httpclient.BaseModel;
import com.common.myapplibrary.utils.ToastUtils;
import com.quadevan.wanchebao.R;
import com.quadevan.wanchebao.entity.SyscodeEntity;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.info.InterfaceData;

import java.util.HashMap;
import java.util.List;

public class WebInfoActivity extends BaseActivity implements BaseModel.BackDataLisener<HttpResult<String>> {

    @BindView(R.id.app_bar)
    BaseTitleBar appBar;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * The type stays "imgtxt" when there are no extras or the key is absent.
     */
    private String type = "imgtxt";
    private PersonalMode mode;
    private String codeKey = "";
    private String id = "";

    @Override
    public int findLayout() {
        return R.layout.activity_deal;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        super.initView();
        setStateColor(true);
        mode = new PersonalMode(this);
        customStatusBar(Color.parseColor("#ffffff"), true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("typeurl", "imgtxt");
            codeKey = bundle.getString("codeKey", "");
            id = bundle.getString("id", "");
            appBar.setTitle(bundle.getString("title", "用户协议"));
        }
        HashMap<String, String> parms = new HashMap<>();
        parms.put("key", codeKey);
        // The request goes out only after the extras are read, so it carries the codeKey from the
        // intent.
        mode.sendGet(PersonalMode.GET_SYS_CODE, InterfaceData.GET_SYS_CODE, parms);
    }

    @Override
    public void addLisener() {
        super.addLisener();
        appBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load clicked links itself instead of passing
                // them to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is replaced only in URL mode. An empty page title falls back to "详情".
                if (!"imgtxt".equals(type)) {
                    if (!TextUtils.isEmpty(webView.getTitle())) {
                        appBar.setTitle(webView.getTitle());
                    } else {
                        appBar.setTitle("详情");
                    }
                }
            }
        });
        mode.setBackDataLisener(new BaseModel.BackDataLisener() {
            @Override
            public void onSuccess(Object response, int tag) {
                // Only responses tagged GET_SYS_CODE are handled here. A state of "1" with a
                // non-empty list loads the first entry. A state of "1" with an empty or null list
                // loads nothing and shows no message.
                if (PersonalMode.GET_SYS_CODE == tag) {
                    // The cast is unchecked, so the response must really carry a list of
                    // SyscodeEntity, or reading its entries fails.
                    HttpResult<List<SyscodeEntity>> data = (HttpResult<List<SyscodeEntity>>) response;
                    if ("1".equals(data.getState())) {
                        List<SyscodeEntity> datas = data.getData();
                        if (datas != null && datas.size() > 0) {
                            initWebView(datas.get(0).getCodeValue());
                        }
                    } else {
                        ToastUtils.showToast(data.getMsg(), 100);
                    }
                }
            }

            @Override
            public void onError(Exception exception, int tag) {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }

            @Override
            public void onNet() {
                ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
            }


        });

    }


    private void initWebView(String bodyHTML) {
        //滚动条没了
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is turned on for both modes, including pages loaded by URL.
        webView.getSettings().setJavaScriptEnabled(true);
        //适应手机屏幕 布局缩放
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // Example: type "imgtxt" with value "<p>hi</p>" loads the wrapped document. Type "url"
        // treats the value itself as the address to open.
        if ("imgtxt".equals(type)) {
            // The empty base URL and empty history URL mean the HTML is loaded without an origin
            // of its own.
            webView.loadDataWithBaseURL("", getHtmlData(bodyHTML), "text/html", "UTF-8", "");
        } else {
            webView.loadUrl(bodyHTML);
        }
    }

    //webView内容
    private String getHtmlData(String bodyHTML) {
        // The viewport meta stops user zooming, and the style caps images at the screen width
        // while keeping their aspect ratio.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body style=\"margin: 0; padding: 15\">" + bodyHTML + "</body></html>";

    }

    @Override
    public void onBackPressed() {
        // Back first walks back through pages opened inside the WebView, and leaves the screen
        // only when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles a response whose data is a plain string: on state "1" it loads that string the same
     * way as the system-code path, otherwise it shows the server message.
     */
    @Override
    public void onSuccess(HttpResult<String> data, int tag) {
        if ("1".equals(data.getState())) {
            initWebView(data.getData());
        } else {
            ToastUtils.showToast(data.getMsg(), 100);
        }
    }

    @Override
    public void onError(Exception exception, int tag) {
        ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
    }

    @Override
    public void onNet() {
        ToastUtils.showToast(getResources().getString(R.string.nonet), 100);
    }
}
