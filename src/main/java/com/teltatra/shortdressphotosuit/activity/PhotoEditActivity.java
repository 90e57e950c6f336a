/*
 * Runs the photo editing screen. The captured suit image sits over a chosen background, and the
 * user can swap backgrounds, apply color filters to both layers, place image stickers and add text
 * stickers built from a TextActivity result. onCreate wires the views, fills the sticker and
 * background id lists, builds their adapters and calls loadEffectThumbnails, which renders a
 * preview of every filter into ThumbnailsManager's shared lists. The adapters report picks back
 * through the select-listener interfaces, and the panel buttons go through onClick, where each
 * tool case leaves at most one of the three panels showing. On done, the framed composition is
 * drawn to a bitmap, cropped to its non-transparent pixels, written as a JPEG under external
 * storage and passed on to ShareActivity, with an interstitial ad shown if one has loaded.
 */
package com.teltatra.shortdressphotosuit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BackgroundAdapter;
import adapters.EffectAdapter;
import adapters.StickerAdapter;

import com.teltatra.shortdressphotosuit.R;
import com.teltatra.shortdressphotosuit.stickerview.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import common.StickerItemTouchListener;

import data.AppState;

import filters.BrightnessSubFilter;
import filters.ContrastSubFilter;
import filters.Filter;
import filters.Point;
import filters.SaturationSubFilter;
import filters.ThumbnailItem;
import filters.ThumbnailsManager;
import filters.ToneCurveSubFilter;

import touch.ImageTouchListener;

import app.ui.handlers.StickerClearClickListener;
import app.ui.handlers.StickerViewListener;

import listeners.BackgroundSelectListener;
import listeners.ColorSelectListener;
import listeners.EffectSelectListener;
import listeners.FontSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stickers.AddStickerTask;
import stickers.StickerTextSprite;
import stickers.StickerTextView;

/**
 * The background and effect adapters are built with this activity as their listener, so their
 * picks arrive in the callbacks below; View.OnClickListener serves the six toolbar and header
 * views registered in onCreate.
 */
public class PhotoEditActivity extends AppCompatActivity implements EffectSelectListener, ColorSelectListener, BackgroundSelectListener, FontSelectListener, View.OnClickListener {
    /**
     * Indexed by the position passed to onColorSelected; each entry is a #RRGGBB string in the
     * form Color.parseColor accepts. Some values occur more than once (#DE5D83 sits at two
     * positions), so a position, not a value, identifies a choice.
     */
    public String[] colorHexes = {"#FFFFFF", "#000000", "#EFDECD", "#87A96B", "#FFB653", "#8A795D", "#A8E4A0", "#78DBE2", "#1CA9C9", "#FF6E4A", "#FFA089", "#1F75FE", "#9FE2BF", "#C5D0E6", "#979AAA", "#CD4A4A", "#BAB86C", "#FF7F49", "#DD9475", "#FFA474", "#7366BD", "#FFA343", "#FFBCD9", "#EFDBC5", "#B0B7C6", "#A2ADD0", "#6DAE81", "#3BB08F", "#DE5D83", "#C5E384", "#DE5D83", "#B2EC5D", "#D68A59", "#17806D", "#FCD975", "#8E4585", "#FCE883", "#FF1DCE", "#FFCFAB", "#FF48D0", "#FD5E53", "#EA7E5D", "#B4674D", "#A5694F", "#DD4492", "#FCB4D5", "#C0448F", "#1DACD6", "#FFCF48", "#C8385A", "#CD9575", "#EF98AA", "#FC6C85", "#FC2847"};
    /**
     * Asset names under fonts/, indexed by onFontSelected's position. Entry 0 is empty and is
     * branched on before any file is opened; the extensions differ in case (.ttf, .TTF, .otf), and
     * asset lookups match names exactly.
     */
    public String[] fontFiles = {"", "font1.ttf", "font3.TTF", "font4.ttf", "font5.otf", "font7.ttf", "font8.ttf", "font9.otf",
            "font10.ttf", "font12.TTF", "font13.ttf", "font14.ttf", "font15.otf", "font16.ttf", "font17.ttf", "font18.otf", "font19.ttf", "font20.otf",
            "font21.ttf", "font22.ttf", "font23.otf", "font24.otf", "font25.ttf",
            "font29.otf",
            "font30.otf"};
    /**
     * Background drawable ids in strip order. Adapter positions and AppState.selectedBackground
     * both index into this list, and entry 0 is the background shown at start.
     */
    public ArrayList<Integer> bgImageIds;
    /**
     * Sticker drawable ids in grid order, filled once in onCreate and handed to StickerAdapter.
     */
    public ArrayList<Integer> stickerIds;
    /**
     * Result of the last done action: the composition cropped to its non-transparent bounds, or
     * null when nothing was drawn. It is static, so it stays reachable after this activity calls
     * finish().
     */
    public static Bitmap croppedBitmap;

    public LinearLayout bgButtonLayout;
    public LinearLayout effectButtonLayout;
    public LinearLayout stickerButtonLayout;
    public LinearLayout textButtonLayout;
    public LinearLayout effectPanel;
    public LinearLayout backgroundPanel;
    public LinearLayout stickerPanel;
    public RecyclerView effectList;
    public RecyclerView bgList;
    public RecyclerView stickerList;
    public RelativeLayout rootView;
    public RelativeLayout childLayout;
    public TextView titleView;
    public TextView bgLabel;
    public TextView effectLabel;
    public TextView stickerLabel;
    public TextView textLabel;
    public ImageView bgIcon;
    public ImageView effectIcon;
    public ImageView stickerIcon;
    public ImageView textIcon;
    public ImageView backButton;
    public ImageView doneButton;
    public FrameLayout mainFrame;
    public ImageView frameImage;
    public ImageView bgImage;
    public ProgressBar progressBar;

    public EffectAdapter effectAdapter;
    public BackgroundAdapter bgAdapter;
    public StickerAdapter stickerAdapter;
    /**
     * Layer over the photo that holds image and text stickers; hideStickerEditing turns its
     * controls off whenever another tool is used.
     */
    public StickerView stickerView;
    public StickerTextView stickerTextView;
    /**
     * Text sticker built by the most recent text result; replaced on each one.
     */
    public StickerTextSprite stickerTextSprite;
    /**
     * Processed thumbnails in adapter order, with position 0 as the unfiltered entry; a new list
     * on every loadEffectThumbnails call.
     */
    public List<ThumbnailItem> effectItems;
    /**
     * One instance serves every tap on the done button; each tap replaces its listener, so only
     * the most recent listener runs the save.
     */
    public Animation jumpAnimation;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Replaced by each loadInterstitialAd call, so the object behind this field changes after
     * every dismissal.
     */
    public InterstitialAd interstitialAd;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoedit);

        // The native library is loaded before loadEffectThumbnails, further down, runs any filter.
        System.loadLibrary("NativeImageProcessor");

        // Only the jump animation is kept; it plays on the done button before saving.
        jumpAnimation = AnimationUtils.loadAnimation(PhotoEditActivity.this, R.anim.jump);
        AnimationUtils.loadAnimation(PhotoEditActivity.this, R.anim.slide_down);
        AnimationUtils.loadAnimation(PhotoEditActivity.this, R.anim.slide_up);
        // Loading starts here, at the start of the session; the done handler shows the ad only if
        // isAdLoaded reports true by then.
        this.loadInterstitialAd();

        rootView = (RelativeLayout) findViewById(R.id.rootview);
        mainFrame = (FrameLayout) findViewById(R.id.mainframlayout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);
        frameImage = (ImageView) findViewById(R.id.img_frame);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        progressBar = (ProgressBar) findViewById(R.id.progress_effect);
        bgButtonLayout = (LinearLayout) findViewById(R.id.lyt_bgbtn);
        effectButtonLayout = (LinearLayout) findViewById(R.id.lyt_effectbtn);
        stickerButtonLayout = (LinearLayout) findViewById(R.id.lyt_stickerbtn);
        textButtonLayout = (LinearLayout) findViewById(R.id.lyt_textbtn);
        childLayout = (RelativeLayout) findViewById(R.id.lytchild);
        effectPanel = (LinearLayout) findViewById(R.id.lyt_effect);
        backgroundPanel = (LinearLayout) findViewById(R.id.lyt_background);
        effectList = (RecyclerView) findViewById(R.id.effctlistview);
        bgList = (RecyclerView) findViewById(R.id.bglistview);
        bgIcon = (ImageView) findViewById(R.id.iv_bg);
        effectIcon = (ImageView) findViewById(R.id.iv_effect);
        stickerIcon = (ImageView) findViewById(R.id.iv_sticker);
        textIcon = (ImageView) findViewById(R.id.iv_text);
        bgLabel = (TextView) findViewById(R.id.tv_bg);
        effectLabel = (TextView) findViewById(R.id.tv_effect);
        stickerLabel = (TextView) findViewById(R.id.tv_sticker);
        textLabel = (TextView) findViewById(R.id.tv_text);

        stickerPanel = (LinearLayout) findViewById(R.id.lyt_stickerlist);
        stickerList = (RecyclerView) findViewById(R.id.stickeristview);
        // The order of these additions is the order of the sticker grid.
        stickerIds = new ArrayList<>();
        stickerIds.clear();
        stickerIds.add(R.drawable.hair_1);
        stickerIds.add(R.drawable.hair_2);
        stickerIds.add(R.drawable.hair_3);
        stickerIds.add(R.drawable.hair_4);
        stickerIds.add(R.drawable.hair_5);
        stickerIds.add(R.drawable.hair_6);
        stickerIds.add(R.drawable.hair_7);
        stickerIds.add(R.drawable.hair_8);
        stickerIds.add(R.drawable.hair_9);
        stickerIds.add(R.drawable.hair_10);
        stickerIds.add(R.drawable.hair_11);
        stickerIds.add(R.drawable.hair_12);
        stickerIds.add(R.drawable.hair_13);
        stickerIds.add(R.drawable.hair_14);
        stickerIds.add(R.drawable.hair_15);
        stickerIds.add(R.drawable.hair_16);
        stickerIds.add(R.drawable.hair_17);
        stickerIds.add(R.drawable.hair_18);
        stickerIds.add(R.drawable.hair_19);
        stickerIds.add(R.drawable.hair_20);
        stickerIds.add(R.drawable.crown1);
        stickerIds.add(R.drawable.crown2);
        stickerIds.add(R.drawable.crown3);
        stickerIds.add(R.drawable.crown4);
        stickerIds.add(R.drawable.crown5);
        stickerIds.add(R.drawable.crown6);
        stickerIds.add(R.drawable.crown7);
        stickerIds.add(R.drawable.crown8);
        stickerIds.add(R.drawable.crown9);
        stickerIds.add(R.drawable.crown10);
        stickerIds.add(R.drawable.earring_1);
        stickerIds.add(R.drawable.earrigs_1);
        stickerIds.add(R.drawable.earring_2);
        stickerIds.add(R.drawable.earring_3);
        stickerIds.add(R.drawable.earrigs_2);
        stickerIds.add(R.drawable.earring_4);
        stickerIds.add(R.drawable.earring_5);
        stickerIds.add(R.drawable.earrigs_3);
        stickerIds.add(R.drawable.earring_6);
        stickerIds.add(R.drawable.earring_7);
        stickerIds.add(R.drawable.earrigs_5);
        stickerIds.add(R.drawable.earring_8);
        stickerIds.add(R.drawable.earring_9);
        stickerIds.add(R.drawable.earrigs_11);
        stickerIds.add(R.drawable.earring_10);
        stickerIds.add(R.drawable.earring_11);
        stickerIds.add(R.drawable.earrigs_12);
        stickerIds.add(R.drawable.earring_12);
        stickerIds.add(R.drawable.earring_13);
        stickerIds.add(R.drawable.earrigs_13);
        stickerIds.add(R.drawable.earrigs_14);
        stickerIds.add(R.drawable.earring_14);
        stickerIds.add(R.drawable.earring_15);
        stickerIds.add(R.drawable.earrigs_20);
        stickerIds.add(R.drawable.jewellery1);
        stickerIds.add(R.drawable.necklace_5);
        stickerIds.add(R.drawable.jewellery2);
        stickerIds.add(R.drawable.jewellery3);
        stickerIds.add(R.drawable.necklace_6);
        stickerIds.add(R.drawable.jewellery4);
        stickerIds.add(R.drawable.jewellery5);
        stickerIds.add(R.drawable.necklace_10);
        stickerIds.add(R.drawable.jewellery6);
        stickerIds.add(R.drawable.jewellery7);
        stickerIds.add(R.drawable.necklace_11);
        stickerIds.add(R.drawable.jewellery8);
        stickerIds.add(R.drawable.jewellery9);
        stickerIds.add(R.drawable.necklace_12);
        stickerIds.add(R.drawable.jewellary10);
        stickerIds.add(R.drawable.jewellary11);
        stickerIds.add(R.drawable.necklace_15);
        stickerIds.add(R.drawable.jewellary12);

        stickerIds.add(R.drawable.jewellary14);
        stickerIds.add(R.drawable.necklace_18);
        stickerIds.add(R.drawable.jewellary15);
        stickerIds.add(R.drawable.jewellary16);
        stickerIds.add(R.drawable.necklace_19);
        stickerIds.add(R.drawable.jewellary17);
        stickerIds.add(R.drawable.jewellary18);
        stickerIds.add(R.drawable.jewellary19);
        stickerIds.add(R.drawable.jewellary20);

        stickerIds.add(R.drawable.specs_1);
        stickerIds.add(R.drawable.smily9);
        stickerIds.add(R.drawable.glass1);
        stickerIds.add(R.drawable.specs_6);
        stickerIds.add(R.drawable.specs_8);
        stickerIds.add(R.drawable.glass2);
        stickerIds.add(R.drawable.smily10);
        stickerIds.add(R.drawable.glass3);
        stickerIds.add(R.drawable.specs_10);
        stickerIds.add(R.drawable.glass4);
        stickerIds.add(R.drawable.smily13);
        stickerIds.add(R.drawable.specs_11);
        stickerIds.add(R.drawable.smily14);
        stickerIds.add(R.drawable.glass5);
        stickerIds.add(R.drawable.specs_12);
        stickerIds.add(R.drawable.glass6);
        stickerIds.add(R.drawable.smily15);
        stickerIds.add(R.drawable.glass7);
        stickerIds.add(R.drawable.specs_13);
        stickerIds.add(R.drawable.glass8);
        stickerIds.add(R.drawable.smily16);
        stickerIds.add(R.drawable.glass9);
        stickerIds.add(R.drawable.specs_16);
        stickerIds.add(R.drawable.glass10);
        stickerIds.add(R.drawable.smily17);
        stickerIds.add(R.drawable.specs_17);
        stickerIds.add(R.drawable.love1);
        stickerIds.add(R.drawable.love2);
        stickerIds.add(R.drawable.love3);

        stickerIds.add(R.drawable.love5);
        stickerIds.add(R.drawable.love6);
        stickerIds.add(R.drawable.love7);
        stickerIds.add(R.drawable.love8);
        stickerIds.add(R.drawable.love9);
        stickerIds.add(R.drawable.love10);
        stickerIds.add(R.drawable.love11);
        stickerIds.add(R.drawable.love12);
        stickerIds.add(R.drawable.love13);
        stickerIds.add(R.drawable.love14);
        stickerIds.add(R.drawable.love15);
        stickerIds.add(R.drawable.love16);
        stickerIds.add(R.drawable.love17);

        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
        stickerIds.add(R.drawable.sticker_23);
        stickerIds.add(R.drawable.sticker_24);
        stickerIds.add(R.drawable.sticker_25);
        stickerIds.add(R.drawable.sticker_26);
        stickerIds.add(R.drawable.sticker_27);
        stickerIds.add(R.drawable.sticker_28);
        stickerIds.add(R.drawable.sticker_29);
        // Three columns with a 5dp gap converted to pixels and rounded: at a density of 3.0 the
        // gap is 15 px. Passing true also pads the outer edges of the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        stickerList.setLayoutManager(gridLayoutManager);
        stickerList.addItemDecoration(new GridSpacingDecoration(3, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())), true));
        stickerList.setItemAnimator(new DefaultItemAnimator());
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);

        // All six views share one handler, onClick, which switches on the view id.
        bgButtonLayout.setOnClickListener(this);
        effectButtonLayout.setOnClickListener(this);
        stickerButtonLayout.setOnClickListener(this);
        textButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // The sticker view is unlocked and constrained before any sticker is added; its clicks and
        // sticker operations go to the handlers from app.ui.handlers.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.init();
        stickerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        stickerView.locked = false;
        stickerView.invalidate();
        stickerView.constrained = true;
        stickerView.postInvalidate();
        stickerView.setOnClickListener(new StickerClearClickListener(this));
        stickerView.operationListener = new StickerViewListener(this);
        bgImageIds = new ArrayList<>();
        bgImageIds.clear();
        bgImageIds.add(R.drawable.bg_1);
        bgImageIds.add(R.drawable.bg_2);
        bgImageIds.add(R.drawable.bg_3);
        bgImageIds.add(R.drawable.bg_4);
        bgImageIds.add(R.drawable.bg_5);
        bgImageIds.add(R.drawable.bg_6);
        bgImageIds.add(R.drawable.bg_7);
        bgImageIds.add(R.drawable.bg_8);
        bgImageIds.add(R.drawable.bg_9);
        bgImageIds.add(R.drawable.bg_10);
        bgImageIds.add(R.drawable.bg_11);
        bgImageIds.add(R.drawable.bg_12);
        bgImageIds.add(R.drawable.bg_13);
        bgImageIds.add(R.drawable.bg_14);
        bgImageIds.add(R.drawable.bg_15);
        bgImageIds.add(R.drawable.bg_16);
        bgImageIds.add(R.drawable.bg_17);
        bgImageIds.add(R.drawable.bg_18);
        bgImageIds.add(R.drawable.bg_19);
        bgImageIds.add(R.drawable.bg_20);
        bgImageIds.add(R.drawable.bg_21);
        bgImageIds.add(R.drawable.bg_22);
        bgImageIds.add(R.drawable.bg_23);
        bgImageIds.add(R.drawable.bg_24);
        bgImageIds.add(R.drawable.bg_25);
        bgImageIds.add(R.drawable.bg_26);
        bgImageIds.add(R.drawable.bg_27);
        bgImageIds.add(R.drawable.bg_28);
        bgImageIds.add(R.drawable.bg_29);
        bgImageIds.add(R.drawable.bg_30);
        bgImageIds.add(R.drawable.bg_31);
        bgImageIds.add(R.drawable.bg_32);
        bgImageIds.add(R.drawable.bg_33);
        bgImageIds.add(R.drawable.bg_34);
        bgImageIds.add(R.drawable.bg_35);
        bgImageIds.add(R.drawable.bg_36);
        bgImageIds.add(R.drawable.bg_37);
        bgImageIds.add(R.drawable.bg_38);
        bgImageIds.add(R.drawable.bg_39);
        bgImageIds.add(R.drawable.bg_40);
        // Horizontal strip; the adapter reports picks through onBackgroundSelected, and the first
        // entry is shown until the user picks another.
        bgList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        bgList.setItemAnimator(new DefaultItemAnimator());
        bgAdapter = new BackgroundAdapter(this, bgImageIds, this);
        bgList.setAdapter(bgAdapter);
        bgImage.setImageResource(bgImageIds.get(0));
        // All thumbnail filtering runs synchronously here on the main thread, before the title and
        // photo are set.
        loadEffectThumbnails();


        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);

        titleView.setText("Photo Edit");

        // The bitmap from SuitActivity is the unfiltered source: onEffectSelected copies it before
        // filtering and shows it again for position 0.
        frameImage.setImageBitmap(SuitActivity.capturedBitmap);

        frameImage.setOnTouchListener(new ImageTouchListener());
        frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerEditing();
                backgroundPanel.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
            }
        });
        // Returning true consumes the touch. A touch on the frame closes the background and effect
        // panels and hides sticker controls; the sticker panel is left as it is.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideStickerEditing();
                backgroundPanel.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                return true;
            }
        });
        // Touches that land on the background image get the same closing behavior as touches on
        // the frame.
        bgImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideStickerEditing();
                backgroundPanel.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                return true;
            }
        });
        stickerList.addOnItemTouchListener(new StickerItemTouchListener(this, stickerList, new StickerItemTouchListener.OnTouchCallback() {



        }));
    }

    /**
     * Builds the effect strip: a none entry from gallryimgnone followed by twelve filters applied
     * to gallryimg, 13 entries in all. Each entry is scaled to the square thumbnail_size, filtered
     * and moved into ThumbnailsManager.processedThumbs, and the adapter is rebuilt over the
     * result. The manager's lists are shared static fields, and clearThumbs is called before
     * anything is added to them.
     */
    public final void loadEffectThumbnails() {

        // Both sources are scaled to 100 by 80 without bilinear filtering; the none entry and the
        // filtered entries come from different drawables.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gallryimg), 100, 80, false);

        Bitmap normalbitmapnone = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gallryimgnone), 100, 80, false);

        if (smallBitmap == null) {
            return;
        }

        ThumbnailsManager.clearThumbs();
        effectItems = new ArrayList<>();
        effectItems.clear();

        // This first entry gets no filter here; onEffectSelected treats position 0 as restoring
        // the originals.
        ThumbnailItem item = new ThumbnailItem();
        item.image = normalbitmapnone;
        ThumbnailsManager.filterThumbs.add(item);

        // The order of the filters.add calls fixes the strip order after the none entry, so a
        // filter's position is its index here plus one: clarendon, added second, arrives as
        // position 2.
        List<Filter> filters = new ArrayList<>();

        {
            // Every curve in this method is a list of control points that starts at (0,0) and ends
            // at (255,255); the points in between give the shape.
            Point[] green = { new Point(0, 0), new Point(80, 43),
                    new Point(149, 102), new Point(201, 173),
                    new Point(255, 255) };

            Point[] red = { new Point(0, 0), new Point(125, 147),
                    new Point(177, 199), new Point(213, 228),
                    new Point(255, 255) };

            Point[] blue = { new Point(0, 0), new Point(57, 76),
                    new Point(103, 130), new Point(167, 192),
                    new Point(211, 229), new Point(255, 255) };

            Point[] master = { new Point(0, 0), new Point(38, 62),
                    new Point(75, 112), new Point(116, 158),
                    new Point(171, 204), new Point(212, 233),
                    new Point(255, 255) };

            Filter struck = new Filter();
            getString(R.string.struck);
            // The curves go in here in the order green, red, blue, master; other blocks pass
            // theirs in other orders and put null in slots they leave unused.
            struck.addSubFilter(new ToneCurveSubFilter(green, red,
                            blue, master));
            filters.add(struck);
        }
        {
            Point[] blue = { new Point(0, 0), new Point(56, 68),
                    new Point(196, 206), new Point(255, 255) };

            Point[] red = { new Point(0, 0), new Point(46, 77),
                    new Point(160, 200), new Point(255, 255) };

            Point[] green = { new Point(0, 0), new Point(33, 86),
                    new Point(126, 220), new Point(255, 255) };
            Filter clarendon = new Filter(
                    getString(R.string.clarendon));
            // Sub-filters are added in sequence, so contrast, brightness and the curve go on in
            // that order.
            clarendon.addSubFilter(new ContrastSubFilter(1.5f));
            clarendon.addSubFilter(new BrightnessSubFilter(-10));
            clarendon.addSubFilter(new ToneCurveSubFilter(null, blue,
                    red, green));
            filters.add(clarendon);
        }
        {
            // Only contrast and brightness, with no curve.
            Filter mars = new Filter(
                    getString(R.string.mars));
            mars.addSubFilter(new ContrastSubFilter(1.5f));
            mars.addSubFilter(new BrightnessSubFilter(10));
            filters.add(mars);
        }
        {
            Point[] master = { new Point(0, 0), new Point(11, 40),
                    new Point(36, 99), new Point(86, 151),
                    new Point(167, 209), new Point(255, 255) };

            Filter amazon = new Filter(
                    getString(R.string.amazon));
            amazon.addSubFilter(new ContrastSubFilter(1.2f));
            amazon.addSubFilter(new ToneCurveSubFilter(null, null, null, master));
            filters.add(amazon);
        }
        {
            Point[] master = { new Point(0, 0), new Point(34, 6),
                    new Point(69, 23), new Point(100, 58),
                    new Point(150, 154), new Point(176, 196),
                    new Point(207, 233), new Point(255, 255) };
            Filter starlit = new Filter();
            getString(R.string.starlit);
            // A single curve in the first slot, with the other three slots null.
            starlit.addSubFilter(new ToneCurveSubFilter(master, null, null, null));
            filters.add(starlit);
        }
        {
            Point[] brightness = { new Point(0, 0), new Point(174, 109),
                    new Point(255, 255) };

            Point[] blue = { new Point(0, 0), new Point(70, 114),
                    new Point(157, 145), new Point(255, 255) };

            Point[] green = { new Point(0, 0), new Point(109, 138),
                    new Point(255, 255) };

            Point[] red = { new Point(0, 0), new Point(113, 152),
                    new Point(255, 255) };

            Filter whisper = new Filter();
            getString(R.string.whisper);
            whisper.addSubFilter(new ContrastSubFilter(1.5f));
            // Contrast comes first, then one curve object holding all four point sets.
            whisper.addSubFilter(new ToneCurveSubFilter(brightness, blue, green,
                    red));
            filters.add(whisper);
        }
        {
            Point[] brightness = { new Point(0, 0), new Point(165, 114),
                    new Point(255, 255) };

            Filter lime = new Filter();
            getString(R.string.lime);
            // A single curve in the last slot only.
            lime.addSubFilter(new ToneCurveSubFilter(null, null, null, brightness));
            filters.add(lime);
        }

        {
            Point[] red = { new Point(0, 0), new Point(86, 34),
                    new Point(117, 41), new Point(146, 80),
                    new Point(170, 151), new Point(200, 214),
                    new Point(225, 242), new Point(255, 255) };

            Filter blueMess = new Filter();
            getString(R.string.bluemess);
            blueMess.addSubFilter(new ToneCurveSubFilter(null, red, null, null));
            blueMess.addSubFilter(new BrightnessSubFilter(30));
            blueMess.addSubFilter(new ContrastSubFilter(1.0f));
            filters.add(blueMess);
        }

        {
            // adele, cruz and audrey all start from saturation -100; cruz adds contrast 1.3 and
            // brightness 20, and audrey adds the same plus one curve in its second slot.
            Filter adele = new Filter(getString(R.string.adele));
            adele.addSubFilter(new SaturationSubFilter(-100.f));
            filters.add(adele);
        }
        {
            Filter cruz = new Filter(getString(R.string.cruz));
            cruz.addSubFilter(new SaturationSubFilter(-100.f));
            cruz.addSubFilter(new ContrastSubFilter(1.3f));
            cruz.addSubFilter(new BrightnessSubFilter(20));
            filters.add(cruz);
        }
        {
            Filter metro = new Filter(getString(R.string.metropolis));
            metro.addSubFilter(new SaturationSubFilter(-1.f));
            metro.addSubFilter(new ContrastSubFilter(1.7f));
            metro.addSubFilter(new BrightnessSubFilter(70));
            filters.add(metro);
        }
        {
            Filter audrey = new Filter(getString(R.string.audrey));
            Point[] red = { new Point(0, 0), new Point(124, 138),
                    new Point(255, 255) };

            audrey.addSubFilter(new SaturationSubFilter(-100.f));
            audrey.addSubFilter(new ContrastSubFilter(1.3f));
            audrey.addSubFilter(new BrightnessSubFilter(20));
            audrey.addSubFilter(new ToneCurveSubFilter(null, red, null, null));
            filters.add(audrey);
        }

        // At this point all twelve filter entries share the same 100 by 80 bitmap; the next loop
        // gives each its own scaled copy, since a square target never matches 100 by 80.
        for (Filter filter : filters) {
            ThumbnailItem thumb = new ThumbnailItem();
            thumb.image = smallBitmap;
            thumb.filter = filter;
            ThumbnailsManager.filterThumbs.add(thumb);
        }

        // Entries are moved to ThumbnailsManager.processedThumbs in order, so effectItems keeps
        // the order the adapter positions rely on.
        for (ThumbnailItem thumb : ThumbnailsManager.filterThumbs) {

            // getDimension returns pixels as a float, truncated here; both sides use it, so every
            // thumbnail is square although the sources are not.
            int thumbnailSize = (int) getResources().getDimension(R.dimen.thumbnail_size);
            thumb.image = Bitmap
                    .createScaledBitmap(
                            thumb.image,
                            thumbnailSize,
                            thumbnailSize,
                            false);

            // The filter's output replaces the scaled image in the entry before it moves to
            // processedThumbs.
            thumb.image = thumb.filter.processFilter(thumb.image);

            ThumbnailsManager.processedThumbs.add(thumb);
        }

        effectItems.addAll(ThumbnailsManager.processedThumbs);

        // The adapter gets this activity as its listener and reports picks through
        // onEffectSelected with the entry's filter and position.
        effectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        effectList.setItemAnimator(new DefaultItemAnimator());
        effectAdapter = new EffectAdapter(this, effectItems, this);
        effectList.setAdapter(effectAdapter);

    }

    /**
     * Each tool case hides sticker controls, whitens the whole toolbar, highlights its own entry
     * and then sets panel visibility. stickerPanelOpen records whether the last sticker press
     * opened the panel, and every other case clears it so the next sticker press opens it again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyt_bgbtn:
                hideStickerEditing();
                resetToolbarColors();
                bgLabel.setTextColor(getResources().getColor(R.color.seleted1));
                bgIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                stickerPanelOpen=false;
                stickerPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                effectPanel.setVisibility(View.GONE);
                break;
            case R.id.lyt_effectbtn:
                hideStickerEditing();
                resetToolbarColors();
                effectLabel.setTextColor(getResources().getColor(R.color.seleted1));
                effectIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                stickerPanelOpen=false;
                stickerPanel.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                effectPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.lyt_stickerbtn:
                hideStickerEditing();
                resetToolbarColors();
                // A second sticker press closes the panel. resetToolbarColors has already run, so
                // the entry stays white on close and is highlighted only on open.
                if (stickerPanelOpen) {
                    stickerPanelOpen = false;
                    backgroundPanel.setVisibility(View.GONE);
                    effectPanel.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                } else {
                    backgroundPanel.setVisibility(View.GONE);
                    effectPanel.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.VISIBLE);
                    stickerPanelOpen = true;

                    stickerLabel.setTextColor(getResources().getColor(R.color.seleted1));
                    stickerIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                }
                break;
            case R.id.lyt_textbtn:
                hideStickerEditing();
                resetToolbarColors();
                textLabel.setTextColor(getResources().getColor(R.color.seleted1));
                textIcon.setColorFilter(ContextCompat.getColor(this, R.color.seleted1));
                stickerPanelOpen=false;
                backgroundPanel.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                // Request code 101 is matched in onActivityResult, which builds the text sticker
                // from AppState.inputText, textColor and textTypeface.
                startActivityForResult(new Intent(this, TextActivity.class), 101);
                break;
            // Back only clears the sticker flag and toolbar colors before the standard back
            // handling; nothing is saved.
            case R.id.iv_back:
                stickerPanelOpen=false;
                resetToolbarColors();
                onBackPressed();
                break;
            case R.id.iv_done:
                stickerPanelOpen = false;
                // The save runs in onAnimationEnd, once the jump finishes. Attaching the listener
                // after startAnimation still works because animation frames and their callbacks
                // run during drawing, after this handler returns; each press replaces the previous
                // listener.
                doneButton.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Sticker controls are turned off and the panels closed before the frame
                        // is drawn for saving.
                        hideStickerEditing();
                        resetToolbarColors();
                        backgroundPanel.setVisibility(View.GONE);
                        effectPanel.setVisibility(View.GONE);


                        // With a transparent frame background, pixels the frame's children leave
                        // uncovered keep alpha 0 and fall outside the crop found below.
                        mainFrame.setBackgroundColor(getResources().getColor(R.color.transparent));


                        // Renders the frame at its current on-screen size into a new ARGB_8888
                        // bitmap, which starts fully transparent.
                        Bitmap b = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(),Bitmap.Config.ARGB_8888);

                        Canvas c = new Canvas(b);
                        mainFrame.draw(c);
                        // The box starts inverted (left at the width, right at -1, top and bottom
                        // likewise), so the first visible pixel sets all four edges, and an image
                        // with none leaves right below left.
                        int left = b.getWidth();
                        int top = b.getHeight();
                        int right = -1;
                        int bottom = -1;

                        // Every pixel is read with getPixel, so the cost is width times height
                        // calls: a 1080 by 1200 frame means 1,296,000 reads on the main thread.
                        for (int y = 0; y < b.getHeight(); y++) {
                            for (int x = 0; x < b.getWidth(); x++) {
                                int pixel = b.getPixel(x, y);

                                // mask off the sign bits the shift carries in
                                int alpha = (pixel >> 24) & 0xff;

                                // any pixel that is not fully transparent widens the crop box
                                if (alpha > 0) {
                                    if (x < left) {
                                        left = x;
                                    }
                                    if (x > right) {
                                        right = x;
                                    }

                                    if (y < top) {
                                        top = y;
                                    }
                                    if (y > bottom) {
                                        bottom = y;
                                    }
                                }
                            }
                        }
                        Bitmap resultBitmap = null;
                        // Bounds are inclusive, hence the +1. Visible pixels spanning x 120 to 959
                        // and y 40 to 1139 give an 840 by 1100 crop starting at (120, 40).
                        if( right>=left && bottom>=top) {
                            int width = right - left + 1;
                            int height = bottom - top + 1;

                            resultBitmap = Bitmap.createBitmap(b, left, top, width, height);
                        }
                        // Published before the write, so it is set even when saving then fails.
                        croppedBitmap = resultBitmap;
                        Bitmap photo = resultBitmap;

                        Log.v("TAG", "saveImageInCache is called");

                        // Saves into a folder at the root of external storage, created here if it
                        // is missing.
                        File dir = Environment.getExternalStorageDirectory();
                        String pathToFolder = dir.getAbsolutePath();
                        File myName = new File(pathToFolder + "/Short Dress Photo Suit");
                        myName.mkdirs();

                        // Names files by local time to the second with the pattern yyyyMMdd_HHmmss
                        // plus .jpeg; two saves in the same second map to one name, and
                        // FileOutputStream truncates an existing file.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = timeStamp + ".jpeg";

                        File file = new File(myName, imageFileName);
                        file.renameTo(file);

                        String savedImagePath = "file://" + dir.getAbsolutePath() + "/" + "Short Dress Photo Suit" + "/" + imageFileName;
                        AppState.lastSavedPath = dir.getAbsolutePath() + "/Short Dress Photo Suit/" + imageFileName;
                        Log.d("cache uri=", savedImagePath);
                        // try-with-resources closes the stream on both success and failure;
                        // quality 100 is the highest JPEG setting, and JPEG keeps no alpha
                        // channel.
                        try (OutputStream fOutputStream = new FileOutputStream(file)) {
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                            fOutputStream.flush();
                        } catch (Exception e) {
                            // Nothing to save (the frame drew nothing) or the write failed: the
                            // partial file goes, and the user stays here to try again.
                            e.printStackTrace();
                            file.delete();
                            Toast.makeText(PhotoEditActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                        Intent intent = new Intent(PhotoEditActivity.this, ShareActivity.class);
                        // CLEAR_TOP removes activities above an existing ShareActivity in the
                        // task, if one is there; this activity then finishes, and a loaded ad is
                        // shown after the new screen has been started.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Releases the current ad. The dismiss handler in loadInterstitialAd reloads only while
     * isFinishing is false, so no new ad is created once this screen is finishing.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates a new ad for the id in the fb_interstitial1 string and starts loading it; onCreate
     * and the dismiss handler call it. Load errors are only logged, and the done handler shows the
     * ad only when isAdLoaded reports true.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            // A dismissed ad is released and, while this screen stays open, followed by a new
            // load. The field is replaced, so the next isAdLoaded check in the done handler refers
            // to the new ad.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                interstitialAd.destroy();
                if (!isFinishing()) PhotoEditActivity.this.loadInterstitialAd();
            }
        });
        this.interstitialAd.loadAd();
    }


    /**
     * Turns sticker controls off; called before each tool acts and by the done handler before the
     * frame is drawn for saving.
     */
    public void hideStickerEditing() {
        stickerView.setControlsVisible(false);
    }
    /**
     * Returns every toolbar label and icon to white; callers recolor their own entry afterwards,
     * so one entry or none is highlighted.
     */
    public void resetToolbarColors() {
        bgLabel.setTextColor(getResources().getColor(R.color.white));
        effectLabel.setTextColor(getResources().getColor(R.color.white));
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        textLabel.setTextColor(getResources().getColor(R.color.white));

        bgIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        effectIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        stickerIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        textIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));


    }

    /**
     * The stored index lets onEffectSelected reload this same background from its resource before
     * filtering it.
     */
    @Override
    public void onBackgroundSelected(int position) {
        bgImage.setImageResource(bgImageIds.get(position));
        AppState.selectedBackground = position;
    }

    @Override
    public void onFontSelected(int position) {
        // Not supported on this screen: always fails, after loading the chosen font.
        if (position == 0) {
            throw new NullPointerException();
        }
        Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]);
        throw new NullPointerException();
    }

    @Override
    public void onColorSelected(int position) {
        // Not supported on this screen: always fails, after parsing the chosen color.
        Color.parseColor(colorHexes[position]);
        throw new NullPointerException();
    }

    /**
     * Position 0 shows the unfiltered capture and the chosen background again. Other positions
     * filter a mutable ARGB_8888 copy of SuitActivity.capturedBitmap, leaving the source as it
     * was, and filter the background only after reloading it from its resource, so effects never
     * stack: each new pick starts from the originals.
     */
    @Override
    public void onEffectSelected(Filter filter, int position) {
        try {
            if (position == 0) {
                progressBar.setVisibility(View.VISIBLE);
                frameImage.setImageBitmap(SuitActivity.capturedBitmap);
                bgImage.setImageResource(bgImageIds.get(AppState.selectedBackground));
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                Bitmap b = SuitActivity.capturedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                frameImage.setImageBitmap(filter.processFilter(b));
                bgImage.setImageResource(bgImageIds.get(AppState.selectedBackground));
                // The background is filtered through its drawing cache, the view's rendered
                // bitmap, rather than through the drawable itself.
                bgImage.buildDrawingCache();
                Bitmap backbitmap = bgImage.getDrawingCache();
                bgImage.setImageBitmap(filter.processFilter(backbitmap));

                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Spaces grid cells evenly: a cell's right inset and the next cell's left inset share one term
     * that cancels, so each gap between columns is exactly spacing, and with includeEdge the outer
     * edges get spacing too.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // With includeEdge, 3 columns and spacing 15, columns 0, 1 and 2 get left/right insets
            // of 15/5, 10/10 and 5/15: inner gaps are 5+10 and 10+5, both 15, and the outer edges
            // are 15.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every item gets a bottom one, so rows
                // end up one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, 3 columns and spacing 15 give 0/10, 5/5 and 10/0: inner gaps are
                // still 15, the outer edges are 0, and only rows after the first get a top inset.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Toggled by the sticker button and cleared by every other toolbar action, so the next sticker
     * press after any other tool opens the panel.
     */
    public Boolean stickerPanelOpen = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if(resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 101:

                    this.stickerTextSprite = new StickerTextSprite(this);
                    stickerTextSprite.drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                    // Bounds and text box both span the sprite's full width and height, so the
                    // fitting below uses the whole sticker.
                    stickerTextSprite.bounds.set(0, 0, stickerTextSprite.getWidth(), stickerTextSprite.getHeight());
                    stickerTextSprite.textRect.set(0, 0, stickerTextSprite.getWidth(), stickerTextSprite.getHeight());

                    this.stickerTextSprite.text = AppState.inputText;
                    this.stickerTextSprite.textPaint.setColor(AppState.textColor);
                    this.stickerTextSprite.textPaint.setTypeface(AppState.textTypeface);
                    this.stickerTextSprite.alignment = Layout.Alignment.ALIGN_CENTER;

                    // Shrink the text until it fits its box; at the minimum size, cut it and add an ellipsis.
                    int boxHeight = stickerTextSprite.textRect.height();
                    int boxWidth = stickerTextSprite.textRect.width();
                    CharSequence text = stickerTextSprite.text;
                    // Null or empty text, or a box with no area, skips fitting altogether, and
                    // staticLayout is then not set here.
                    if (text != null && text.length() > 0 && boxHeight > 0 && boxWidth > 0) {
                        float textSize = stickerTextSprite.maxTextSize;
                        // A maximum size of zero or less also skips fitting.
                        if (!(textSize <= 0.0F)) {
                            int textHeight = stickerTextSprite.measureTextHeight(text, boxWidth, textSize);
                            // Steps down by 2, clamped at minTextSize. With max 40 and min 13 the
                            // sizes go 40, 38 down to 14, then max(12, 13) gives 13, where the
                            // loop stops even if the text is still too tall.
                            while (textHeight > boxHeight && textSize > stickerTextSprite.minTextSize) {
                                textSize = Math.max(textSize - 2.0F, stickerTextSprite.minTextSize);
                                textHeight = stickerTextSprite.measureTextHeight(text, boxWidth, textSize);
                            }
                            // Truncation happens only when the minimum size still overflows. A
                            // copy of the paint is measured, so the sprite's own paint is
                            // untouched until the final size is set below.
                            if (textSize == stickerTextSprite.minTextSize && textHeight > boxHeight) {
                                TextPaint paint = new TextPaint(stickerTextSprite.textPaint);
                                paint.setTextSize(textSize);
                                StaticLayout layout = new StaticLayout(text, paint, boxWidth, Layout.Alignment.ALIGN_NORMAL,
                                        stickerTextSprite.lineSpacingMultiplier, stickerTextSprite.lineSpacingExtra, false);
                                if (layout.getLineCount() > 0) {
                                    // getLineForVertical(boxHeight) finds the line at the box's
                                    // bottom edge; the line before it is the last one kept, and
                                    // when there is none the text stays as it is.
                                    int lastLine = layout.getLineForVertical(boxHeight) - 1;
                                    if (lastLine >= 0) {
                                        int lineStart = layout.getLineStart(lastLine);
                                        int lineEnd = layout.getLineVisibleEnd(lastLine);
                                        float lineWidth = layout.getLineWidth(lastLine);
                                        float ellipsisWidth = paint.measureText("\u2026");
                                        // Drops one character at a time from the end of the kept
                                        // line until the line plus the ellipsis fits the box
                                        // width; the text is then cut at lineEnd and the ellipsis
                                        // appended, so every later line is discarded.
                                        while (boxWidth < lineWidth + ellipsisWidth) {
                                            lineEnd--;
                                            lineWidth = paint.measureText(text.subSequence(lineStart, lineEnd + 1).toString());
                                        }
                                        stickerTextSprite.text = text.subSequence(0, lineEnd) + "\u2026";
                                    }
                                }
                            }
                            // The final layout wraps at the text box width with centered
                            // alignment, at the fitted size.
                            stickerTextSprite.textPaint.setTextSize(textSize);
                            stickerTextSprite.staticLayout = new StaticLayout(stickerTextSprite.text, stickerTextSprite.textPaint,
                                    stickerTextSprite.textRect.width(), stickerTextSprite.alignment,
                                    stickerTextSprite.lineSpacingMultiplier, stickerTextSprite.lineSpacingExtra, true);
                        }
                    }

                    stickerView.locked = false;
                    stickerView.invalidate();
                    // Before the view's first layout, the add is posted as an AddStickerTask to
                    // run later from the view's message queue instead of at once.
                    if (ViewCompat.isLaidOut(stickerView)) {
                        stickerView.addStickerImmediately(stickerTextSprite, 1);
                    } else {
                        stickerView.post(new AddStickerTask(stickerView, stickerTextSprite, 1));
                    }
                    stickerView.setControlsVisible(true);
                    // The text inputs in AppState are cleared once used, so a later result does
                    // not pick up these values.
                    AppState.inputText="";
                    AppState.textColor=-1;
                    AppState.textTypeface=null;
                    resetToolbarColors();
                    break;


            }
        }
    }

    /**
     * Nothing is done on resume beyond the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

}
