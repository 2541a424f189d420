/*
 * Runs a full-screen poster editor. A DraggableImageView shows a 2100x2100 base picture and holds
 * movable overlays for a poetry image, a user photo and one overlay per distinct text. Toolbar
 * buttons open pickers for backgrounds, poetry and gallery photos, and their results come back
 * through onActivityResult, which either swaps the base picture or hands a bitmap and a tag to
 * setTatooImage. setTatooImage maps each tag to a 1-based slot and records every placement as an
 * undo step, and undo and redo move those steps between two lists and replay them onto the view.
 * The font list and the color pickers re-render an existing text or poetry overlay under its
 * existing slot, so it is replaced rather than added. Reset and the back key clear the step lists
 * and the tag and overlay maps, and save snapshots the whole view to storage.
 */
package com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView.BackgroundImagesActivity;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView.PoetryActivity;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.TabView.PreferenceData;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant.Constant;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.constant.SaveToStorageUtil;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.data.DataClass;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.dragListener.DraggableBitmap;
import com.peltarix.rjdrashtriyajanatadal.posterflexandbannermakerhd.dragListener.DraggableImageView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Every toolbar button shares the onClick below, which dispatches on the view id. The permission
 * callback interface lets onRequestPermissionsResult receive the answer to the storage request
 * made in onCreate.
 */
public class WorkActivity extends Activity implements OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
     * both must use this constant.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    // The tags that setTatooImage gives the image overlays, which the font and text color leave alone.
    private static final String IMAGE_TAGS = "(?i)Frame|Poetry|UserPhoto";
    /**
     * Holds the last bitmap delivered by the image loader for a picked photo, before it becomes an
     * overlay or is scaled into the base picture.
     */
    private Bitmap bitmap;
    private DraggableImageView editPhoto;
    private ImageView frameBtn, userPhotoBtn, txtBtn,
            fontBtn, fontColorBtn, fontColorBtn1, customgallery, redoBtn, undoBtn, resetBtn, saveBtn, petoryBtn;
    private RelativeLayout ADD;
    public ViewFlipper viewFlipper;
    /**
     * Maps a 1-based overlay slot to the value addOverlayBitmap returned when that slot's overlay
     * was first added. A slot present here is replaced instead of added again.
     */
    private HashMap<Integer, Integer> replaceMap;
    /**
     * frameBitmap1 keeps the poetry bitmap exactly as it was decoded, so every later color pick
     * recolors the original rather than an already tinted copy.
     */
    public Bitmap final_bitmap, frameBitmap1;
    private ImageView[] arrayImage;
    /**
     * backimg decides whether a picked photo becomes an overlay (true) or the base picture
     * (false). isAnySelected becomes true only after a font pick or a text color change and gates
     * the reset button. fontOpen tracks whether the font list is showing.
     */
    private boolean backimg, isAnySelected = false, fontOpen = false;
    private LinearLayout listParentLayout;
    private HorizontalScrollView scrollView;
    /**
     * Asset folder whose file names fill the font list. addView uses it both to load the
     * thumbnails and to recognise font clicks.
     */
    private String tattooFolderName;
    /**
     * Null until a font is picked. After that it holds the picked file name split around ".png",
     * and element 0 is the name used to load the matching .ttf.
     */
    private String[] font = null;
    private Typeface externalFont;
    /**
     * Both flags become true only when a text overlay is added through the text dialog. Every
     * other toolbar action that opens a picker, undoes or redoes clears them, which disables the
     * font and text color buttons again.
     */
    private boolean fontstyle, font_textcolor;
    /**
     * Zero means no color has been chosen yet, and the text paths then substitute red. Only the
     * poetry color picker writes this field.
     */
    private int colorCode = 0;
    /**
     * Set once a poetry image has been returned, and never cleared in this class. It enables the
     * poetry color button.
     */
    private boolean poetrybool = false;
    private int hashmapCounter = 0;
    /**
     * Maps each tag (Poetry, UserPhoto or a text) to its 1-based slot. It is the reverse of
     * hashMapStrings.
     */
    private HashMap<String, Integer> hashMapCounter = new HashMap<String, Integer>();
    /**
     * The text of the overlay currently being made or re-rendered. setTatooImage compares tags
     * against it, and textAsBitmap overwrites it on every call.
     */
    private String lastEditTextTxt = null;
    /**
     * Becomes true after any text, background, poetry or base photo change, and gates the save
     * button.
     */
    private boolean save_bool = false;
    /**
     * Each DataClass records one placement as its slot and the bitmap shown. Undo moves the newest
     * entry to redoArrayList, and redo moves it back.
     */
    private ArrayList<DataClass> undoArrayList = new ArrayList<DataClass>(), redoArrayList = new ArrayList<DataClass>();
    /**
     * Maps the 0-based slot (slot minus one) to its tag, so the active overlay's index from the
     * view can be turned back into a tag.
     */
    private HashMap<Integer, String> hashMapStrings = new HashMap<Integer, String>();
    /**
     * The ad object is bound to this activity and is shown after each successful save.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(this, getString(R.string.appID), true);
        setContentView(R.layout.tatto_activity_lanscape);

        externalFont = Typeface.createFromAsset(getAssets(), "me_quran_volt_newmet.ttf");

        viewFlipper = findViewById(R.id.vf);
        ADD = findViewById(R.id.ADD);

        // Connectivity is checked once here. The ad container keeps this visibility even if the
        // network changes later.
        if (isOnline())
        {
            ADD.setVisibility(View.VISIBLE);
        } else {
            ADD.setVisibility(View.GONE);
        }

        // On a first launch this asks for storage write access. If the system says a rationale
        // should be shown, the helper only shows a toast.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(WorkActivity.this);

        if (!marshMallowPermission.checkPermissionForExternalStorage())
        {
            marshMallowPermission.requestPermissionForExternalStorage();
        }

        // The image loader singleton must be initialised before onActivityResult asks it to load a
        // cropped photo.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this.getApplicationContext());
        ImageLoader.getInstance().init(config);

        editPhoto = findViewById(R.id.editPhoto);
        frameBtn = findViewById(R.id.frameBtn);
        userPhotoBtn = findViewById(R.id.userPhotoBtn);
        txtBtn = findViewById(R.id.txtBtn);
        fontBtn = findViewById(R.id.fontBtn);
        fontColorBtn = findViewById(R.id.fontColorBtn);
        fontColorBtn1 = findViewById(R.id.fontColorBtn1);
        petoryBtn = findViewById(R.id.petoryBtn);
        customgallery = findViewById(R.id.customgallery);

        undoBtn = findViewById(R.id.undoBtn);
        redoBtn = findViewById(R.id.redoBtn);
        resetBtn = findViewById(R.id.resetBtn);
        saveBtn = findViewById(R.id.saveBtn);

        // Gives a value from 0 to 19 inclusive, so Constant.sadGallery needs at least 20 entries.
        // The same index is reused by reset to restore this starting background.
        FrameIndex = new Random().nextInt(20 - 0) + 0;
        replaceMap = new HashMap<Integer, Integer>();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constant.sadGallery[FrameIndex]);
        // Each base picture is scaled to 2100x2100, whatever the size of its source.
        Bitmap bitmapMain = Bitmap.createScaledBitmap(bitmap, 2100, 2100, true);
        editPhoto.setImageBitmap(bitmapMain);

        scrollView = findViewById(R.id.scrollView);
        listParentLayout = findViewById(R.id.listParentLayout);

        frameBtn.setOnClickListener(this);
        userPhotoBtn.setOnClickListener(this);
        txtBtn.setOnClickListener(this);
        fontBtn.setOnClickListener(this);
        fontColorBtn.setOnClickListener(this);
        fontColorBtn1.setOnClickListener(this);
        petoryBtn.setOnClickListener(this);
        customgallery.setOnClickListener(this);

        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    private void addView(final String[] mainScrollImageArray, final String FolderName)
    {
        // Rebuilds the horizontal list from scratch on every call. removeAllViews drops the
        // previous row, and arrayImage is replaced by a new array sized to the current file list.
        arrayImage = new ImageView[mainScrollImageArray.length];
        listParentLayout.removeAllViews();

        for (int i = 0; i < mainScrollImageArray.length; i++)
        {
            arrayImage[i] = new ImageView(this);
            arrayImage[i].setAdjustViewBounds(true);
            // Returns null when the asset cannot be opened, which leaves that thumbnail blank but
            // still clickable.
            arrayImage[i].setImageBitmap(getBitmapFromAsset(mainScrollImageArray[i], FolderName));
            // The view id equals the array index, which is how the click handler finds the chosen
            // file from v.getId().
            arrayImage[i].setId(i);

            final RelativeLayout parent = new RelativeLayout(getApplicationContext());
            RelativeLayout child = new RelativeLayout(getApplicationContext());
            // The fixed id lets the ALIGN rules below anchor the thumbnail to the background tile,
            // so the picture fills the tile inset by the 5 pixel margins.
            child.setId(121);
            child.setBackgroundResource(R.drawable.itembg);
            RelativeLayout.LayoutParams llpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(child, llpp);
            RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpp.addRule(RelativeLayout.ALIGN_LEFT, child.getId());
            lpp.addRule(RelativeLayout.ALIGN_RIGHT, child.getId());
            lpp.addRule(RelativeLayout.ALIGN_TOP, child.getId());
            lpp.addRule(RelativeLayout.ALIGN_BOTTOM, child.getId());
            lpp.setMargins(5, 5, 5, 5);
            parent.addView(arrayImage[i], lpp);

            arrayImage[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int currentPosition = v.getId();

                    // Only the font folder re-renders text. A click in any other folder just
                    // closes the list below.
                    if (FolderName.equalsIgnoreCase("font"))
                    {
                        // A negative index means no overlay is active, and the last text typed is
                        // then kept as the target.
                        if (editPhoto.getActiveBitmapIndex() >= 0)
                        {
                            lastEditTextTxt = hashMapStrings.get(editPhoto.getActiveBitmapIndex());
                        }

                        // The check passes only when undoArrayList is non-empty and
                        // lastEditTextTxt has a slot in hashMapCounter and is no image overlay's
                        // tag. That is, some text overlay has already been added.
                        boolean isEditTextExists = false;
                        for (int i = undoArrayList.size() - 1; i >= 0; i--)
                        {
                            if (hashMapCounter.get(lastEditTextTxt) != null && !lastEditTextTxt.matches(IMAGE_TAGS))
                            {
                                isEditTextExists = true;
                                break;
                            }
                        }

                        if (isEditTextExists)
                        {
                            isAnySelected = true;
                            // The name is split around ".png", so "Bold.png" gives {"Bold"}, and
                            // textAsBitmap then loads fonts/Bold.ttf.
                            font = mainScrollImageArray[currentPosition].split(".png");
                            if (colorCode == 0)
                            {
                                colorCode = Color.RED;
                            }
                            // The same text string is drawn again in the new font at size 80.
                            // Because its tag already has a slot, setTatooImage replaces the old
                            // overlay.
                            Bitmap textBitmap = textAsBitmap(lastEditTextTxt, 80, colorCode, font[0]);
                            if (textBitmap != null)
                            {
                                setTatooImage(textBitmap, lastEditTextTxt);
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered yet...", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                    // Runs for every thumbnail click, whether or not the text was re-rendered, so
                    // the list always closes after a pick.
                    fontOpen = false;
                    scrollView.setVisibility(View.GONE);

                }
            });
            listParentLayout.addView(parent);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.frameBtn:
                Intent callframeIntent = new Intent(this, BackgroundImagesActivity.class);
                // Request code 4 is matched in onActivityResult, where the returned index replaces
                // the base background.
                startActivityForResult(callframeIntent, 4);

                // Opening another picker disables the text-only buttons until the next text is
                // added.
                fontstyle = false;
                font_textcolor = false;
                break;


            case R.id.petoryBtn:
                Intent call_poetry_Intent = new Intent(this, PoetryActivity.class);
                // Request code 5 is matched in onActivityResult, where the returned poetry image
                // is placed under the Poetry slot.
                startActivityForResult(call_poetry_Intent, 5);

                fontstyle = false;
                font_textcolor = false;
                break;

            case R.id.undoBtn:
                fontstyle = false;
                font_textcolor = false;
                int lastHashMapIndex = 0;
                if (undoArrayList.size() > 0)
                {
                    // Example: the steps are [slot 1 image A, slot 2 text B, slot 1 image C]. Undo
                    // reads slot 1, passes position 0 to undoBitmap, moves C to redo, then finds A
                    // as the newest earlier slot 1 step and shows it again at position 0.
                    lastHashMapIndex = undoArrayList.get(undoArrayList.size() - 1).hashIndex;
                    editPhoto.undoBitmap(lastHashMapIndex - 1);

                    redoArrayList.add(undoArrayList.get(undoArrayList.size() - 1));
                    undoArrayList.remove(undoArrayList.size() - 1);

                    // restore the newest earlier step of the same overlay, when there is one
                    for (int i = undoArrayList.size() - 1; i >= 0; i--)
                    {
                        if (undoArrayList.get(i).hashIndex == lastHashMapIndex)
                        {
                            DraggableBitmap d_undo = new DraggableBitmap(undoArrayList.get(i).hashBitmap);
                            // If the slot has no entry in replaceMap the bitmap is added as a new
                            // overlay and the slot recorded. Otherwise it replaces the overlay at
                            // position slot minus one.
                            if (!replaceMap.containsKey(undoArrayList.get(i).hashIndex))
                            {
                                replaceMap.put(undoArrayList.get(i).hashIndex,
                                        editPhoto.addOverlayBitmap(d_undo));
                            } else {
                                editPhoto.replaceOverlayBitmap(d_undo, undoArrayList.get(i).hashIndex - 1);
                            }
                            break;
                        }
                    }
                } else {
                    Toast toast1 = Toast.makeText(getApplicationContext(), "No Step For Undo", Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                }
                break;
            case R.id.redoBtn:
                fontstyle = false;
                font_textcolor = false;
                if (redoArrayList.size() > 0)
                {
                    // Only the newest undone step is replayed. It is added or replaced by slot
                    // exactly as in undo, then pushed back onto undoArrayList so a later undo can
                    // reverse it.
                    DraggableBitmap d_redo = new DraggableBitmap(redoArrayList.get(redoArrayList.size() - 1).hashBitmap);

                    if (!replaceMap.containsKey(redoArrayList.get(redoArrayList.size() - 1).hashIndex))
                    {
                        replaceMap.put(redoArrayList.get(redoArrayList.size() - 1).hashIndex,
                                editPhoto.addOverlayBitmap(d_redo));
                    } else {
                        editPhoto.replaceOverlayBitmap(d_redo, redoArrayList.get(redoArrayList.size() - 1).hashIndex - 1);
                    }

                    undoArrayList.add(redoArrayList.get(redoArrayList.size() - 1));
                    redoArrayList.remove(redoArrayList.size() - 1);
                } else {
                    Toast toast2 = Toast.makeText(getApplicationContext(), "No Step for Redo", Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                }
                break;

            case R.id.resetBtn:
                // Reset is offered only after a font pick or a text color change, because those
                // are the only places that set isAnySelected.
                if (isAnySelected)
                {
                    removetatooImage();
                } else {
                    Toast toast2 = Toast.makeText(getApplicationContext(), getResources().getString(R.string.noitem), Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                }

                break;

            case R.id.saveBtn:


                // Nothing is written until some edit has set save_bool. The ad is shown after
                // saveImage returns, even if saving reported an error.
                if (save_bool)
                {
                    saveImage();
                    startAppAd.showAd();
                } else {
                    Toast toast2 = Toast.makeText(getApplicationContext(), "No Edition Occured...", Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                }
                break;
            case R.id.fontBtn:

                // The first tap loads and shows the font list, and a second tap hides it. Text
                // must have been added first.
                if (fontstyle)
                {
                    if (fontOpen)
                    {
                        fontOpen = false;
                        if (scrollView.getVisibility() == View.VISIBLE)
                        {
                            scrollView.setVisibility(View.GONE);
                        }
                    } else {
                        fontOpen = true;
                        if (scrollView.getVisibility() == View.GONE)
                        {
                            scrollView.setVisibility(View.VISIBLE);
                        }

                        AssetManager manager = getAssets();

                        try
                        {
                            // The asset folder is listed again every time the list opens. A
                            // listing failure is swallowed and leaves the list empty.
                            tattooFolderName = "font";
                            String[] mainScrollImageArray = manager.list(tattooFolderName);
                            addView(mainScrollImageArray, tattooFolderName);
                        } catch (Exception e)
                        {
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
            case R.id.fontColorBtn:

                // The text color picker needs a text overlay, signalled by font_textcolor.
                if (font_textcolor)
                {
                    showColorPickerDialogDemo();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Text Entered Yet...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            case R.id.fontColorBtn1:

                // The poetry color picker needs poetry to have been returned once, and it recolors
                // the stored original poetry bitmap.
                if (poetrybool)
                {
                    showColorPicker();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Poetry is not selected...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;

            case R.id.userPhotoBtn:
                // Both photo buttons share the same gallery and crop flow, and backimg alone
                // decides later whether the result is an overlay or the new base picture.
                backimg = true;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(this);
                fontstyle = false;
                font_textcolor = false;
                break;
            case R.id.customgallery:
                backimg = false;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(this);
                fontstyle = false;
                font_textcolor = false;
                break;
            case R.id.txtBtn:


                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.txt_popup);
                dialog.setTitle("");

                ImageView okButton = dialog.findViewById(R.id.okButton);
                ImageView cancelButton = dialog.findViewById(R.id.cancelButton);
                final EditText et = dialog.findViewById(R.id.editTxt);
                // Cleared before the dialog opens, so a tag from an earlier text cannot match the
                // new entry by accident.
                lastEditTextTxt = "";
                okButton.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View v)
                    {

                        if (et.getText() != null)
                        {
                            if (et.getText().toString().equalsIgnoreCase(""))
                            {
                                Toast toast1 = Toast.makeText(getApplicationContext(), "No Text Entered yet...", Toast.LENGTH_SHORT);
                                toast1.setGravity(Gravity.CENTER, 0, 0);
                                toast1.show();
                            } else {
                                // Only a non-empty entry enables the font, text color and save
                                // buttons. The color falls back to red, and the last picked font
                                // is reused.
                                fontstyle = true;
                                font_textcolor = true;
                                save_bool = true;
                                Bitmap textBitmap = null;
                                if (colorCode == 0)
                                {
                                    colorCode = Color.RED;
                                }

                                lastEditTextTxt = et.getText().toString();
                                if (font == null)
                                {
                                    textBitmap = textAsBitmap(et.getText().toString(), 80, colorCode, null);
                                } else {
                                    textBitmap = textAsBitmap(et.getText().toString(), 80, colorCode, font[0]);
                                }
                                if (textBitmap != null)
                                {
                                    setTatooImage(textBitmap, lastEditTextTxt);
                                    dialog.dismiss();
                                    // Reset after placing, so typing the same text again later
                                    // reuses its slot and replaces that overlay, while a different
                                    // text gets a new slot.
                                    lastEditTextTxt = "";
                                } else {
                                    Toast toast1 = Toast.makeText(getApplicationContext(), "Error...", Toast.LENGTH_SHORT);
                                    toast1.setGravity(Gravity.CENTER, 0, 0);
                                    toast1.show();
                                }

                            }
                        } else {
                            Toast.makeText(WorkActivity.this, "No Text Entered yet...", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                cancelButton.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                break;
            default:
                break;
        }
    }

    public void saveImage()
    {
        try
        {
            editPhoto.setDrawingCacheEnabled(true);
            // createBitmap copies the drawing cache, so the saved image does not depend on the
            // cache bitmap after caching is turned off again.
            final_bitmap = Bitmap.createBitmap(editPhoto.getDrawingCache());
            editPhoto.setDrawingCacheEnabled(false);
            // Any exception from the snapshot or from the storage helper ends in the error toast
            // instead of the success toast.
            SaveToStorageUtil.saveReal(final_bitmap, this);

            Toast toast2 = Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveImg), Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();

        } catch (Exception e)
        {

            Toast toast2 = Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorImg), Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.show();
        }
    }


    public static boolean isSdPresent()
    {
        // Returns true only for the fully mounted state. A read-only mount reports a different
        // state string and gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * Set by setTatooImage to the slot used by the latest placement.
     */
    int index = 0;
    /**
     * indexHashmap counts the slots handed out so far, so the next new tag gets indexHashmap + 1.
     * FrameIndex is the background picked at startup.
     */
    private int indexHashmap = 0, FrameIndex = 0;

    private void removetatooImage()
    {
        // Nothing is cleared unless the user confirms. The negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.removeTitle));
        builder.setMessage(getResources().getString(R.string.removetxt));

        builder.setPositiveButton(getResources().getString(R.string.yestxt), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                editPhoto.removeAll();
                // Restores the same background that onCreate picked, not the last one chosen from
                // the background picker.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constant.sadGallery[FrameIndex]);
                Bitmap bitmapMain = Bitmap.createScaledBitmap(bitmap, 2100, 2100, true);
                editPhoto.setImageBitmap(bitmapMain);
                // Every slot map, counter and step list is emptied together, so slot numbering
                // restarts at 1 and undo cannot reach overlays that were removed.
                replaceMap = new HashMap<Integer, Integer>();
                hashmapCounter = 0;
                indexHashmap = 0;
                hashMapStrings = new HashMap<Integer, String>();
                hashMapCounter = new HashMap<String, Integer>();
                font = null;
                undoArrayList.clear();
                redoArrayList.clear();
                lastEditTextTxt = "";
                isAnySelected = false;
                colorCode = 0;
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.canceltxt), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Gives each tag a slot the first time it is seen and reuses it afterwards, so a new bitmap
     * for an existing tag replaces its overlay instead of stacking a new one. Slots are 1-based:
     * the first tag goes into hashMapStrings under 0 and into hashMapCounter as 1, and replaceMap
     * keys on the 1-based slot. Example: Frame, then a text, then Frame again gives Frame slot 1
     * and the text slot 2, and the second Frame replaces overlay 1. Every call pushes one step
     * onto undoArrayList, even a replacement, and a tag that matches no branch adds nothing. A new
     * edit drops the undone steps, so redo cannot put one over it.
     */
    private void setTatooImage(Bitmap tattoo, String tagName)
    {
        DraggableBitmap d = new DraggableBitmap(tattoo);

        if (tagName.equalsIgnoreCase("Frame"))
        {
            if (!hashMapCounter.containsKey("Frame"))
            {
                hashMapStrings.put(indexHashmap, "Frame");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("Frame", index);
            } else {
                index = hashMapCounter.get("Frame");
            }

            if (!replaceMap.containsKey(index))
            {
                replaceMap.put(index, editPhoto.addOverlayBitmap(d));
            } else {
                editPhoto.replaceOverlayBitmap(d, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, tattoo));
        } else if (tagName.equalsIgnoreCase("Poetry"))
        {
            if (!hashMapCounter.containsKey("Poetry"))
            {
                hashMapStrings.put(indexHashmap, "Poetry");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("Poetry", index);
            } else {
                index = hashMapCounter.get("Poetry");
            }

            if (!replaceMap.containsKey(index))
            {
                replaceMap.put(index, editPhoto.addOverlayBitmap(d));
            } else {
                editPhoto.replaceOverlayBitmap(d, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, tattoo));
        } else if (tagName.equalsIgnoreCase(lastEditTextTxt))
        {
            if (!hashMapCounter.containsKey(lastEditTextTxt))
            {
                hashMapStrings.put(indexHashmap, lastEditTextTxt);
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put(lastEditTextTxt, index);
            } else {
                index = hashMapCounter.get(lastEditTextTxt);
            }

            if (!replaceMap.containsKey(index))
            {
                replaceMap.put(index, editPhoto.addOverlayBitmap(d));
            } else {
                editPhoto.replaceOverlayBitmap(d, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, tattoo));
        } else if (tagName.equalsIgnoreCase("UserPhoto"))
        {
            if (!hashMapCounter.containsKey("UserPhoto"))
            {
                hashMapStrings.put(indexHashmap, "UserPhoto");
                indexHashmap++;
                index = indexHashmap;
                hashMapCounter.put("UserPhoto", index);
            } else {
                index = hashMapCounter.get("UserPhoto");
            }

            if (!replaceMap.containsKey(index))
            {
                replaceMap.put(index, editPhoto.addOverlayBitmap(d));
            } else {
                editPhoto.replaceOverlayBitmap(d, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, tattoo));
        }

        redoArrayList.clear();
        // Forces the view to redraw with the added or replaced overlay.
        editPhoto.invalidate();

    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent imageReturnedIntent)
    {
        // A result other than RESULT_OK falls through the check below and changes nothing.
        Log.i("MakeMachine", "resultCode: " + resultCode);
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {

                // The background picker returns a gallery index as a string extra. Integer.valueOf
                // throws if that extra is missing or not a number.
                case 4:
                {
                    if (imageReturnedIntent != null)
                    {
                        save_bool = true;
                        Bitmap frameBitmap = null;
                        int resultgallery = Integer.valueOf(imageReturnedIntent
                                .getStringExtra("result"));

                        // The index is applied only when the stored picker position is 0, and only
                        // as the base picture, so it adds no undo step and takes no slot.
                        if (PreferenceData.getIMAGEPOS(this) == 0)
                        {

                            frameBitmap = BitmapFactory.decodeResource(
                                    getResources(),
                                    Constant.sadGallery[resultgallery]);
                            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, 2100, 2100, true);
                            editPhoto.setImageBitmap(frameBitmap);
                        }

                    }

                }
                break;
                case 5:
                {
                    if (imageReturnedIntent != null)
                    {
                        save_bool = true;
                        // Both flags are set even when the pager position check below fails and no
                        // poetry is placed.
                        poetrybool = true;
                        int resultgallery = Integer.valueOf(imageReturnedIntent
                                .getStringExtra("result"));

                        if (PreferenceData.getPAGERposition(this) == 0)
                        {
                            // The decoded image is kept in frameBitmap1 so showColorPicker can
                            // tint the untinted original later.
                            frameBitmap1 = BitmapFactory.decodeResource(
                                    getResources(),
                                    Constant.sadpoetry[resultgallery]);

                            setTatooImage(frameBitmap1, "Poetry");

                        }


                    }

                }
                break;

                case 201:

                    // The picked image's data URI is forwarded to CropRotateActivity by reusing
                    // the same intent, and its result returns under 202.
                    if ((imageReturnedIntent != null) && (imageReturnedIntent.getData() != null))
                    {
                        imageReturnedIntent.setClass(this, CropRotateActivity.class);
                        startActivityForResult(imageReturnedIntent, 202);
                    }
                    break;

                case 202:
                    // The cropped image is read back from the camera temp file asynchronously, and
                    // the callbacks below run once loading ends.
                    ImageLoader.getInstance().loadImage(MenuActivityHelper.getCameraTempFile(this).toString(),
                            new ImageLoadingListener()
                            {
                                @Override
                                public void onLoadingStarted(String s, View view)
                                {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason)
                                {
                                    PhotoConstant.errorAlert(WorkActivity.this);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap1)
                                {
                                    bitmap = bitmap1;
                                    // A user-photo pick becomes an overlay under the UserPhoto
                                    // slot. Otherwise the photo is scaled to 2100x2100 and becomes
                                    // the base picture.
                                    if (backimg)
                                    {
                                        setTatooImage(bitmap, "UserPhoto");
                                    } else if (!backimg)
                                    {
                                        Bitmap bitmapMain = Bitmap.createScaledBitmap(bitmap, 2100, 2100, true);
                                        editPhoto.setImageBitmap(bitmapMain);
                                        save_bool = true;
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view)
                                {
                                }
                            }
                    );
                    break;

            }
        }
    }

    private Bitmap getBitmapFromAsset(String nameOfFile, String folderName)
    {
        Bitmap myBitmap = null;
        AssetManager manager = getAssets();
        InputStream stream;
        try
        {
            // Assets are addressed as folder/name, for example font/Bold.png.
            stream = manager.open(folderName + "/" + nameOfFile);
            if (stream != null)
            {

                myBitmap = BitmapFactory.decodeStream(stream);
                stream.close();

            }

        } catch (IOException e)
        {
            // An IOException is logged, and null is returned.
            e.printStackTrace();
        }
        return myBitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            // Constant.BACK_ACTION is a static flag. While it is set, back only hides the flipper
            // and clears the flag, and the key goes no further. Otherwise all editing state is
            // dropped and the activity finishes.
            if (Constant.BACK_ACTION)
            {
                viewFlipper.setVisibility(View.GONE);
                Constant.BACK_ACTION = false;
                return true;
            } else if (!Constant.BACK_ACTION)
            {

                editPhoto.removeAll();
                replaceMap = new HashMap<Integer, Integer>();
                undoArrayList.clear();
                redoArrayList.clear();
                hashmapCounter = 0;
                hashMapCounter = new HashMap<String, Integer>();
                font = null;
                lastEditTextTxt = "";
                isAnySelected = false;
                colorCode = 0;
                // After finish the key still reaches the superclass handler, because this branch
                // does not return.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public Bitmap textAsBitmap(String text, float textSize, int textColor, String fontName)
    {
        // Overwriting lastEditTextTxt here means the text just drawn is what setTatooImage will
        // recognise as the text tag.
        lastEditTextTxt = text;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        if (fontName != null)
        {
            // A non-null fontName is loaded from fonts/ with a .ttf suffix, and a null fontName
            // keeps the default typeface.
            Typeface plain = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            paint.setTypeface(plain);
        }
        // Drawing at y = -ascent puts the tallest glyph at the top. Example: ascent -74.2 and
        // descent 19.5 give baseline 74.2 and height (int)(74.2 + 19.5 + 0.5) = 94, while a
        // measured width of 123.6 becomes 124.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    private void showColorPickerDialogDemo()
    {
        new ColorPickerDialog(this, Color.RED, new ColorPickerDialog.OnColorSelectedListener()
        {
            @Override
            public void onColorSelected(int color)
            {

                // The tag of the active overlay is looked up under its 0-based index, so the color
                // applies to the selected text when one is active.
                if (editPhoto.getActiveBitmapIndex() >= 0)
                {
                    lastEditTextTxt = hashMapStrings.get(editPhoto.getActiveBitmapIndex());
                }

                boolean isEditTextExists = false;
                for (int i = undoArrayList.size() - 1; i >= 0; i--)
                {
                    if (hashMapCounter.get(lastEditTextTxt) != null && !lastEditTextTxt.matches(IMAGE_TAGS))
                    {
                        isEditTextExists = true;
                        break;
                    }
                }

                if (isEditTextExists)
                {
                    isAnySelected = true;
                    Bitmap textBitmap = null;
                    if (font == null)
                    {
                        // The chosen color is passed straight to the renderer and not stored in
                        // colorCode, so a later new text still uses colorCode or red.
                        textBitmap = textAsBitmap(lastEditTextTxt, 80, color, null);
                    } else {
                        textBitmap = textAsBitmap(lastEditTextTxt, 80, color, font[0]);
                    }
                    if (textBitmap != null)
                    {
                        setTatooImage(textBitmap, lastEditTextTxt);
                    }
                } else {
                    Toast.makeText(WorkActivity.this, "No Text Entered yet...", Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }


    private void showColorPicker()
    {
        new ColorPickerDialog(this, Color.RED, new ColorPickerDialog.OnColorSelectedListener()
        {

            @Override
            public void onColorSelected(int color)
            {
                // This is the only place colorCode is written, so a poetry color also becomes the
                // default for text added afterwards.
                colorCode = color;

                if (poetrybool)
                {

                    // Tinting always starts from frameBitmap1, so several picks in a row do not
                    // stack tints, and the result replaces the Poetry overlay.
                    Bitmap tattooPoetry = changeBitmapColor(frameBitmap1, color);


                    setTatooImage(tattooPoetry, "Poetry");
                } else {
                    Toast.makeText(WorkActivity.this, "No Poetry is Selected...", Toast.LENGTH_LONG).show();

                }
            }
        }).show();
    }

    /**
     * Wraps the storage permission check and request for the given activity.
     */
    public class MarshMallowPermission
    {
        Activity activity;

        public MarshMallowPermission(Activity activity)
        {
            this.activity = activity;
        }

        public boolean checkPermissionToGetTasks()
        {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED;
        }

        public boolean checkPermissionForExternalStorage()
        {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }

        public void requestPermissionForExternalStorage()
        {
            // When the system says a rationale is due, only a toast is shown and no request is
            // made, so the permission must then be granted from the app settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
            {
                // An empty result array, as when the request is interrupted, is reported as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Denied By User, you are not Allowed to use this feature", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color)
    {

        // The copy is one pixel narrower and shorter than the source. For example, a 500x300
        // poetry image gives a 499x299 result.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        // SRC_IN paints the given color wherever the drawn bitmap has alpha, keeping its shape and
        // transparency but replacing its colors.
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }

    public boolean isOnline()
    {
        // A null active network counts as offline, and a network that is still connecting counts
        // as online.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null)
        {
            return networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


}
