/*
 * Drives the document-scan screen: a WebView that opens the document-scan URL handed out at
 * sign-in, for the trip given by the launching intent, with the trip's dsp sequence and the
 * driver's login as query parameters. Pages stay inside the WebView, and a file input of the page
 * opens the system content picker.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.ui.base.AppUi;

import lombok.NonNull;

public class ScanUI extends AppUi
{
    private static final int REQUEST_PICK_FILE = 1;

    private ValueCallback<Uri[]> filePathCallback;

    public ScanUI(@NonNull ScanActivity hostActivity, @NonNull View view)
    {
        super(hostActivity);

        getAppActivity().setTitle(R.string.scan_title);
        getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SettingsManager settings = getAppActivity().getSettingsManager();
        String tripId = getAppActivity().getIntent().getStringExtra(
                Constants.EXTRA_ID);
        Trip trip = settings.getDataContainer().getTrips().findById(tripId);

        WebView webView = (WebView) view.findViewById(R.id.scan_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                    FileChooserParams fileChooserParams)
            {
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                getAppActivity().startActivityForResult(intent, REQUEST_PICK_FILE);
                return true;
            }
        });

        // With no trip found the page opens without a dsp sequence.
        webView.loadUrl(Uri.parse(settings.getScanUrl()).buildUpon()
                .appendQueryParameter("dsp_seq", trip == null ? "" : trip.getDsp())
                .appendQueryParameter("login", settings.getSession().getLogin())
                .build().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && filePathCallback != null)
        {
            // The page must always be answered, with null when nothing was picked, or its file
            // input stops opening the picker.
            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        }
    }
}
