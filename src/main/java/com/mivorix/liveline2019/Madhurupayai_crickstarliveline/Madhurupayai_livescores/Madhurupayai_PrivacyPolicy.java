/*
 * Shows a web page in a WebView, behind a progress dialog that stays up until a page finishes
 * loading. Links tapped in the page open in the same WebView rather than leaving the activity. The
 * back image runs the normal back handling and then finishes the activity, and the dialog is
 * dismissed again when the activity is destroyed.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mivorix.liveline2019.R;

public class Madhurupayai_PrivacyPolicy extends android.support.v7.app.AppCompatActivity {

    private WebView  webView;
    private ProgressDialog  progressDialog;
    private ImageView  backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madhurupayai_second_activity_main);

        backButton = findViewById(R.id.back);
        webView = findViewById(R.id.webView);
        progressDialog = new ProgressDialog(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.loadUrl("http://appsite.example/privacy-policy");
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window if the activity goes away
        // before the page finishes.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
