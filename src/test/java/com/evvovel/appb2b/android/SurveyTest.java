/*
 * Tests the app's survey against a local feedback API started as a Python process on a free port
 * and seeded with one feedback each for venues 11, 12 and 13. Each test stands in for the web page
 * by calling the WebView's JavaScript handler with a session for a venue. It then drives the main
 * looper through Waits until the survey view or the API's stored feedbacks reach the expected
 * state. Whether a session counts as a first launch is set through the FIRST preference before the
 * session call. A test asserting that nothing happens uses Waits.settle, since there is no event
 * to wait for.
 */
package com.evvovel.appb2b.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.evvovel.appb2b.android.js.AndroidHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The survey check after a session starts, and the survey's steps, against stubs/feedback_api.py. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    /**
     * Milliseconds per day, 86,400,000, kept as long so that 30 * DAY = 2,592,000,000 does not
     * overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View survey;
    private int port;
    private Process api;

    @Before
    public void start() throws Exception {
        // Binding port 0 lets the OS choose a free port; the socket closes at the end of the block
        // so the Python process can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        startApi();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        survey = activity.findViewById(R.id.survey);
    }

    @After
    public void stop() {
        // Tests that restart the API reassign api, so this always ends the latest process.
        api.destroy();
    }

    /** Venues 11, 12 and 13 start with one feedback each: recent unsatisfied, old unsatisfied, satisfied. */
    private void startApi() throws Exception {
        File seed = File.createTempFile("feedbacks", ".json");
        seed.deleteOnExit();
        // A JSON array of three feedbacks, written fresh on every start, so a restarted API again
        // holds only these and venues 20 to 25 start empty.
        Files.write(seed.toPath(), ("[" + feedback(11, false, 5) + "," + feedback(12, false, 30) + ","
                + feedback(13, true, 2) + "]").getBytes(StandardCharsets.UTF_8));
        // The script path is relative, so tests must run from the project root; the script's
        // errors appear in the test output.
        api = new ProcessBuilder("python3", "stubs/feedback_api.py", String.valueOf(port), seed.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // readLine blocks until the script prints its first line or exits, so no request is sent
        // before that.
        new BufferedReader(new InputStreamReader(api.getInputStream(), StandardCharsets.UTF_8)).readLine();
    }

    private static String feedback(int venue, boolean satisfied, int daysAgo) {
        // For daysAgo 5 the timestamp lies 5 * 86,400,000 ms before now.
        String at = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
        return "{\"venue_id\":" + venue + ",\"not_given\":false,\"satisfied\":" + satisfied + ",\"body\":\"\","
                + "\"created_at\":\"" + at + "\",\"updated_at\":\"" + at + "\"}";
    }

    private void session(int venue) {
        // Takes the object the activity registered as the page's JavaScript interface and calls it
        // as the page would.
        AndroidHandler handler = (AndroidHandler) shadowOf((android.webkit.WebView) activity.findViewById(R.id.activity_main_webview))
                .getJavascriptInterface(AndroidHandler.interfaceName);
        // The endpoint points at the local API, and the token matches the Authorization header
        // that received sends.
        handler.sessionStatus("{\"api_endpoint\":\"http://127.0.0.1:" + port + "/api\","
                + "\"session\":{\"venue_id\":" + venue + ",\"auth_token\":\"secret\"}}");
    }

    private AppPreferences preferences() {
        return new AppPreferences(activity);
    }

    private void laterLaunch() {
        // FIRST absent reads as true in these tests, so storing false makes the next session a
        // later launch.
        preferences().put("FIRST", false);
    }

    /** What the API holds for the venue, newest first. */
    private JsonArray received(int venue) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/venues/" + venue + "/feedbacks").openConnection();
            connection.setRequestProperty("Authorization", "Token token=\"secret\"");
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // The feedback list sits under data.feedbacks in the response.
                return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("feedbacks");
            }
        } catch (Exception e) {
            // A refused connection or a missing field fails the test instead of ending it with a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private JsonObject posted(int venue) {
        // Polls until the API holds at least one feedback, then takes element 0, the newest.
        Waits.until("a feedback for venue " + venue, () -> received(venue).size() > 0);
        return received(venue).get(0).getAsJsonObject();
    }

    private void showSurvey(int venue) {
        laterLaunch();
        session(venue);
        Waits.until("the survey", () -> survey.getVisibility() == View.VISIBLE);
    }

    private void click(int step, int button) {
        // Looks the button up inside the given step, because the steps reuse ids such as
        // yesButton.
        survey.findViewById(step).findViewById(button).performClick();
    }

    @Test
    public void firstLaunchWithoutFeedbackHidesTheSurveyThenLaterLaunchShowsIt() {
        // Venue 10 has no seeded feedback, so the first session only clears FIRST and the second
        // session shows the survey.
        session(10);
        Waits.until("FIRST cleared", () -> !preferences().getBoolean("FIRST", true));
        assertEquals(View.GONE, survey.getVisibility());

        session(10);
        Waits.until("the survey", () -> survey.getVisibility() == View.VISIBLE);
    }

    @Test
    public void unsatisfiedFeedbackWithin21DaysKeepsTheSurveyHidden() {
        // Venue 11 holds an unsatisfied feedback 5 days old, inside 21 days.
        laterLaunch();
        session(11);
        Waits.settle();
        assertEquals(View.GONE, survey.getVisibility());
    }

    @Test
    public void unsatisfiedFeedbackOlderThan21DaysShowsTheSurveyEvenOnFirstLaunch() {
        // Venue 12's unsatisfied feedback is 30 days old, and FIRST is still cleared although the
        // survey shows.
        session(12);
        Waits.until("the survey", () -> survey.getVisibility() == View.VISIBLE);
        assertFalse(preferences().getBoolean("FIRST", true));
    }

    @Test
    public void satisfiedFeedbackLeavesItToFirstLaunch() {
        laterLaunch();
        session(13);
        Waits.until("the survey", () -> survey.getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedRequestLeavesTheSurveyHidden() {
        laterLaunch();
        // The API is gone before the session, so the app's request fails.
        api.destroy();
        session(10);
        Waits.settle();
        assertEquals(View.GONE, survey.getVisibility());
    }

    @Test
    public void step1LaterPostsNotGivenAndHides() {
        showSurvey(20);
        click(R.id.step1, R.id.laterButton);

        JsonObject feedback = posted(20);
        assertTrue(feedback.get("not_given").getAsBoolean());
        assertEquals("Uala Business | Landing", feedback.get("client_info").getAsString());
        assertEquals(View.GONE, survey.getVisibility());
    }

    @Test
    public void step2YesPostsSatisfiedHidesAndOpensTheStore() {
        showSurvey(21);
        click(R.id.step1, R.id.yesButton);
        assertEquals(View.GONE, survey.findViewById(R.id.step1).getVisibility());
        assertEquals(View.VISIBLE, survey.findViewById(R.id.step2).getVisibility());

        click(R.id.step2, R.id.yesButton);
        JsonObject feedback = posted(21);
        assertTrue(feedback.get("satisfied").getAsBoolean());
        assertFalse(feedback.get("not_given").getAsBoolean());
        assertEquals(View.GONE, survey.getVisibility());
        // The activity the app started after the second yes.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.store_url)), store.getData());
    }

    @Test
    public void step2NoAndLaterPostAndHide() {
        // Step 2's no posts not_given, as step 1's later does.
        showSurvey(22);
        click(R.id.step1, R.id.yesButton);
        click(R.id.step2, R.id.noButton);
        assertTrue(posted(22).get("not_given").getAsBoolean());
        assertEquals(View.GONE, survey.getVisibility());

        showSurvey(23);
        click(R.id.step2, R.id.laterButton);
        assertEquals("Uala Business | Store", posted(23).get("client_info").getAsString());
        assertEquals(View.GONE, survey.getVisibility());
    }

    @Test
    public void step3SendPostsTheTypedTextAsUnsatisfied() {
        showSurvey(24);
        click(R.id.step1, R.id.noButton);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.step3).getVisibility());

        ((EditText) survey.findViewById(R.id.editText)).setText("Too slow");
        click(R.id.step3, R.id.sendButton);
        JsonObject feedback = posted(24);
        assertEquals("Too slow", feedback.get("body").getAsString());
        assertFalse(feedback.get("satisfied").getAsBoolean());
        assertEquals(View.GONE, survey.getVisibility());
    }

    @Test
    public void failedStorePostIsPostedOnceAgainOnResume() throws Exception {
        showSurvey(25);
        // waitFor makes sure the process has exited, so both clicks' post fails.
        api.destroy();
        api.waitFor();
        click(R.id.step1, R.id.yesButton);
        click(R.id.step2, R.id.yesButton);
        Waits.settle();

        // The restarted API uses the same port and seed, so venue 25 starts empty.
        startApi();
        controller.pause().resume();
        assertTrue(posted(25).get("satisfied").getAsBoolean());
        Waits.settle();

        // A second pause and resume must not post again: exactly one feedback stays.
        controller.pause().resume();
        Waits.settle();
        assertEquals(1, received(25).size());
    }
}
