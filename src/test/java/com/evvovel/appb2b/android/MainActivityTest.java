package com.evvovel.appb2b.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evvovel.appb2b.android.js.AndroidHandler;

import it.pelvevo.tsupportlibrarycommon.kb.FontKb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;
    private WebChromeClient chromeClient;
    private Uri[] answer;
    private boolean answered;
    private final ValueCallback<Uri[]> page = value -> {
        answered = true;
        answer = value;
    };

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.activity_main_webview);
        chromeClient = shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void startShowsWebAppWithBridgeAndHiddenPanels() {
        assertEquals(activity.getString(R.string.base_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("androidHandler") instanceof AndroidHandler);
        assertEquals(View.GONE, activity.findViewById(R.id.survey).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt).getVisibility());
        assertNotNull(FontKb.getInstance().getConfig());
    }

    @Test
    public void fileChooserWithoutPermissionsAsksForThem() {
        assertFalse(chromeClient.onShowFileChooser(webView, page, null));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void fileChooserOffersPickerAndCameraAndAnswersThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Intent chooser = openChooser();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.evvovel.appb2b.android.provider", output.getAuthority());

        // The photo taken: no data comes back, the captured file goes to the page.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(1, answer.length);
        assertEquals("file", answer[0].getScheme());
        assertTrue(answer[0].getPath().endsWith(".jpg"));

        Uri picked = Uri.parse("content://docs/1");
        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer);

        Intent several = new Intent();
        ClipData clip = ClipData.newRawUri("", picked);
        clip.addItem(new ClipData.Item(Uri.parse("content://docs/2")));
        several.setClipData(clip);
        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{picked, Uri.parse("content://docs/2")}, answer);

        shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(answer);
    }

    private Intent openChooser() {
        answered = false;
        assertTrue(chromeClient.onShowFileChooser(webView, page, null));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void newWindowLinkOpensOutsideViewer() {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "http://localhost:8080/invoice.pdf"));

        assertFalse(chromeClient.onCreateWindow(webView, false, true, null));

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("http://localhost:8080/invoice.pdf"), viewer.getData());
    }

    @Test
    public void backWalksWebHistoryThenCloses() {
        shadowOf(webView).pushEntryToHistory(activity.getString(R.string.base_url));
        shadowOf(webView).pushEntryToHistory("http://localhost:8080/agenda");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
