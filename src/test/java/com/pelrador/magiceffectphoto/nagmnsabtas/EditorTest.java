/*
 * Robolectric tests that drive the editor screen and the screens it starts. Each test builds a new
 * MainFunctionality and clicks its buttons. It plays the started intents by building the target
 * activity or feeding a result back, and checks the views and statics shared between screens.
 * Helpers send synthetic touch sequences, write JPEG files and run the photo path from the dialog
 * through the crop. Statics such as scaled, cropped and finalBitmapText carry data between
 * screens, so tests read them right after the step that sets them.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets an editor taken fresh
     * through create, start and resume.
     */
    private final MainFunctionality editor = Robolectric.buildActivity(MainFunctionality.class).setup().get();

    private static void touch(View view, int action, float x, float y) {
        // The event uses down time 0, event time 0 and meta state 0; dispatchTouchEvent routes it
        // through listeners and children as a real touch would be routed.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A press, one move and a lift, so the move applies the whole shift in a single step.
     */
    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Writes a blank JPEG of the given size, creating the parent folders first; only the sizes are
     * checked later.
     */
    static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Picks camera or gallery in the photo dialog, with both permissions granted. */
    private Intent choose(int button) {
        // Granting both permissions first lets the click go straight to the chooser instead of a
        // permission request.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Returns the intent the editor started, capture or pick, to be fed back through
        // photoBack.
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Returns the photo to the editor and keeps all of it in Crop_Dp. */
    private void photoBack(Intent request, Intent data) {
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, data);
        // The editor answers a returned photo by starting Crop_Dp, which this helper plays
        // through.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        // Done without a drag keeps the whole scaled picture, so cropped is scaled itself.
        Robolectric.buildActivity(Crop_Dp.class, crop).setup().get().findViewById(R.id.done).performClick();
        // Crop_Dp finishes without a result, so the editor gets RESULT_CANCELED and has to take
        // cropped itself.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, null);
    }

    private void assertPhotoShown() {
        // Both photo paths must end with a scaled picture 512 wide.
        assertEquals(512, MainFunctionality.scaled.getWidth());
        assertSame(Crop_Dp.cropped, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView1)).getDrawable()).getBitmap());
        // imageView2 must be gone once a photo is shown.
        assertEquals(View.GONE, editor.findViewById(R.id.imageView2).getVisibility());
    }

    @Test
    public void galleryPhotoIsScaledCroppedAndShown() throws Exception {
        Intent pick = choose(R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI goes back as the result data, the way a gallery returns it.
        photoBack(pick, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertPhotoShown();
    }

    @Test
    public void cameraPhotoIsScaledCroppedAndShown() throws Exception {
        // Targets below 30 have a file URI scanned by the media store, which Robolectric lacks.
        FileProvider media = new FileProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // Every provider call is answered with an empty bundle, so calls to the media
                // store succeed without a real one.
                return new Bundle();
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.grantUriPermissions = true;
        media.attachInfo(editor, info);
        // Registering under the media store authority makes the editor's content resolver reach
        // this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Intent capture = choose(R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The file stands where the capture would have written it; a 1024 by 256 size lets the
        // height check follow the width scaling.
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg"), 1024, 256);
        photoBack(capture, null);
        assertPhotoShown();
        // Scaling 1024 by 256 down to 512 wide keeps the 4:1 ratio, which gives 128 high.
        assertEquals(128, MainFunctionality.scaled.getHeight());
    }

    @Test
    public void refusedPermissionsLeadToSettings() {
        // No permissions are granted here, so the camera choice asks for them with request code
        // 200.
        editor.findViewById(R.id.photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        assertEquals(200, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Draining any started intent here leaves the later read to see only the settings screen.
        shadowOf(editor).getNextStartedActivity();
        // Grant results 0 and -1 mean the first permission was granted and the second denied; a
        // single denial brings up the dialog.
        editor.onRequestPermissionsResult(200, new String[2], new int[]{0, -1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    public void cropKeepsTheMarkedPart() {
        MainFunctionality.scaled = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
        Crop_Dp crop = Robolectric.buildActivity(Crop_Dp.class).setup().get();
        View image = crop.findViewById(R.id.cropimage);
        // scale is bitmap pixels per view pixel across, so a drag of 100/scale view pixels marks
        // 100 bitmap pixels in width.
        float scale = 512f / image.getWidth();
        drag(image, 10, 20, 10 + 100 / scale, 20 + 50 / scale);
        crop.findViewById(R.id.done).performClick();
        // The tolerance of 1 absorbs the int truncation in Crop_Dp.
        assertEquals(100, Crop_Dp.cropped.getWidth(), 1);
        assertEquals(50, Crop_Dp.cropped.getHeight(), 1);
        assertTrue(crop.isFinishing());
    }

    private Bitmap addText(String text) {
        editor.findViewById(R.id.text).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        // The editor's request intent starts AddText, as the editor would start it.
        AddText addText = Robolectric.buildActivity(AddText.class, request).setup().get();
        ((EditText) addText.findViewById(R.id.edittext)).setText(text);
        addText.findViewById(R.id.done).performClick();
        assertEquals(5, shadowOf(addText).getResultCode());
        // The editor reacts to result code 5 by reading finalBitmapText.
        shadowOf(editor).receiveResult(request, 5, null);
        return AddText.finalBitmapText;
    }

    @Test
    public void textBecomesADraggableOverlay() {
        ImageView textadd = editor.findViewById(R.id.textadd);
        Bitmap hi = addText("Hi");
        // A longer text must give a wider bitmap, since the width follows the measured text.
        assertTrue(addText("Hello there").getWidth() > hi.getWidth());
        assertSame(AddText.finalBitmapText, ((BitmapDrawable) textadd.getDrawable()).getBitmap());
        // A drag of 30 across and 20 down must shift the overlay's translation by exactly that.
        drag(textadd, 5, 5, 35, 25);
        assertEquals(30, textadd.getTranslationX(), 0.1);
        assertEquals(20, textadd.getTranslationY(), 0.1);
        editor.findViewById(R.id.remvtext).performClick();
        // Removing the text leaves a drawable with no bitmap.
        assertNull(((BitmapDrawable) textadd.getDrawable()).getBitmap());
    }

    @Test
    public void emptyTextIsRefused() {
        // Started without an intent, since AddText reads none.
        AddText addText = Robolectric.buildActivity(AddText.class).setup().get();
        addText.findViewById(R.id.done).performClick();
        assertFalse(addText.isFinishing());
        assertEquals("Enter a text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelsToggleAndAddStickersToTheirLayers() {
        View sparkles = editor.findViewById(R.id.hlv_stickers), stickers = editor.findViewById(R.id.stikersa);
        editor.findViewById(R.id.spark).performClick();
        assertTrue(sparkles.isShown());
        // A tap in the middle of the sparkle strip.
        touch(sparkles, MotionEvent.ACTION_DOWN, sparkles.getWidth() / 2, sparkles.getHeight() / 2);
        touch(sparkles, MotionEvent.ACTION_UP, sparkles.getWidth() / 2, sparkles.getHeight() / 2);
        editor.findViewById(R.id.stickers).performClick();
        assertFalse(sparkles.isShown());
        assertTrue(stickers.isShown());
        ((HorizontalListView) stickers).performItemClick(null, 14, 14);
        View sparkle = ((ViewGroup) editor.findViewById(R.id.addsticker)).getChildAt(0);
        View sticker = ((ViewGroup) editor.findViewById(R.id.stickernum)).getChildAt(0);
        // myview holds the added stickers in the order they were added, across both layers.
        assertEquals(Arrays.asList(sparkle, sticker), editor.myview);
    }

    @Test
    public void stickersMoveTakeTurnsInEditAndDelete() {
        HorizontalListView sparkles = editor.findViewById(R.id.hlv_stickers);
        // Two sparkles are added at the same place, the second on top.
        sparkles.performItemClick(null, 0, 0);
        sparkles.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.layout_save), layer = editor.findViewById(R.id.addsticker);
        View first = layer.getChildAt(0), second = layer.getChildAt(1);
        // Both lie at 48..112; the newest, on top, is moved to 148..212.
        drag(canvas, 80, 80, 180, 180);
        // The first is found beneath, comes into edit and to the front.
        drag(canvas, 80, 80, 80, 80);
        // first is now the last child, so it draws on top.
        assertSame(first, layer.getChildAt(1));
        // The order in myview changes too: the sticker brought forward goes last.
        assertEquals(Arrays.asList(second, first), editor.myview);
        // The second's delete handle works only once it is in edit.
        drag(canvas, 148, 148, 148, 148);
        // The first press on the corner only brings the second sticker into edit.
        assertEquals(2, layer.getChildCount());
        drag(canvas, 148, 148, 148, 148);
        // Deleting removes the sticker from both myview and its layer.
        assertEquals(Arrays.asList(first), editor.myview);
        assertEquals(1, layer.getChildCount());
        // A tap on the bare canvas ends editing, so the corner is no longer a delete handle.
        drag(canvas, 80, 80, 80, 80);
        // A press at (300,10), outside every sticker, lands on the bare canvas.
        drag(canvas, 300, 10, 300, 10);
        shadowOf(Looper.getMainLooper()).idle();
        drag(canvas, 48, 48, 48, 48);
        // Still one child, because the corner press only selected the sticker.
        assertEquals(1, layer.getChildCount());
    }

    @Test
    public void nextSavesTheCanvasAndSharesIt() throws Exception {
        // Starts from a photo in the editor with one sparkle on it.
        photoBack(choose(R.id.gallery), new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ((HorizontalListView) editor.findViewById(R.id.hlv_stickers)).performItemClick(null, 0, 0);
        // A file in the folder's place makes the save fail.
        File folder = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name);
        folder.createNewFile();
        editor.findViewById(R.id.next).performClick();
        // A failed save starts nothing and shows a toast.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        folder.delete();
        // With the blocking file gone the folder can be made, and the save goes through.
        editor.findViewById(R.id.next).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        File saved = new File(next.getStringExtra("path"));
        assertEquals(folder, saved.getParentFile());
        // The saved picture is as wide as the layout_save view, so it is that view drawn.
        assertEquals(editor.findViewById(R.id.layout_save).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The first insert into the content resolver records the file's path in the media store.
        ContentValues values = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getPath(), values.getAsString(MediaStore.Images.Media.DATA));

        SharePageActivity share = Robolectric.buildActivity(SharePageActivity.class, next).setup().get();
        ImageView shareimage = share.findViewById(R.id.shareimage);
        assertSame(MainFunctionality.bitmap_save, ((BitmapDrawable) shareimage.getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backReturnsHome() {
        // Back must close the editor and start the home screen.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(MainHomepage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
