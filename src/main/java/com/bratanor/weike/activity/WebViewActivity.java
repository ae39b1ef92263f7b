/*
 * Shows a text page whose HTML comes from the server. The intent's "flag" value picks the title
 * string for values "1" to "5"; any other value leaves the layout's own title. The same flag is
 * sent as the index_page request parameter. The JSON reply is parsed into IndexPageBean: on code 1
 * its content is wrapped by getHtmlData and loaded into the WebView, and otherwise the server's
 * message is toasted. A loading dialog covers the request and is cancelled on success, on a parse
 * error and on a network failure.
 */
package com.bratanor.weike.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.IndexPageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.webView)
    WebView webView;
    private String flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("1"))
            titleTv.setText(getString(R.string.ptjs));
        else if (flag.equals("2"))
            titleTv.setText(getString(R.string.yhxy));
        else if (flag.equals("3"))
            titleTv.setText(getString(R.string.ysxy));
        else if (flag.equals("4"))
            titleTv.setText(getString(R.string.ptxwgf));
        else if (flag.equals("5"))
            titleTv.setText(getString(R.string.sybz));

        // These settings are applied before initContent starts the request, so they are already in
        // place when the HTML is loaded.
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);          //支持js
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());

        initContent();
    }

    private void initContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        // On Android, Retrofit's enqueue runs the call off the main thread and delivers both
        // callbacks on the main thread, so the callbacks below can update the WebView and show
        // toasts directly.
        ApiManager.getInstence().getDailyService().index_page(flag).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is dismissed first so that it closes even if reading or parsing
                    // the body throws below.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("-------" + string);
                    Gson gson = new Gson();
                    IndexPageBean indexPageBean = gson.fromJson(string, IndexPageBean.class);
                    if (indexPageBean.getCode() == 1) {
                        // With a null base URL, relative paths in the content have no base to
                        // resolve against.
                        webView.loadDataWithBaseURL(null, getHtmlData(indexPageBean.getData().getContent()), "text/html", "utf-8", null);
                    } else {
                        ToastUtil.makeToast(mInstance, indexPageBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Example: "<p>x</p>" becomes "<html><head>…</head><body><p>x</p></body></html>". The viewport
     * tag fixes the page width to the device width and disables zoom, and the style caps images
     * and iframes at the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "iframe{max-width: 100%; width:100%; height:auto;" +
                "webkitallowfullscreen='' mozallowfullscreen='' allowfullscreen=''}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}
