/*
 * Robolectric tests for the home screen. They cover its ad container, the screens and intents its
 * buttons start, the two steps of the back key through the policy view and the exit screen, and
 * the preview of saved pictures. Each test builds a new MainHomepage and reads the intents it
 * starts from its shadow.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final MainHomepage home = Robolectric.buildActivity(MainHomepage.class).setup().get();

    /**
     * Clicks a view and returns the intent it started, or null if none.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsTheAdInItsContainer() {
        ViewGroup adView = home.findViewById(R.id.adView);
        // Finding the headline inside adView shows that the load callback ran and added the ad
        // view.
        assertEquals("Ad", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        assertEquals(MainFunctionality.class.getName(), click(R.id.dp).getComponent().getClassName());
        assertEquals(PreviewActivity.class.getName(), click(R.id.dppreview).getComponent().getClassName());
        // More apps opens a view intent, and share opens a chooser.
        assertEquals(Intent.ACTION_VIEW, click(R.id.dpmore).getAction());
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.sharedp).getAction());
    }

    @Test
    public void backHidesThePolicyThenAsksToExit() {
        View webView = home.findViewById(R.id.webview);
        home.findViewById(R.id.dpprivacy).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The first back hides the visible policy view; the second, with the view hidden, finishes
        // home and starts the exit screen.
        home.onBackPressed();
        assertEquals(View.INVISIBLE, webView.getVisibility());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(Exit_flagmorph.class.getName(), exit.getComponent().getClassName());

        Exit_flagmorph no = Robolectric.buildActivity(Exit_flagmorph.class, exit).setup().get();
        no.findViewById(R.id.no).performClick();
        assertEquals(MainHomepage.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        // A second exit screen built from the same intent tests yes, since no has already finished
        // the first one.
        Exit_flagmorph yes = Robolectric.buildActivity(Exit_flagmorph.class, exit).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void previewShowsSavedPicturesOrSaysThereAreNone() throws Exception {
        // This runs before any picture is written, so the folder is absent or empty.
        PreviewActivity empty = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.previewempty).getVisibility());

        File folder = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name);
        EditorTest.picture(new File(folder, "Image1.jpg"), 10, 10);
        // The two files need different names to both exist; only their count is checked.
        EditorTest.picture(new File(folder, "Image2.jpg"), 20, 10);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ViewGroup list = preview.findViewById(R.id.previewlist);
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, preview.findViewById(R.id.previewempty).getVisibility());
    }
}
