/*
 * Drives the real activities under Robolectric with native graphics and checks what each screen
 * shows and which intents it starts. Rows go straight into the database through DatabaseHelper,
 * and pictures are written as small PNGs under PATH, so each test sets up only the state it needs.
 * Started activities are read one at a time from the shadow's queue rather than run. The banner,
 * dialogs and toasts are reached through the main looper and Robolectric shadows.
 */
package com.syterio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookStandIn;
import com.google.ads.AdView;
import com.syterio.handler.DatabaseHelper;
import com.syterio.model.SyteRio;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's screens, joined as the manifest and the code join them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private static final String PATH = "/sdcard/syterio/";

    /** The README's start command: the launcher found through the package manager. */
    @Test
    public void start() throws Exception {
        // The launcher is looked up from the manifest's launch intent rather than named, so the
        // test follows whichever activity the manifest marks as the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syterio");
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Button myBp = (Button) launcher.findViewById(R.id.btn_image_mybp);
        Button fanPage = (Button) launcher.findViewById(R.id.btn_image_fanPage);
        System.out.println("Opened " + launch.getComponent().getClassName() + " with the buttons \""
                + myBp.getText() + "\" and \"" + fanPage.getText() + "\"");
        // Both buttons must be visible, and onCreate must have left PATH as a directory.
        assertTrue(myBp.isShown() && fanPage.isShown());
        assertTrue(new File(PATH).isDirectory());

        myBp.performClick();
        // Each click queues one intent, and nextStarted takes them in order, so the second read
        // returns the fan page's intent.
        assertEquals(PeopleList.class.getName(), nextStarted(launcher).getComponent().getClassName());
        fanPage.performClick();
        Intent web = nextStarted(launcher);
        assertEquals(FormWeb.class.getName(), web.getComponent().getClassName());
        // The main_url resource is expected to be the local test address.
        assertEquals("http://localhost/", web.getStringExtra("url"));
    }

    @Test
    public void listShowsEverySavedResult() {
        String red = photo("red.png", Color.RED);
        // The first row's score holds an entity text that the label must render as asserted below.
        // The second row points at a file that was never written.
        insert(red, "12&quot;", "2026-12-01 10:00:00");
        insert(PATH + "missing.png", "55", "2026-12-02 11:00:00");
        ListView list = Robolectric.buildActivity(PeopleList.class).setup().get().getListView();

        // There is one list row per table row, whether or not its picture exists.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("BP : +12'", text(row, R.id.label));
        assertEquals("2026-12-01 10:00:00", text(row, R.id.newslabel));
        // The icon is decoded from the row's file, so the red photo must show as a red pixel.
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap();
        assertEquals(Color.RED, icon.getPixel(1, 1));
        // A row whose picture is gone still shows its score.
        assertEquals("BP : +55", text(list.getAdapter().getView(1, null, list), R.id.label));
    }

    @Test
    public void clickOnARowOpensItsResult() {
        insert(PATH + "a.png", "30", "2026-12-01 10:00:00");
        insert(PATH + "b.png", "70", "2026-12-02 10:00:00");
        PeopleList people = Robolectric.buildActivity(PeopleList.class).setup().get();

        // Position 1 is the second inserted row, so the intent must carry its score "70" and its
        // full path.
        people.getListView().performItemClick(null, 1, 0);
        Intent open = nextStarted(people);
        assertEquals(ViewResult.class.getName(), open.getComponent().getClassName());
        assertEquals("70", open.getStringExtra("score"));
        assertEquals(PATH + "b.png", open.getStringExtra("filename"));
    }

    @Test
    public void resultShowsScoreFramePhotoTextAndBanner() {
        String red = photo("red.png", Color.RED);
        ViewResult beauty = viewResult("40", red);
        assertEquals("Your BP : 40bp", text(beauty.getWindow().getDecorView(), R.id.score));
        // A score of 40 picks the beauty frame and 39 picks the ugly one, so the split lies
        // between those two scores.
        assertEquals(R.drawable.frame_beauty_02, drawableRes(beauty, R.id.img_frame));
        Bitmap shown = ((BitmapDrawable) ((ImageView) beauty.findViewById(R.id.img_bitmap)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(1, 1));
        // The text is one of the two in the 30 to 40 band, so the test accepts either.
        List<String> band = Arrays.asList(beauty.getString(R.string.result_30_40_1),
                beauty.getString(R.string.result_30_40_2));
        assertTrue(band.contains(text(beauty.getWindow().getDecorView(), R.id.txt)));
        // The banner's first child must be an AdView; viewResult waits until it has been added.
        LinearLayout banner = (LinearLayout) beauty.findViewById(R.id.linearLayout);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        assertEquals(R.drawable.frame_ugly_02, drawableRes(viewResult("39", red), R.id.img_frame));
    }

    @Test
    public void shareSavesTheScreenAndSendsIt() throws Exception {
        ViewResult result = viewResult("77", photo("red.png", Color.RED));
        // Sharing saves the full-screen view as mine.png under PATH, confirms with a toast, and
        // starts ACTION_SEND with the file's Uri.
        result.findViewById(R.id.tooutside).performClick();

        assertEquals("it saved.", ShadowToast.getTextOfLatestToast());
        File saved = new File(PATH + "mine.png");
        View screen = result.findViewById(R.id.full_screen);
        // The saved image must be as wide as the full_screen view's laid-out width.
        assertEquals(screen.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        Intent send = nextStarted(result);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With the folder gone the save fails, and the screen says so.
        for (File f : new File(PATH).listFiles()) {
            f.delete();
        }
        new File(PATH).delete();
        result.findViewById(R.id.tooutside).performClick();
        assertEquals("save failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(result.isFinishing());
    }

    @Test
    public void facebookPostsTheSavedPicture() throws Exception {
        ViewResult result = viewResult("77", photo("red.png", Color.RED));
        // The Facebook button starts FExample with the bare file name, which FExample joins to
        // PATH itself.
        result.findViewById(R.id.tofacebook).performClick();
        Intent post = nextStarted(result);
        assertEquals(FExample.class.getName(), post.getComponent().getClassName());
        assertEquals("mine.png", post.getStringExtra("filename"));

        String answer = upload(post);
        // The result text ends with the id after its last space. The bytes posted under that id
        // must equal the saved file.
        String id = answer.substring(answer.lastIndexOf(' ') + 1);
        assertArrayEquals(Files.readAllBytes(new File(PATH + "mine.png").toPath()), FacebookStandIn.posted(id));

        // Uploading with the failure name must give the failure text, not an id.
        Intent failed = new Intent(result, FExample.class).putExtra("filename", "error");
        assertTrue(upload(failed).startsWith("The picture couldn't be posted"));
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndGoesHome() {
        String red = photo("red.png", Color.RED);
        // Two rows share one file with scores 45 and 46, so deleting by filename and score must
        // leave exactly the 46 row.
        insert(red, "45", "2026-12-01 10:00:00");
        insert(red, "46", "2026-12-02 10:00:00");
        ViewResult result = viewResult("45", red);

        // The positive button closes the dialog without deleting or starting anything; nextStarted
        // returns null when the queue is empty.
        dialogButton(result, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rows().size());
        assertNull(nextStarted(result));

        // The negative button removes the shown row, goes back to the launcher and finishes this
        // screen.
        dialogButton(result, DialogInterface.BUTTON_NEGATIVE);
        List<SyteRio> left = rows();
        assertEquals(1, left.size());
        assertEquals("46", left.get(0).getScore());
        assertEquals(BeautyPointActivity.class.getName(), nextStarted(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void webPageLoadsHandsOnCallsShowsASpinnerAndClearsItsCache() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FormWeb.class).putExtra("url", "http://localhost/");
        ActivityController<FormWeb> controller = Robolectric.buildActivity(FormWeb.class, in).setup();
        FormWeb page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.webkit);
        // The page named in the "url" extra must be loaded with JavaScript turned on.
        assertEquals("http://localhost/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A phone link is taken away from the WebView and handed to an ACTION_VIEW intent, so the
        // method returns true. An ordinary page link returns false and starts nothing, which
        // leaves the WebView to load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:0212345678"));
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:0212345678"), dial.getData());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost/next"));
        assertNull(nextStarted(page));

        // The page-load callbacks are called directly: starting a page shows a dialog and
        // finishing it hides the dialog.
        client.onPageStarted(web, "http://localhost/", null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        client.onPageFinished(web, "http://localhost/");
        assertFalse(spinner.isShowing());

        // A file placed in the cache directory must be gone once the activity has been paused,
        // stopped and destroyed.
        File cached = new File(page.getCacheDir(), "pages/index.html");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        controller.pause().stop().destroy();
        assertFalse(cached.exists());
    }

    /**
     * Pops the next queued started-activity intent, or returns null when none is left, so each
     * call sees a later one.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, as the shadow
     * recorded it.
     */
    private static int drawableRes(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Writes a small one-colour picture into the app's folder, made as the launcher makes it. */
    private static String photo(String name, int color) {
        // Running the launcher first creates PATH; without it the FileOutputStream below would
        // fail.
        Robolectric.buildActivity(BeautyPointActivity.class).setup();
        // An 8 by 8 picture is large enough for the getPixel(1, 1) checks.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(PATH + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return PATH + name;
    }

    private static void insert(String filename, String score, String regDate) {
        ContentValues row = new ContentValues();
        row.put("filename", filename);
        row.put("score", score);
        row.put("regDate", regDate);
        // Each write uses its own helper on the application context and closes it, so activities
        // opened later read the same database file.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().insert(DatabaseHelper.TABLE, null, row);
        helper.close();
    }

    private static List<SyteRio> rows() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        List<SyteRio> rows = helper.selectAll();
        helper.close();
        return rows;
    }

    private static ViewResult viewResult(String score, String filename) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ViewResult.class)
                .putExtra("score", score).putExtra("filename", filename);
        ViewResult result = Robolectric.buildActivity(ViewResult.class, in).setup().get();
        // The banner is posted from a worker thread.
        LinearLayout banner = (LinearLayout) result.findViewById(R.id.linearLayout);
        // Idles the main looper and sleeps 5 ms, up to 200 times (about one second at most), until
        // the worker thread's banner view has been posted. If it never arrives, the activity is
        // returned without it.
        for (int i = 0; i < 200 && banner.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result;
    }

    private static void dialogButton(ViewResult result, int which) {
        result.findViewById(R.id.del).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must ask the delete question before the chosen button is clicked.
        assertEquals("delete it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(which).performClick();
        // Runs anything the click posted to the main looper before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String upload(Intent intent) {
        // Builds FExample from the intent, clicks upload once, and returns the status text it
        // shows.
        FExample fb = Robolectric.buildActivity(FExample.class, intent).setup().get();
        fb.findViewById(R.id.uploadButton).performClick();
        return ((TextView) fb.findViewById(R.id.txt)).getText().toString();
    }
}
