/*
 * Lets the user decorate a photo taken from the shared Global application object and saves the
 * result as a JPEG. A horizontal strip shows either frame overlays or stickers, chosen by the two
 * toolbar buttons through the shared selected field, and a sliding panel adds styled text views.
 * All decorations are children of rl_main. Saving first hides sticker controls and calls
 * disableAll on the text views, then draws rl_main into a bitmap with a watermark, writes it to
 * external storage and opens SaveEditedImageActivity with the file path. Both save and cancel show
 * a loaded interstitial first and go on only when it closes.
 */
package com.drabevex.photo_frames.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.myandroid.views.MultiTouchListener;
import com.drabevex.photo_frames.R;
import com.drabevex.photo_frames.adapter.GridFontAdapter;
import com.drabevex.photo_frames.adapter.StickerFrameAdapter;
import com.drabevex.photo_frames.colorpicker.ColorPickerDialog;
import com.drabevex.photo_frames.helper.AutoResizeTextView;
import com.drabevex.photo_frames.helper.Global;
import com.drabevex.photo_frames.stickerview.StickerImageView;
import com.drabevex.photo_frames.utils.RecyclerItemClickListener;
import com.drabevex.photo_frames.utils.SquareImageView;
import com.drabevex.photo_frames.utils.sticker.JSONResponse;
import com.drabevex.photo_frames.utils.sticker.TextArtView;
import com.drabevex.photo_frames.utils.sticker.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectedImageActivity extends AppCompatActivity {

    SquareImageView iv_image, iv_frame_sticker;
    ImageView iv_sticker, iv_frame,iv_abc;
    RecyclerView rv_frame_stickers, recyclerView_fontStyle;
    RelativeLayout rl_main;
    List<Integer> frames = new ArrayList<>();
    List<Integer> stickers = new ArrayList<>();
    AutoResizeTextView autoResizeTextView;
    StickerFrameAdapter stickerFrameAdapter;
    /**
     * Static, so code outside this instance can reach the text input; it holds the view of the
     * most recently created instance.
     */
    public static EditText edt_addText;
    private Button btn_done;
    private ImageButton ivbtn_colorSelector;
    LinearLayout ll_addText;
    /**
     * Set to the current instance in onCreate, so it refers to the latest created screen.
     */
    public static Activity selectedActivity;
    Global global;
    Utils utils;
    private int randomNoOfImage;

    private Animation topToBottomSwipe;
    private Animation bottomToTopSwipe;

    /**
     * Read by every strip item click listener to decide whether a tap places a frame or adds a
     * sticker, so changing it switches the strip's behaviour without touching the listeners.
     */
    private int selected = 1; // 1- frame, 2- stickers

    public InterstitialAd mInterstitialAd;
    ImageView iv_save, iv_cancel;

    String[] style;
    /**
     * Tracks every sticker added to rl_main, so saving can hide each sticker's controls before the
     * layout is drawn into the bitmap.
     */
    List<StickerImageView> stickerImageViews = new ArrayList<>();

    /**
     * Text views added by AddTextArt, kept so saving can call disableAll on each one and so
     * onClosed can drop a closed one.
     */
    ArrayList<TextArtView> textArtViews = new ArrayList<>();
    /**
     * Only grows, so each text view gets an id one higher than the last, starting at 1; onClosed
     * relies on these ids being distinct.
     */
    int counter = 0;
    int selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_image);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        selectedActivity = SelectedImageActivity.this;

        iv_sticker = findViewById(R.id.iv_sticker);
        iv_frame = findViewById(R.id.iv_frame);
        iv_abc =findViewById(R.id.iv_abc);
        rv_frame_stickers = findViewById(R.id.rv_frame_stickers);
        rl_main = findViewById(R.id.rl_main);
        iv_image = findViewById(R.id.iv_image);
        ll_addText = findViewById(R.id.ll_addText);
        edt_addText = findViewById(R.id.edt_addText);
        ivbtn_colorSelector = findViewById(R.id.ivbtn_colorSelector);
        btn_done = findViewById(R.id.btn_done);
        recyclerView_fontStyle = findViewById(R.id.recyclerView_fontStyle);
        iv_frame_sticker = findViewById(R.id.iv_frame_sticker);

        iv_cancel = findViewById(R.id.iv_cancel);
        iv_save = findViewById(R.id.iv_save);

        global = (Global) getApplication();
        // The photo to edit is handed over through the Application object rather than the Intent.
        iv_image.setImageBitmap(global.getImage());


        iv_image.setOnTouchListener(new MultiTouchListener());
        bottomToTopSwipe = AnimationUtils.loadAnimation(this,
                R.anim.down_to_top_swipe);
        topToBottomSwipe = AnimationUtils.loadAnimation(this,
                R.anim.top_to_down_swipe);

        // Entries are asset paths, because the done button passes style[index] to
        // Typeface.createFromAsset.
        style = getResources().getStringArray(R.array.font_array);
        addFrames();
        addStickers();
        setAdMob();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();


        // Starts in frame mode with the frames list in the strip, the same state the frame button
        // sets.
        selected = 1;
        ll_addText.setVisibility(View.GONE);
        stickerFrameAdapter = new StickerFrameAdapter(this, frames);
        rv_frame_stickers.setAdapter(stickerFrameAdapter);
        rv_frame_stickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_frame_stickers.setVisibility(View.VISIBLE);

        // Strip taps use the position to index frames or stickers directly, so the adapter must be
        // showing the list that matches selected; a sticker tap creates a new StickerImageView
        // each time, so repeated taps stack copies.
        rv_frame_stickers.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_frame_stickers, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selected == 1) {
                    iv_frame_sticker.setImageResource(frames.get(position));
                } else {
                    final StickerImageView stickerImageView = new StickerImageView(SelectedImageActivity.this);
                    stickerImageView.setImageResource(stickers.get(position));
                    rl_main.addView(stickerImageView);
                    stickerImageViews.add(stickerImageView);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        iv_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches to frame mode and rebuilds the strip with the frames list, closing the
                // text panel.
                selected = 1;
                ll_addText.setVisibility(View.GONE);
                stickerFrameAdapter = new StickerFrameAdapter(SelectedImageActivity.this, frames);
                rv_frame_stickers.setAdapter(stickerFrameAdapter);
                rv_frame_stickers.setLayoutManager(new LinearLayoutManager(SelectedImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
                rv_frame_stickers.setVisibility(View.VISIBLE);

                rv_frame_stickers.addOnItemTouchListener(new RecyclerItemClickListener(SelectedImageActivity.this, rv_frame_stickers, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (selected == 1) {
                            iv_frame_sticker.setImageResource(frames.get(position));
                        } else {
                            final StickerImageView stickerImageView = new StickerImageView(SelectedImageActivity.this);
                            stickerImageView.setImageResource(stickers.get(position));
                            rl_main.addView(stickerImageView);
                            stickerImageViews.add(stickerImageView);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
            }
        });

        iv_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches to sticker mode; the strip now shows stickers, and taps add new
                // StickerImageView children to rl_main.
                selected = 2;
                ll_addText.setVisibility(View.GONE);
                stickerFrameAdapter = new StickerFrameAdapter(SelectedImageActivity.this, stickers);
                rv_frame_stickers.setAdapter(stickerFrameAdapter);
                rv_frame_stickers.setLayoutManager(new LinearLayoutManager(SelectedImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
                rv_frame_stickers.setVisibility(View.VISIBLE);

                rv_frame_stickers.addOnItemTouchListener(new RecyclerItemClickListener(SelectedImageActivity.this, rv_frame_stickers, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (selected == 1) {
                            iv_frame_sticker.setImageResource(frames.get(position));
                        } else {
                            final StickerImageView stickerImageView = new StickerImageView(SelectedImageActivity.this);
                            stickerImageView.setImageResource(stickers.get(position));
                            rl_main.addView(stickerImageView);
                            stickerImageViews.add(stickerImageView);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
            }
        });

        autoResizeTextView = new AutoResizeTextView(getApplicationContext());
        // Added once as a child of rl_main, so it is part of whatever rl_main draws when saved.
        rl_main.addView(autoResizeTextView);

        iv_abc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the strip while the text panel is in use; hideAddTextUI makes it visible
                // again.
                rv_frame_stickers.setVisibility(View.INVISIBLE);
                GridFontAdapter gridFontAdapter = new GridFontAdapter(style , getApplicationContext());
                recyclerView_fontStyle.setAdapter(gridFontAdapter);
                recyclerView_fontStyle.setLayoutManager(new LinearLayoutManager(SelectedImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
                // Toggles the text panel and rebinds its colour and done buttons.
                addText(view);
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an interstitial is ready, navigation waits for it to close; this listener
                // replaces the one set in requestNewInterstitial, which loads the next ad again.
                // Otherwise the screen returns to MainActivity at once.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            Intent intent = new Intent(SelectedImageActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    Intent intent = new Intent(SelectedImageActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Both branches do the same work: load the next interstitial, hide the editing controls,
        // then call nextScreen. With a loaded ad this happens only after the ad is closed.
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            try {
                                // Controls must be hidden before nextScreen draws rl_main, or they
                                // would appear in the saved image; failures are only logged, so
                                // saving still proceeds.
                                if (stickerImageViews != null) {
                                    if (stickerImageViews.size() > 0) {
                                        for (int i = 0; i < stickerImageViews.size(); i++) {
                                            if (stickerImageViews.get(i) != null) {
                                                stickerImageViews.get(i).setControlsVisibility(false);
                                            }
                                        }
                                    }
                                }

                                if (textArtViews != null) {
                                    if (textArtViews.size() > 0) {
                                        for (int i = 0; i < textArtViews.size(); i++) {
                                            if (textArtViews.get(i) != null) {
                                                textArtViews.get(i).disableAll();
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            nextScreen();
                        }
                    });
                } else {
                    // No ad was ready, so the next one is requested and the save runs immediately.
                    requestNewInterstitial();
                    try {
                        if (stickerImageViews != null) {
                            if (stickerImageViews.size() > 0) {
                                for (int i = 0; i < stickerImageViews.size(); i++) {
                                    if (stickerImageViews.get(i) != null) {
                                        stickerImageViews.get(i).setControlsVisibility(false);
                                    }
                                }
                            }
                        }

                        if (textArtViews != null) {
                            if (textArtViews.size() > 0) {
                                for (int i = 0; i < textArtViews.size(); i++) {
                                    if (textArtViews.get(i) != null) {
                                        textArtViews.get(i).disableAll();
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nextScreen();
                }

            }
        });

        Random r = new Random(System.currentTimeMillis());
        // nextInt(2) gives 0 or 1, so the multiplier is 99999 or 199998, and nextInt(99999) adds 0
        // to 99998, giving a range of 99999 to 299996. For example, picks of 1 and 5 give 2 *
        // 99999 + 5 = 200003. The number is fixed per instance, so each save from this screen
        // targets the same file name.
        randomNoOfImage = ((1 + r.nextInt(2)) * 99999 + r.nextInt(99999));

        // Posting delays the call until after layout, so rl_main reports its measured width and
        // height; both size pairs passed to Utils are the layout size. TextArtView instances built
        // in AddTextArt receive this utils value.
        rl_main.post(new Runnable() {
            @Override
            public void run() {
                utils = Utils.getInstance(SelectedImageActivity.this, new int[]{rl_main.getWidth(), rl_main.getHeight()}, new int[]{rl_main.getWidth(), rl_main.getHeight()});
            }
        });

    }

    /**
     * Thirty frame resources; their list order is the strip position used by the item click
     * listeners.
     */
    private void addFrames() {
        frames.add(R.drawable.icon1);
        frames.add(R.drawable.icon2);
        frames.add(R.drawable.icon3);
        frames.add(R.drawable.icon4);
        frames.add(R.drawable.icon5);
        frames.add(R.drawable.icon6);
        frames.add(R.drawable.icon7);
        frames.add(R.drawable.icon8);
        frames.add(R.drawable.icon9);
        frames.add(R.drawable.icon10);
        frames.add(R.drawable.icon11);
        frames.add(R.drawable.icon12);
        frames.add(R.drawable.icon13);
        frames.add(R.drawable.icon14);
        frames.add(R.drawable.icon15);
        frames.add(R.drawable.icon16);
        frames.add(R.drawable.icon17);
        frames.add(R.drawable.icon18);
        frames.add(R.drawable.icon19);
        frames.add(R.drawable.icon20);
        frames.add(R.drawable.icon21);
        frames.add(R.drawable.icon22);
        frames.add(R.drawable.icon23);
        frames.add(R.drawable.icon24);
        frames.add(R.drawable.icon25);
        frames.add(R.drawable.icon26);
        frames.add(R.drawable.icon27);
        frames.add(R.drawable.icon28);
        frames.add(R.drawable.icon29);
        frames.add(R.drawable.icon30);
    }

    /**
     * Ten sticker resources, indexed by strip position in sticker mode.
     */
    private void addStickers() {
        stickers.add(R.drawable.sticker1);
        stickers.add(R.drawable.sticker2);
        stickers.add(R.drawable.sticker3);
        stickers.add(R.drawable.sticker4);
        stickers.add(R.drawable.sticker5);
        stickers.add(R.drawable.sticker6);
        stickers.add(R.drawable.sticker7);
        stickers.add(R.drawable.sticker8);
        stickers.add(R.drawable.sticker9);
        stickers.add(R.drawable.sticker10);
    }


    /**
     * Flattens the edited layout into one image and saves it. The bitmap is the size of rl_main,
     * the watermark is drawn last so it sits on top of every decoration, and the JPEG is encoded
     * in memory before being written. Any exception or OutOfMemoryError stops the save and shows
     * the save_failed toast without opening the next screen.
     */
    public void nextScreen() {

        try {
            int width = rl_main.getWidth();
            int height = rl_main.getHeight();

            // Filtering and dithering smooth the watermark, which is drawn scaled down.
            Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

            Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_watermark);

            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            // The bitmap takes the size of rl_main. If the layout has not been measured yet, a
            // width or height of 0 makes createBitmap throw, so nothing is saved, and the catch
            // below shows a message.
            Bitmap combineBitmap = Bitmap.createBitmap(width, height, conf); // this creates a MUTABLE bitmap
            Canvas mCanvas = new Canvas(combineBitmap);

            RectF canvasRect = new RectF(0f, 0f, watermarkBitmap.getWidth(), watermarkBitmap.getHeight());

            // Draws rl_main with all its children (photo, frame overlay, stickers, text views)
            // into the new bitmap.
            rl_main.draw(mCanvas);

            // The watermark is scaled to 45 px tall (90% of 50) and drawn at the left edge so its
            // bottom lines up with the bottom of the image.
            Bitmap newBmp = getResizedBitmap(watermarkBitmap, 50);
            mCanvas.drawBitmap(newBmp, 0f, height - newBmp.getHeight(), mPaint);

            // The images go to a folder named after the app under the external storage root,
            // created on first save.
            File root = Environment.getExternalStorageDirectory();
            File myDir = new File(root.getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            String imageName = getString(R.string.app_name) + "_" + randomNoOfImage + ".jpg";
            File out = new File(myDir, imageName);
            // The name repeats for the life of this screen, so an earlier save from the same
            // screen is deleted and replaced.
            if (out.exists()) {
                out.delete();
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality; the whole file is held in memory as bytes
            // before the stream writes it.
            combineBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] imageBytes = bytes.toByteArray();
            try (FileOutputStream fos = new FileOutputStream(myDir + "/" + imageName)) {
                fos.write(imageBytes);
                fos.flush();
            }
            // Only the decoded source is recycled here; the scaled copy from getResizedBitmap is a
            // separate bitmap.
            if (watermarkBitmap != null) {
                watermarkBitmap.recycle();
            }

            Intent intent = new Intent(this, SaveEditedImageActivity.class);
            // The next screen receives the absolute file path, plus a "from" value of "frame" that
            // tells it where the image came from.
            intent.putExtra("editedImage", myDir + "/" + imageName);
            intent.putExtra("from", "frame");
            startActivity(intent);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales bm uniformly, so the aspect ratio is kept. For example, a 400x200 bitmap with
     * newHeight 50 gets a ratio of 50 * 0.90 / 200 = 0.225 and comes out about 90x45.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        Matrix matrix = new Matrix();
        int width = bm.getWidth();
        int height = bm.getHeight();
        // scale so the result is 90% of the requested height
        float scaleRatio = (float) (newHeight * 0.90 / height);
        matrix.postScale(scaleRatio, scaleRatio);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

    }

    /**
     * The panel becomes visible when the slide starts, so it is on screen for the whole slide-in.
     */
    private void showAddTextUI() {
        ll_addText.startAnimation(topToBottomSwipe);
        topToBottomSwipe.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                ll_addText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

    }

    /**
     * The strip is restored at once, while the panel stays visible until its slide-out ends and
     * then becomes GONE.
     */
    private void hideAddTextUI() {
        rv_frame_stickers.setVisibility(View.VISIBLE);
        ll_addText.startAnimation(bottomToTopSwipe);
        bottomToTopSwipe.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_addText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles the text panel and rebinds its two buttons. Each call replaces the earlier click
     * listeners, so the buttons have only one action at a time. A panel that is INVISIBLE matches
     * neither branch and is left as it is.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addText(final View imageView) {
        if (ll_addText.getVisibility() == View.GONE) {
            showAddTextUI();
        } else if (ll_addText.getVisibility() == View.VISIBLE) {
            hideAddTextUI();
        }

        // The colour button shows the colour stored in Global, which is the colour last chosen in
        // the picker.
        ivbtn_colorSelector.setBackgroundColor(global.getColor());
        ivbtn_colorSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialog();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Text that is empty after trimming only shows a toast; the panel stays open.
                String text = edt_addText.getText().toString().trim();
                if (!text.isEmpty()) {
                     // The font comes from the index kept in Global, used as an index into the
                     // asset paths in style.
                     Typeface typeface = Typeface.createFromAsset(getAssets(), style[global.getPosition()]);
                     // A colorMode of 1 means the text is drawn in the chosen color. In
                     // AddTextArt, a colorMode of 2 uses a transparent color instead.
                     AddTextArt(JSONResponse.getDefaultTextArt(""), text, 1, global.getColor(), typeface);
                     // Closes the panel only after the text view has been added.
                     hideAddTextUI();
                } else {
                    Toast.makeText(SelectedImageActivity.this,getString(R.string.empty_text),
                            Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * The picker opens on the colour stored in Global. A choice updates the button, Global (read
     * by the done button for new text) and the input's text colour, so all three stay the same.
     */
    public void showColorPickerDialog() {
        int mCurrentColor = global.getColor();
        ColorPickerDialog dialog = new ColorPickerDialog(SelectedImageActivity.this, mCurrentColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                ivbtn_colorSelector.setBackgroundColor(color);
                global.setColor(color);
                edt_addText.setTextColor(color);
            }
        });
        dialog.show();
    }

    /**
     * Loads the banner ad once when the screen is created.
     */
    private void setAdMob() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads the next interstitial with the listed test devices and sets a listener that only
     * passes each event to the base class. Save and cancel set their own listener after show,
     * which replaces this one.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("474A86D084F480AD4C8D6AEB94A43ADB").addTestDevice("AFFEEE345BF1E0DA1FC11CFD69C378DF").addTestDevice("3802D9FBAC4A1C6D367C51CC188FDE03").addTestDevice("A86A7F3FBEFD0D493199369C897690DF").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }

    /**
     * Back first closes an open text panel; only with the panel not visible does it leave for
     * MainActivity and finish this screen.
     */
    @Override
    public void onBackPressed() {
        if (ll_addText.getVisibility() == View.VISIBLE) {
            hideAddTextUI();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Builds a TextArtView with the layout-sized utils and adds it to rl_main. A colorMode of 2
     * replaces clr with transparent. The new view gets the next counter value as its id, is
     * recorded in textArtViews, and becomes the selected view.
     */
    private void AddTextArt(JSONResponse.TextArtEntity textArtEntity, String str, int colorMode, int clr, Typeface selectedTypeface) {
        final TextArtView textArtView = new TextArtView(this, utils);
        if (colorMode == 2) {
            textArtView.setTextArtEntity(textArtEntity, str, getResources().getColor(android.R.color.transparent), selectedTypeface, colorMode);
        } else {
            textArtView.setTextArtEntity(textArtEntity, str, clr, selectedTypeface, colorMode);
        }

        counter++;

        textArtView.setId(counter);
        textArtViews.add(textArtView);

        selectedView = counter;
        rl_main.addView(textArtView);
        textArtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking a text view makes its id the selected one, using the id assigned from
                // counter.
                selectedView = v.getId();

            }
        });

        textArtView.setOnTextArtListener(new TextArtView.TextArtListener() {
            @Override
            public void onSingleTapped(View v) {

            }

            @Override
            public void onDoubleTapped(View v, String text, int colorMode, Typeface selectedTypeface) {

            }

            // Removes the closed view from textArtViews by matching its id, so a later save does
            // not call disableAll on it.
            @Override
            public void onClosed(View v) {
                if (textArtViews.size() > 0) {
                    for (int i = 0; i < textArtViews.size(); i++) {
                        if (textArtViews.get(i).getId() == v.getId()) {
                            textArtViews.remove(i);
                        }
                    }
                }
            }
        });
    }
}
