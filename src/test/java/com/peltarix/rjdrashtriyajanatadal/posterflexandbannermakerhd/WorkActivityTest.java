/*
 * Runs WorkActivity under Robolectric and checks results by pixels, not by internal state. shot()
 * draws editPhoto into a bitmap; count() and centre() read colours from it. colorOf() identifies
 * an asset by its centre pixel. Pickers the editor starts for a result are built as separate
 * activities from the recorded intent, tapped, and their result fed back with receiveResult.
 * ImageLoader is a process-wide singleton, so it is torn down after every test.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView.BackgroundImagesActivity;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView.PoetryActivity;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant.Constant;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.dragListener.DraggableImageView;
import com.photo.common.MenuActivityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, each started from WorkActivity's buttons and touches as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest
{
    private WorkActivity editor;
    private DraggableImageView editPhoto;

    /**
     * Without this an ImageLoader initialised in one test would carry over to the next launch.
     */
    @After
    public void tearDown()
    {
        if (ImageLoader.getInstance().isInited())
        {
            ImageLoader.getInstance().destroy();
        }
    }

    private void launch()
    {
        // setup() runs the create, start, resume and visible steps, so the layout is measured and
        // editPhoto has a non-zero size.
        editor = Robolectric.buildActivity(WorkActivity.class).setup().get();
        editPhoto = editor.findViewById(R.id.editPhoto);
    }

    private void click(int id)
    {
        editor.findViewById(id).performClick();
    }

    /**
     * The view draws its background and then every shown overlay, so this bitmap is the poster as
     * shown. createBitmap rejects a zero width or height, so this needs a laid-out view.
     */
    private Bitmap shot()
    {
        Bitmap shot = Bitmap.createBitmap(editPhoto.getWidth(), editPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        editPhoto.draw(new Canvas(shot));
        return shot;
    }

    private int centre()
    {
        // This is the background colour only while no shown overlay covers the middle.
        return shot().getPixel(editPhoto.getWidth() / 2, editPhoto.getHeight() / 2);
    }

    /**
     * Counts exact ARGB matches in a half-open area; Rect(0, 0, 2, 2) checks 4 pixels.
     * Anti-aliased edge pixels blend colours and are not counted, so tests compare counts to 0 or
     * a floor.
     */
    private static int count(Bitmap bitmap, int color, Rect area)
    {
        int n = 0;
        for (int y = area.top; y < area.bottom; y++)
        {
            for (int x = area.left; x < area.right; x++)
            {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private int count(int color)
    {
        return count(shot(), color, new Rect(0, 0, editPhoto.getWidth(), editPhoto.getHeight()));
    }

    /** The colour in the middle of an image, that of its one shape. */
    private static int colorOf(int drawable)
    {
        // Decodes at the resource density; only the centre pixel is used, so scaling does not
        // matter.
        Bitmap image = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private void addText(String text)
    {
        click(R.id.txtBtn);
        // The latest dialog is the one txtBtn just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTxt)).setText(text);
        // With empty text the dialog stays open; the empty-text test relies on that.
        dialog.findViewById(R.id.okButton).performClick();
    }

    private void pickColour(int color)
    {
        // The content frame's first child is ColorPickerDialog's swatch row.
        ViewGroup swatches = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        swatches = (ViewGroup) swatches.getChildAt(0);
        for (int i = 0; i < swatches.getChildCount(); i++)
        {
            // setBackgroundColor leaves a ColorDrawable, so each swatch's colour can be read back.
            if (((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor() == color)
            {
                swatches.getChildAt(i).performClick();
            }
        }
        // Also fails when no swatch matched, because nothing dismissed the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger put down on editPhoto at (x, y), moved to (toX, toY) and lifted. */
    private void drag(float x, float y, float toX, float toY)
    {
        // All three events share one timestamp. Only the positions matter: DOWN selects the
        // topmost shown overlay under (x, y), and MOVE shifts it by the difference.
        long now = SystemClock.uptimeMillis();
        editPhoto.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editPhoto.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        editPhoto.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Runs the picker that the editor started, taps image index (backs out when -1), hands its result back. */
    private void pick(Class<? extends Activity> picker, int index)
    {
        // This consumes the recorded start, so the next call sees the next one.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // The picker gets the same intent the editor sent.
        Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
        if (index < 0)
        {
            // Backing out leaves the result code as RESULT_CANCELED with no intent.
            screen.onBackPressed();
        } else {
            // The hierarchy is content frame, then ScrollView, then LinearLayout, then the
            // ImageView at the given index.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) scroll.getChildAt(0)).getChildAt(index).performClick();
        }
        assertTrue(screen.isFinishing());
        // The editor receives the result as the system would deliver it to onActivityResult.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException
    {
        // Polls up to 1000 times, sleeping 10 ms each time (about 10 s), and runs queued
        // main-looper tasks so background work can post its result.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Open the editor.

    @Test
    public void openShowsARandomBackgroundTheAdAreaOnlineAndAsksForStorage()
    {
        launch();
        // No overlay exists yet, so the centre shows the background.
        int background = centre();
        boolean fromGallery = false;
        for (int drawable : Constant.sadGallery)
        {
            fromGallery |= colorOf(drawable) == background;
        }
        // The starting background must match one of the built-in gallery drawables.
        assertTrue(fromGallery);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ADD).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.scrollView).getVisibility());

        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Feeds both answers back by hand; each one must produce its own toast.
        editor.onRequestPermissionsResult(WorkActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        editor.onRequestPermissionsResult(WorkActivity.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
    }

    @Test
    public void openOfflineHidesTheAdAreaAndAsksNothingOnceGranted()
    {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Granted before launch, so the editor must not ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        assertEquals(View.GONE, editor.findViewById(R.id.ADD).getVisibility());
        assertNull(shadowOf(editor).getLastRequestedPermission());
    }

    // Built-in background.

    @Test
    public void frameButtonPickSetsTheBackgroundAndCancelKeepsIt()
    {
        launch();
        int before = centre();
        click(R.id.frameBtn);
        // Backing out must leave the background unchanged.
        pick(BackgroundImagesActivity.class, -1);
        assertEquals(before, centre());

        // Picks 7, or 8 when image 7 is already shown, so the change is visible.
        int index = colorOf(Constant.sadGallery[7]) == before ? 8 : 7;
        click(R.id.frameBtn);
        pick(BackgroundImagesActivity.class, index);
        assertEquals(colorOf(Constant.sadGallery[index]), centre());
    }

    // Poetry overlay and its colour.

    @Test
    public void poetryPickAddsTheOverlayAndASecondPickReplacesIt()
    {
        launch();
        int first = colorOf(Constant.sadpoetry[0]), second = colorOf(Constant.sadpoetry[1]);
        click(R.id.petoryBtn);
        pick(PoetryActivity.class, 0);
        assertTrue(count(first) > 0);

        click(R.id.petoryBtn);
        pick(PoetryActivity.class, 1);
        // The second pick replaces the first overlay instead of being added beside it.
        assertEquals(0, count(first));
        assertTrue(count(second) > 0);
    }

    @Test
    public void poetryColourRecoloursThePoetryAndNeedsPoetryFirst()
    {
        launch();
        click(R.id.fontColorBtn1);
        // Without a poetry overlay the colour button only shows a toast.
        assertEquals("Poetry is not selected...", ShadowToast.getTextOfLatestToast());

        click(R.id.petoryBtn);
        pick(PoetryActivity.class, 2);
        click(R.id.fontColorBtn1);
        pickColour(Color.MAGENTA);
        // The original shape colour is gone entirely, and the large magenta count shows the shape
        // itself was recoloured.
        assertEquals(0, count(colorOf(Constant.sadpoetry[2])));
        assertTrue(count(Color.MAGENTA) > 1000);
    }

    // Text, its font and its colour.

    @Test
    public void textDialogAddsRedTextRefusesEmptyTextAndCancels()
    {
        launch();
        // Empty text is refused and the dialog stays open for another try.
        addText("");
        assertEquals("No Text Entered yet...", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(Color.RED));

        addText("Hello");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // New text is drawn in red by default.
        assertTrue(count(Color.RED) > 100);
    }

    @Test
    public void fontStripRedrawsTheTextInThePickedFontAndToggles()
    {
        launch();
        click(R.id.fontBtn);
        assertEquals("No Text Entered Yet...", ShadowToast.getTextOfLatestToast());

        addText("Hello");
        Bitmap before = shot();
        View strip = editor.findViewById(R.id.scrollView);
        click(R.id.fontBtn);
        // fontBtn toggles the preview strip: shown, then hidden, then shown again.
        assertEquals(View.VISIBLE, strip.getVisibility());
        click(R.id.fontBtn);
        assertEquals(View.GONE, strip.getVisibility());
        click(R.id.fontBtn);
        ViewGroup previews = editor.findViewById(R.id.listParentLayout);
        // Three previews; the second child of the third one is tapped, which applies that font and
        // hides the strip.
        assertEquals(3, previews.getChildCount());
        ((ViewGroup) previews.getChildAt(2)).getChildAt(1).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        // A changed picture with red still present means the text was redrawn in the new font, not
        // in another colour.
        assertFalse(before.sameAs(shot()));
        assertTrue(count(Color.RED) > 100);
    }

    @Test
    public void textColourRedrawsTheTextInThePickedColour()
    {
        launch();
        click(R.id.fontColorBtn);
        assertEquals("No Text Entered Yet...", ShadowToast.getTextOfLatestToast());

        addText("Hello");
        click(R.id.fontColorBtn);
        pickColour(Color.BLUE);
        assertEquals(0, count(Color.RED));
        assertTrue(count(Color.BLUE) > 100);
    }

    @Test
    public void fontAndTextColourLeaveASelectedPoetryOverlayAsItIs()
    {
        launch();
        int x = editPhoto.getWidth() / 2, y = editPhoto.getHeight() / 2;
        int poetry = colorOf(Constant.sadpoetry[0]);
        click(R.id.petoryBtn);
        pick(PoetryActivity.class, 0);
        // Text A is added on top at the centre.
        addText("A");
        // Moves A to a quarter of the way in.
        drag(x, y, x / 4, y / 4);
        // A tap on the centre now finds the poetry overlay, which becomes active without moving.
        drag(x, y, x, y);
        int shown = count(poetry);
        click(R.id.fontColorBtn);
        pickColour(Color.BLUE);
        // The colour pick must not recolour the active poetry overlay.
        assertEquals(shown, count(poetry));
        click(R.id.fontBtn);
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.listParentLayout)).getChildAt(2)).getChildAt(1).performClick();
        assertEquals(shown, count(poetry));
        // The font pick, with the poetry overlay active, gives this toast.
        assertEquals("No Text Entered yet...", ShadowToast.getTextOfLatestToast());
    }

    // A photo from the gallery, through the crop screen.

    private Uri photo() throws Exception
    {
        // 200x100: the left half is green and the right half (x 100 to 199) blue.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        File file = new File(editor.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A file Uri that CropRotateActivity can open through the content resolver.
        return Uri.fromFile(file);
    }

    /** Picks the photo in the gallery that the editor started, then taps the crop screen's buttons. */
    private void pickPhoto(int... buttons) throws Exception
    {
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        // The editor's pick goes through the device gallery intent.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Returning the photo makes the editor start the crop screen next.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(CropRotateActivity.class, crop.intent).setup().get();
        for (int button : buttons)
        {
            screen.findViewById(button).performClick();
        }
        // Done always comes last, so the temp file is written before the result returns.
        screen.findViewById(R.id.doneBtn).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void photoButtonAddsTheRotatedAndCroppedPhotoAsAnOverlay() throws Exception
    {
        launch();
        click(R.id.userPhotoBtn);
        // Rotating turns the 200x100 photo into 100x200 with green on top. The centred crop keeps
        // rows 50 to 149, so the top 50 rows are green and the bottom 50 blue.
        pickPhoto(R.id.rotateBtn, R.id.cropBtn);
        // The photo arrives asynchronously, so the test waits for green to appear.
        idleUntil(() -> count(Color.GREEN) > 0);
        int x = editPhoto.getWidth() / 2, y = editPhoto.getHeight() / 2;
        assertEquals(Color.GREEN, shot().getPixel(x, y - 25));
        assertEquals(Color.BLUE, shot().getPixel(x, y + 25));
        // Exactly 100x100 solid pixels, so the overlay is drawn unscaled and fully visible.
        assertEquals(100 * 100, count(Color.GREEN) + count(Color.BLUE));
    }

    @Test
    public void galleryButtonMakesTheCroppedPhotoTheBackground() throws Exception
    {
        launch();
        click(R.id.customgallery);
        // The crop keeps columns 50 to 149 of the 200x100 photo: left half green, right half blue.
        pickPhoto(R.id.cropBtn);
        idleUntil(() -> count(Color.BLUE) > 0);
        int x = editPhoto.getWidth() / 2, y = editPhoto.getHeight() / 2;
        // 40 px either side of the centre falls in the green half and the blue half of the new
        // background.
        assertEquals(Color.GREEN, shot().getPixel(x - 40, y));
        assertEquals(Color.BLUE, shot().getPixel(x + 40, y));
    }

    @Test
    public void aTempFileThatCannotBeDecodedGivesTheErrorAlert() throws Exception
    {
        launch();
        int before = centre();
        click(R.id.customgallery);
        // Writes bytes that BitmapFactory cannot decode to the path the editor reads.
        FileOutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(editor).getPath());
        out.write("not an image".getBytes());
        out.close();
        Intent crop = new Intent(editor, CropRotateActivity.class);
        // Recorded as a real start so that receiveResult can match it to request 202.
        editor.startActivityForResult(crop, 202);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A decode failure leaves the background as it was.
        assertEquals(before, centre());
    }

    // Move and select, undo and redo.

    @Test
    public void touchDragsAnOverlayAndMakesItActive()
    {
        launch();
        int x = editPhoto.getWidth() / 2, y = editPhoto.getHeight() / 2;
        addText("A");
        // Text A starts at the centre, so this drag grabs it and moves its centre to (x/2, y/2).
        drag(x, y, x / 2, y / 2);
        // A 40x60 box around A's new centre.
        Rect moved = new Rect(x / 2 - 20, y / 2 - 30, x / 2 + 20, y / 2 + 30);
        assertTrue(count(shot(), Color.RED, moved) > 0);

        addText("B");
        // The newest overlay is active.
        assertEquals(1, editPhoto.getActiveBitmapIndex());
        // A touch on A, away from B at the centre, makes index 0 active again.
        drag(x / 2, y / 2, x / 2, y / 2);
        assertEquals(0, editPhoto.getActiveBitmapIndex());
    }

    @Test
    public void undoAndRedoTakeBackAndReapplySteps()
    {
        launch();
        click(R.id.undoBtn);
        assertEquals("No Step For Undo", ShadowToast.getTextOfLatestToast());
        click(R.id.redoBtn);
        assertEquals("No Step for Redo", ShadowToast.getTextOfLatestToast());

        addText("Hello");
        click(R.id.undoBtn);
        // Undo hides the text overlay.
        assertEquals(0, count(Color.RED));
        click(R.id.redoBtn);
        assertTrue(count(Color.RED) > 100);
    }

    @Test
    public void undoGivesBackTheEarlierStepOfTheSameOverlay()
    {
        launch();
        int x = editPhoto.getWidth() / 2, y = editPhoto.getHeight() / 2;
        addText("A");
        drag(x, y, x / 2, y / 2);
        addText("B");
        // Makes A active, so the colour pick applies to A, not B.
        drag(x / 2, y / 2, x / 2, y / 2);
        click(R.id.fontColorBtn);
        pickColour(Color.BLUE);
        Rect a = new Rect(x / 2 - 20, y / 2 - 30, x / 2 + 20, y / 2 + 30);
        assertEquals(0, count(shot(), Color.RED, a));

        click(R.id.undoBtn);
        // Undo returns A's red version.
        assertTrue(count(shot(), Color.RED, a) > 0);
        // The blue version is gone, and B was never blue.
        assertEquals(0, count(Color.BLUE));
    }

    // Reset.

    @Test
    public void resetAfterAColourChangeClearsAllAndRestoresTheStartupBackground()
    {
        launch();
        int startup = centre();
        click(R.id.resetBtn);
        // Reset with nothing on the poster only shows a toast.
        assertEquals(editor.getString(R.string.noitem), ShadowToast.getTextOfLatestToast());

        click(R.id.frameBtn);
        // Picks whichever of the first two backgrounds is not the starting one.
        pick(BackgroundImagesActivity.class, colorOf(Constant.sadGallery[0]) == startup ? 1 : 0);
        assertNotEquals(startup, centre());
        addText("Hello");
        click(R.id.fontColorBtn);
        pickColour(Color.BLUE);
        click(R.id.resetBtn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, count(Color.BLUE));
        assertEquals(startup, centre());
        click(R.id.undoBtn);
        // Reset also empties the undo history.
        assertEquals("No Step For Undo", ShadowToast.getTextOfLatestToast());
    }

    // Save the poster.

    private File[] saved()
    {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name));
        File[] files = folder.listFiles();
        // listFiles returns null for a missing folder, which counts here as no saves.
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesTheShownPosterToANewFileEachTime() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();
        click(R.id.saveBtn);
        // Saving with no edits is refused and writes nothing.
        assertEquals("No Edition Occured...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);

        addText("Hello");
        click(R.id.saveBtn);
        assertEquals(editor.getString(R.string.saveImg), ShadowToast.getTextOfLatestToast());
        click(R.id.saveBtn);
        File[] files = saved();
        // Two saves give two files, because each save creates a file with a new name.
        assertEquals(2, files.length);
        for (File file : files)
        {
            // Each file must decode to exactly the poster shown.
            assertTrue(BitmapFactory.decodeStream(new FileInputStream(file)).sameAs(shot()));
        }
    }

    @Test
    public void saveWithoutMountedStorageGivesTheErrorToast()
    {
        launch();
        addText("Hello");
        // Unmounted only after launch, so only the save itself meets the missing storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.saveBtn);
        assertEquals(editor.getString(R.string.errorImg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved().length);
    }

    // Leave.

    @Test
    public void backWhileFlaggedOnlyHidesTheFlipperElseDropsTheEditingAndFinishes()
    {
        launch();
        addText("Hello");
        Constant.BACK_ACTION = true;
        // With the flag set, back hides the tool flipper and keeps the poster.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isFinishing());
        assertEquals(View.GONE, editor.findViewById(R.id.vf).getVisibility());
        assertTrue(count(Color.RED) > 100);

        // The next back finishes the editor and clears the poster's text.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
        assertEquals(0, count(Color.RED));
    }
}
