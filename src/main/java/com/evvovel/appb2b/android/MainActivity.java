/*
 * Hosts the app's web front end in a WebView and adds native features around it: file and camera
 * uploads, a feedback survey and Bluetooth receipt printing. The page talks to native code through
 * the AndroidHandler interface, and each new session it reports starts surveyCheck, which fetches
 * feedback with the session's endpoint, venue and token. close, end and onResume later reuse those
 * stored values to post feedback. onShowFileChooser keeps the page's callback in asw_file_path
 * until onActivityResult hands back the picked or captured URIs. scanBt sets startScan so that the
 * Bluetooth STATE_ON broadcast can run the scan again once the adapter is on.
 */
package com.evvovel.appb2b.android;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.evvovel.appb2b.android.bt.PrinterSettingManager;
import com.evvovel.appb2b.android.js.AndroidHandler;
import com.evvovel.appb2b.android.js.SessionHandler;
import com.evvovel.appb2b.android.model.Feedback;
import com.evvovel.appb2b.android.model.PrintObject;
import com.evvovel.appb2b.android.model.SessionStatus;
import com.evvovel.appb2b.android.net.model.feedbacks.FeedbacksResult;
import com.evvovel.appb2b.android.net.net.APIClientManager;
import com.evvovel.appb2b.android.net.net.ResultsListener;
import com.evvovel.appb2b.android.ui.component.bt.BtComponent;
import com.evvovel.appb2b.android.ui.component.bt.BtComponentDelegate;
import com.evvovel.appb2b.android.ui.component.survey.SurveyComponent;
import com.evvovel.appb2b.android.ui.component.survey.SurveyComponentDelegate;

import it.pelvevo.tsupportlibrarycommon.kb.FontKb;
import it.pelvevo.tsupportlibrarycommon.kb.FontKbConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * Acts as the survey's delegate, so the survey view calls close or end when the user dismisses or
 * completes it.
 */
public class MainActivity extends AppCompatActivity implements SurveyComponentDelegate {

  /**
   * onShowFileChooser and get_file read both switches; with both true, file picking and camera
   * capture are offered and both permission sets are requested.
   */
  static boolean ASWP_FUPLOAD = true;
  static boolean ASWP_CAMUPLOAD = true;

  /**
   * Request code passed to startActivityForResult for the chooser; onActivityResult only acts on
   * results carrying it.
   */
  private static final int asw_file_req = 100;
  /**
   * Serves two roles: the selector for check_permission (write storage) and the request code for
   * every requestPermissions call in get_file.
   */
  private static final int file_perm = 2;

  private WebView webView;
  private AppPreferences appPreferences;
  private SurveyComponent survey;
  /**
   * Holds "file:" plus the absolute path of the latest camera target file, used as the upload
   * result when the camera returns no intent data.
   */
  private String asw_cam_message;

  private File cameraImageFile;
  private ValueCallback<Uri> asw_file_message;
  /**
   * Pending callback from the page's file input; it is cleared after one delivery, so each chooser
   * result is passed on once.
   */
  private ValueCallback<Uri[]> asw_file_path;

  private BtComponent bt;

  /**
   * Set when a feedback post from end fails; onResume posts retryFeedback again and clears the
   * flag on success.
   */
  private boolean shouldRetry;
  private Feedback retryFeedback;

  private APIClientManager apiClientManager;
  /**
   * Holds the full header value in the form Token token="<authToken>", built in surveyCheck.
   */
  private String token;
  private Integer venueId;

  /**
   * True while a scan is waiting for the adapter to turn on; the broadcast receiver restarts
   * scanBt only while it is set.
   */
  private boolean startScan = false;

  private FirebaseAnalytics mFirebaseAnalytics;

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    // Font registration happens before setContentView, so the layout's views are inflated after
    // FontKb is set up.
    FontKb
        .getInstance()
        .initialize(
            new FontKbConfig(
                Typeface.createFromAsset(getResources().getAssets(), "fonts/Lato-Bold.ttf"),
                Typeface.createFromAsset(getResources().getAssets(), "fonts/Lato-Regular.ttf"),
                Typeface.createFromAsset(getResources().getAssets(), "fonts/Lato-Regular.ttf"),
                Typeface.createFromAsset(getResources().getAssets(), "fonts/Lato-Bold.ttf"),
                Typeface.createFromAsset(getResources().getAssets(), "fonts/Lato-Bold.ttf"),
                Typeface.createFromAsset(getResources().getAssets(), "fonts/Lato-Regular.ttf")
            )
        );

    setContentView(R.layout.activity_main);

    appPreferences = new AppPreferences(this);
    webView = findViewById(R.id.activity_main_webview);
    webView.getSettings().setJavaScriptEnabled(true);

    // The SessionHandler callback sends each session the page reports to surveyCheck, which
    // rebuilds the API client and token each time.
    AndroidHandler inter = new AndroidHandler(this, webView, new SessionHandler() {
      @Override
      public void newSession(SessionStatus sessionStatus) {
        surveyCheck(sessionStatus);
      }
    });

    webView.addJavascriptInterface(inter, AndroidHandler.interfaceName);

    webView.getSettings().setDomStorageEnabled(true);

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult result = view.getHitTestResult();
        String data = result.getExtra();

        if (data != null) {
          Context context = view.getContext();
          Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
          context.startActivity(browser);
          return false;
        }

        handleCreateWebWindowRequest(resultMsg);
        return true;
      }

      // The WebView built here is never shown; its client sends the first URL it starts loading to
      // an external viewer. sendToTarget returns the transport to the opener so the popup's load
      // happens in this hidden view.
      private void handleCreateWebWindowRequest(Message resultMsg) {
        if (resultMsg == null) {
          return;
        }

        if (resultMsg.obj instanceof WebView.WebViewTransport) {
          WebView webView = new WebView(MainActivity.this);
          webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
              MainActivity.this.startActivity(intent);
              super.onPageStarted(view, url, favicon);
            }
          });
          ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView);
          resultMsg.sendToTarget();
        }
      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean hasReadPerms = MainActivity.this.check_permission(file_perm);
        boolean hasWritePerms = MainActivity.this.check_permission(3);

        if (!hasReadPerms || !hasWritePerms) {
          MainActivity.this.get_file();
          return false;
        }

        if (ASWP_FUPLOAD) {
          Intent takePictureIntent = null;
          asw_file_path = filePathCallback;

          // The camera option is kept only if some activity handles ACTION_IMAGE_CAPTURE and the
          // temp file was created; otherwise takePictureIntent ends up null and only content
          // picking is offered.
          if (ASWP_CAMUPLOAD) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
              File photoFile = null;
              try {
                photoFile = MainActivity.this.create_image();
                takePictureIntent.putExtra("PhotoPath", asw_cam_message);
              } catch (IOException ex) {
                Log.e("UALAB2B", "Image file creation failed", ex);
              }
              if (photoFile != null) {
                cameraImageFile = photoFile;
                asw_cam_message = "file:" + photoFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                  takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                else {
                  takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.evvovel.appb2b.android.provider", photoFile));
                  takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
              } else {
                takePictureIntent = null;
              }
            }
          }

          Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
          contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
          contentSelectionIntent.setType("*/*");
          Intent[] intentArray;
          if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
          } else {
            intentArray = new Intent[0];
          }

          // The chooser wraps the GET_CONTENT intent and adds the camera as an extra choice; the
          // result comes back to onActivityResult under asw_file_req.
          Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
          chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
          chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
          startActivityForResult(chooserIntent, asw_file_req);

        }

        return true;
      }
    });

    // Lets target=_blank links and window.open calls reach onCreateWindow above.
    webView.getSettings().setSupportMultipleWindows(true);

    // An empty WebViewClient keeps in-page navigation inside this WebView instead of handing links
    // to a browser.
    webView.setWebViewClient(new WebViewClient() {

    });

    webView.loadUrl(getString(R.string.base_url));

    // The survey stays hidden until surveyCheck decides to show it.
    survey = findViewById(R.id.survey);

    survey.setVisibility(View.GONE);
    survey.setDelegate(this);

    bt = findViewById(R.id.bt);
    bt.setVisibility(View.GONE);
    // A rescan from the printer component runs scanBt with no print object, so the text already
    // set is kept.
    bt.setDelegate(new BtComponentDelegate() {
      @Override
      public void rescan() {
        scanBt(null);
      }
    });
  }

  /**
   * Picks the permission set to request. Example: storage granted but camera denied skips the
   * first two branches and asks only for CAMERA. All three requests use file_perm as the request
   * code.
   */
  public void get_file() {

    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.CAMERA"};

    if (ASWP_FUPLOAD && ASWP_CAMUPLOAD && !check_permission(file_perm) && !check_permission(3)) {
      ActivityCompat.requestPermissions(this, perms, file_perm);
    } else if (ASWP_FUPLOAD && !check_permission(file_perm)) {
      String[] storage_perm = {"android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.READ_EXTERNAL_STORAGE"};
      ActivityCompat.requestPermissions(this, storage_perm, file_perm);
    } else if (ASWP_CAMUPLOAD && !check_permission(3)) {
      String[] camera_perm = {"android.permission.CAMERA"};
      ActivityCompat.requestPermissions(this, camera_perm, file_perm);
    }
  }

  /**
   * File.createTempFile adds random characters between prefix and suffix, so repeated calls in the
   * same period still give distinct files in the app-specific Pictures folder.
   */
  private File create_image() throws IOException {
    @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyy_MM_ss").format(new Date());
    String imageFileName = "file_" + timeStamp + "_";
    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    return File.createTempFile(imageFileName, ".jpg", storageDir);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @SuppressLint("AppCompatMethod")
  public boolean check_permission(int permission) {
    int res;

    switch (permission) {
      case 1:
        res = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        return (res == PackageManager.PERMISSION_GRANTED);


      case file_perm:
        res = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        return (res == PackageManager.PERMISSION_GRANTED);

      case 3:
        res = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        return (res == PackageManager.PERMISSION_GRANTED);
    }
    return false;
  }

  /**
   * Saves the client, venue and token in fields before the async call, so close, end and onResume
   * can post feedback later even if this fetch fails.
   */
  private void surveyCheck(SessionStatus sessionStatus) {
    apiClientManager = new APIClientManager(sessionStatus.getApiEndpoint() + "/");
    venueId = sessionStatus.getSession().getVenueId();
    token = "Token token=\"" + sessionStatus.getSession().getAuthToken() + "\"";

    apiClientManager
        .getFeedbacks(venueId, token, new ResultsListener<FeedbacksResult>() {
          @Override
          public void onSuccess(FeedbacksResult results) {

            // Any exception here, such as a parse error or an updatedAt shorter than ten
            // characters, ends the check with the survey hidden and FIRST not yet written.
            try {
              boolean retry = false;
              boolean recent = false;

              if (results.getData() != null) {

                if (results.getData().getFeedbacks() != null && results.getData().getFeedbacks().size() > 0) {

                  com.evvovel.appb2b.android.net.model.feedbacks.Feedback feedback =
                      results.getData().getFeedbacks().get(0);
                  // Only the first feedback counts, and only if it was not given or not satisfied.
                  // The first ten characters of updatedAt are read as a date and moved 21 days on.
                  // Updated 30 days ago gives retry; 10 days ago gives recent.
                  if (feedback.getNotGiven() || !feedback.getSatisfied()) {

                    if (feedback.getUpdatedAt() != null) {
                      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                      Date updatedAt = format.parse(feedback.getUpdatedAt().substring(0, 10));
                      Calendar cal = Calendar.getInstance();
                      cal.setTime(updatedAt);
                      cal.add(Calendar.DATE, 21);
                      if (new Date().after(cal.getTime())) {
                        retry = true;
                      } else {
                        recent = true;
                      }
                    }
                  }
                }
              }

              boolean isFirst = appPreferences.getBoolean("FIRST", true);
              // Shown after an old unsatisfied feedback, or on later launches without a recent one
              boolean showSurvey = retry || (!recent && !isFirst);

              // Written after being read, so only the first successful check sees true. First
              // launch with no feedback: retry false, recent false, isFirst true, so the survey is
              // hidden. On the next launch isFirst is false and the survey shows unless a recent
              // feedback exists.
              appPreferences.put("FIRST", false);

              if (showSurvey) {
                survey.setVisibility(View.VISIBLE);
              }

            } catch (Exception e) {
            }
          }

          // A failed fetch leaves the survey hidden and FIRST unchanged.
          @Override
          public void onFailure(Throwable e) {

          }
        });

  }


  @Override
  public void close(Feedback feedback) {

    if (apiClientManager != null) {
      apiClientManager
          .postFeedback(venueId, token, feedback, new ResultsListener<Void>() {
            @Override
            public void onSuccess(Void results) {

            }

            @Override
            public void onFailure(Throwable e) {

            }
          });
    }

    if (survey != null) {
      survey.setVisibility(View.GONE);
    }
  }

  @Override
  public void end(final Feedback feedback) {

    if (apiClientManager != null && token != null && venueId != null) {
      apiClientManager
          .postFeedback(venueId, token, feedback, new ResultsListener<Void>() {
            @Override
            public void onSuccess(Void results) {
              
            }

            @Override
            public void onFailure(Throwable e) {
              shouldRetry = true;
              retryFeedback = feedback;
            }
          });
    }

    if (survey != null) {
      survey.setVisibility(View.GONE);
    }

    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_url)));
    MainActivity.this.startActivity(browser);

  }

  @Override
  protected void onResume() {
    super.onResume();

    if (shouldRetry && retryFeedback != null && apiClientManager != null && token != null && venueId != null) {
      apiClientManager
          .postFeedback(venueId, token, retryFeedback, new ResultsListener<Void>() {
            @Override
            public void onSuccess(Void results) {
              shouldRetry = false;
            }

            @Override
            public void onFailure(Throwable e) {

            }
          });
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Uri[] results = null;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // A cancelled chooser still delivers null, so the WebView's file input is released and can
      // open again.
      if (resultCode == RESULT_CANCELED && requestCode == asw_file_req) {
        if (null == asw_file_path) {
          return;
        }
        asw_file_path.onReceiveValue(null);
        return;
      }

      if (resultCode == RESULT_OK && requestCode == asw_file_req) {
        if (null == asw_file_path) {
          return;
        }

        ClipData clipData;
        String stringData;
        // A null data intent, as camera apps often return, throws here and is treated as no clip
        // and no string, which selects the camera-file fallback below.
        try {
          clipData = data.getClipData();
          stringData = data.getDataString();
        } catch (Exception e) {
          clipData = null;
          stringData = null;
        }

        // Order of choice: camera path when the intent carries nothing, then every ClipData item
        // for multiple selection, else the single data string.
        if (clipData == null && stringData == null && (asw_cam_message != null)) {
          results = new Uri[]{Uri.parse(asw_cam_message)};
        } else if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item clipItem = clipData.getItemAt(i);
            results[i] = clipItem.getUri();
          }
        } else {
          results = new Uri[]{Uri.parse(stringData)};
        }
      }

      // Delivers the result once and clears the callback, so a later stray result cannot reach an
      // already-answered input.
      if (null != asw_file_path) {
        asw_file_path.onReceiveValue(results);
        asw_file_path = null;
      }


    } else if (requestCode == asw_file_req) {
      // Pre-Lollipop path: a cancel or a missing intent delivers null.
      if (null == asw_file_message) return;
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      asw_file_message.onReceiveValue(result);
      asw_file_message = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Shows the printer panel in its loading state and turns Bluetooth on. If the adapter is not yet
   * on, startScan stays true and the STATE_ON broadcast calls this again. Saved printer settings
   * print straight away; otherwise Bluetooth ports are searched.
   */
  public void scanBt(PrintObject printObject) {
    startScan = true;
    setBluetooth(true);
    bt.setVisibility(View.VISIBLE);
    bt.startLoading();
    if (printObject != null) {
      bt.setTextToPrint(printObject.getText());
    }
    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
      // The scan runs now, so a later STATE_ON does not start another one.
      startScan = false;
      PrinterSettingManager printerSettingManager = new PrinterSettingManager(this);
      if (printerSettingManager.getPrinterSettings() != null) {
        bt.stopLoading();
        bt.printWithDefault();
      } else {
        SearchTask searchTask = new SearchTask();
        searchTask.execute("BT:");
      }
    }
  }

  /**
   * Returns what enable or disable returns, or true when the adapter is already in the wanted
   * state. Enabling is asynchronous, so isEnabled can still be false right after this call.
   */
  public static boolean setBluetooth(boolean enable) {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    boolean isEnabled = bluetoothAdapter.isEnabled();
    if (enable && !isEnabled) {
      return bluetoothAdapter.enable();
    } else if (!enable && isEnabled) {
      return bluetoothAdapter.disable();
    }
    // No need to change bluetooth state
    return true;
  }

  /**
   * Reacts only to ACTION_STATE_CHANGED reaching STATE_ON while a scan is pending; other states
   * are ignored.
   */
  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
          if (startScan) {
            scanBt(null);
          }
        }
      }
    }
  };

  @Override
  protected void onStart() {
    super.onStart();
    // Registered in onStart and removed in onStop, so state changes while the activity is stopped
    // are not seen here.
    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    registerReceiver(mReceiver, filter);
  }

  @Override
  protected void onStop() {
    super.onStop();
    unregisterReceiver(mReceiver);
  }

  /**
   * The search runs on a background thread with the given port prefix; a StarIOPortException
   * leaves an empty list.
   */
  private class SearchTask extends AsyncTask<String, Void, Void> {
    private List<PortInfo> mPortList;

    @Override
    protected Void doInBackground(String... params) {
      try {
        mPortList = StarIOPort.searchPrinter(params[0], MainActivity.this);
      } catch (StarIOPortException e) {
        mPortList = new ArrayList<>();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // The list goes to the panel on the UI thread only if Bluetooth is still on; otherwise the
      // panel keeps its loading state.
      if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
        bt.stopLoading();
        bt.setPrinters(mPortList);
      }
    }
  }
}
