/*
 * Lets JavaScript running in a WebView call into the app; every bridge method receives a JSON
 * string that Gson parses into a model object. print sends text or raw bytes to a network printer
 * over a TCP socket on a background thread, or passes "mpop" jobs to the activity's Bluetooth scan
 * on the UI thread. httpRequest sends an HTTP call through a shared Volley queue and returns
 * immediately. It reports the outcome later by loading javascript: URLs that call httpResponse or
 * httpError with the caller's key. sessionStatus forwards parsed session state to the
 * SessionHandler.
 */
package com.evvovel.appb2b.android.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.evvovel.appb2b.android.MainActivity;
import com.evvovel.appb2b.android.js.net.RequestSingleton;
import com.evvovel.appb2b.android.model.PrintObject;
import com.evvovel.appb2b.android.model.RequestObject;
import com.evvovel.appb2b.android.model.SessionStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AndroidHandler {

    public static String interfaceName = "androidHandler";

    private final MainActivity mContext;
    /**
     * May be null; both Volley callbacks check it, so results are dropped rather than delivered
     * when no WebView was supplied.
     */
    private final WebView webView;
    /**
     * May be null, in which case sessionStatus parses its input and then discards it.
     */
    private final SessionHandler sessionHandler;

    public AndroidHandler(final MainActivity mContext, final WebView webView, final SessionHandler sessionHandler){
        this.mContext = mContext;
        this.webView = webView;
        this.sessionHandler = sessionHandler;
    }

    /**
     * Bridge methods run on a background thread, not the UI thread, which is why each branch below
     * moves its work to another thread.
     */
    @JavascriptInterface
    public void print(final String printObjStr) {
        final PrintObject printObject = new Gson().fromJson(printObjStr, PrintObject.class);

        // The match ignores case, so "MPOP" also takes the Bluetooth path; a null printerType
        // falls through to the socket branch.
        if(printObject.getPrinterType() != null && printObject.getPrinterType().equalsIgnoreCase("mpop")) {
            // scanBt is posted to the UI thread, and print returns before the scan runs.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    mContext.scanBt(printObject);
                }
            });
        } else {
            // Socket I/O is blocking, so each job gets its own new thread; jobs are not queued,
            // and two quick calls open two sockets in parallel.
            final Runnable printTask = new Runnable() {
                @Override
                public void run() {
                    Socket sock = null;
                    try {
                        final String ip = printObject.getIp();
                        // getPort returns an Integer that is unboxed here, so JSON without the
                        // uppercase "PORT" key makes this line throw NullPointerException, which
                        // the IOException catch below does not handle.
                        final int port = printObject.getPort();
                        sock = new Socket(ip, port);

                        final OutputStream ostream = sock.getOutputStream();
                        String encoding = null;
                        // A null, empty or whitespace-only encoding falls back to Cp858, so " "
                        // gives "Cp858". A non-blank value is used untrimmed, and an unknown name
                        // makes the PrintStream constructor throw UnsupportedEncodingException,
                        // which the IOException catch handles.
                        if (printObject.getEncoding() != null && !printObject.getEncoding().trim().equalsIgnoreCase(""))
                            encoding = printObject.getEncoding();
                        else
                            encoding = "Cp858";

                        PrintStream p = new PrintStream(ostream, true, encoding);
                        // Raw bytes take precedence and are written unchanged, so the encoding
                        // affects only the text path.
                        if (printObject.getBuffer() != null) {
                            p.write(printObject.getBuffer());
                        } else {
                            p.print(printObject.getText());
                        }
                        // Closing the PrintStream also closes the socket's output stream and
                        // therefore the socket; this runs only when no exception occurred.
                        p.close();
                    } catch (IOException ex) {
                        // On failure the socket is closed and the error is swallowed; the page
                        // gets no signal that printing failed.
                        if (sock != null) {
                            try {
                                sock.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            };
            new Thread(printTask).start();
        }
    }

    /**
     * Builds a Volley StringRequest from the parsed RequestObject and returns at once; the result
     * reaches the page only through the callbacks below.
     */
    @JavascriptInterface
    public void httpRequest(final String requestObject){
        final RequestObject request = new Gson().fromJson(requestObject, RequestObject.class);

        // Unrecognised method names keep this GET default. Matching trims and uppercases the name,
        // so " post " becomes "POST".
        int method = Request.Method.GET;
        if(request.getMethod().toUpperCase().trim().equals("GET"))
            method = Request.Method.GET;
        else if(request.getMethod().toUpperCase().trim().equals("POST"))
            method = Request.Method.POST;
        else if(request.getMethod().toUpperCase().trim().equals("PUT"))
            method = Request.Method.PUT;
        else if(request.getMethod().toUpperCase().trim().equals("DELETE"))
            method = Request.Method.DELETE;
        else if(request.getMethod().toUpperCase().trim().equals("HEAD"))
            method = Request.Method.HEAD;
        else if(request.getMethod().toUpperCase().trim().equals("OPTIONS"))
            method = Request.Method.OPTIONS;
        else if(request.getMethod().toUpperCase().trim().equals("TRACE"))
            method = Request.Method.TRACE;
        else if(request.getMethod().toUpperCase().trim().equals("PATCH"))
            method = Request.Method.PATCH;

        String url = request.getProtocol() + "://" + request.getHostname() + ":" + request.getPort()
                + request.getPath();

        // The key is escaped once and echoed in every callback so the page can match replies to
        // its calls; a null key appears as the literal text null inside the quotes.
        final String key = escapeJs(request.getKey());

        final StringRequest stringRequest = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(webView != null){
                            // Volley delivers this callback on the main thread, where loadUrl may
                            // be called. The body is escaped because it is embedded in a
                            // single-quoted string.
                            webView.loadUrl("javascript: httpResponse('"+key+"', '"+escapeJs(response)+"');");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(webView != null){
                            // When the server answered, the page gets the HTTP status as a string,
                            // such as '404'. Otherwise it gets the error's class name. A
                            // VolleyError of none of the listed types sends nothing to the page.
                            if(error.networkResponse != null){
                                webView.loadUrl("javascript: httpError('"+key+"', '"+error.networkResponse.statusCode+"');");
                            } else {
                                if(error instanceof NetworkError) {
                                    webView.loadUrl("javascript: httpError('"+key+"', 'NetworkError');");
                                } else if(error instanceof ServerError) {
                                    webView.loadUrl("javascript: httpError('"+key+"', 'ServerError');");
                                } else if(error instanceof AuthFailureError) {
                                    webView.loadUrl("javascript: httpError('"+key+"', 'AuthFailureError');");
                                } else if(error instanceof ParseError) {
                                    webView.loadUrl("javascript: httpError('"+key+"', 'ParseError');");
                                } else if(error instanceof TimeoutError) {
                                    webView.loadUrl("javascript: httpError('"+key+"', 'TimeoutError');");
                                }
                            }
                        }
                    }
                }
        ) {
            @Override
            public byte[] getBody() {
                // The body is sent as UTF-8 bytes; a null body sends no request body.
                return request.getBody() == null ? null : request.getBody().getBytes(StandardCharsets.UTF_8);
            }
        };

        // The timeout is given in seconds and defaults to 30; a value above 2147483 overflows the
        // int multiplication below.
        int timeoutSeconds = 30;
        if(request.getTimeout() != null){
            timeoutSeconds = request.getTimeout();
        }
        // One retry is allowed, and the default backoff multiplier grows the timeout before the
        // retry. A 10-second timeout gives 10000 ms for the first attempt and 20000 ms for the
        // retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All requests share the singleton queue obtained through the activity.
        RequestSingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    @JavascriptInterface
    public void sessionStatus(final String session){
        // Null or empty input parses to null, and that null is passed on to the handler.
        final SessionStatus sessionStatus = new Gson().fromJson(session, SessionStatus.class);
        if(sessionHandler != null){
            sessionHandler.newSession(sessionStatus);
        }
    }

    @JavascriptInterface
    public String getVersion(){
        // Always returns "twpro_365".
        return "twpro_"+String.valueOf(365);
    }

    // Escapes text for use inside a single-quoted JavaScript string in a javascript: URL.
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again. For example, it's becomes it\'s.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

}
