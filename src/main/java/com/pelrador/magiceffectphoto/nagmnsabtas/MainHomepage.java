/*
 * Acts as the app's home screen: it initializes the Mobile Ads SDK, loads a native banner into
 * R.id.adView, and routes buttons to the editor, the preview screen, a more-apps action, an app
 * share chooser and a privacy page shown in an embedded WebView. Back first closes that WebView;
 * only when it is not visible does the screen finish and open Exit_flagmorph.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ShareCompat;

import com.google.android.gms.ads.MobileAds;

public class MainHomepage extends Activity {

    AdClass adsManager = new AdClass();
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_homepage);
        webView=findViewById(R.id.webview);

        // The SDK is initialized with the app id from resources before NativeBannerIntegrations
        // requests the banner.
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        new NativeBannerIntegrations().nativeAdMobCalled(this, NativeBannerIntegrations.ad_Banner_unit_2, R.id.adView, R.layout.native_medium_banner, true);

        findViewById(R.id.dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP brings an existing editor back instead of stacking a
                // new one.
                startActivity(new Intent(getApplicationContext(),MainFunctionality.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

            }
        });
        findViewById(R.id.dppreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

            }
        });
        findViewById(R.id.dpmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsManager.moreApp(MainHomepage.this);

            }
        });
        findViewById(R.id.sharedp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        findViewById(R.id.dpprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView is shown in place over this screen; onBackPressed hides it again.
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("https://privacy-policy.example/");
            }
        });
    }
//------------------------------------- sharing param ----

    public void shareApp(){
        // Shares plain text with the app's store listing, built from this package name, through a
        // chooser titled "Via".
        ShareCompat.IntentBuilder.from(this)
                .setText(" Enjoy & Share this Application \n" + " \n" +
                        " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())
                .setType("text/plain")
                .setChooserTitle("Via")
                .startChooser();
    }

    @Override
    public void onBackPressed() {
        // Back first hides the privacy WebView; only a press while it is hidden leaves the screen.
        if(webView.getVisibility()==View.VISIBLE){
            webView.setVisibility(View.INVISIBLE);
        }else{

            super.onBackPressed();
            Intent intent = new Intent(getApplicationContext(), Exit_flagmorph.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
