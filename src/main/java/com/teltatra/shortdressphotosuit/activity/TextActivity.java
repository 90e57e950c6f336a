/*
 * Lets the user type a caption and style it, storing each choice in AppState as soon as it is
 * made. A tap in the five-column color grid, or a change in the color picker dialog, sets
 * AppState.textColor. A tap in the four-column font grid sets AppState.textTypeface. The done
 * button stores the trimmed text in AppState.inputText and finishes with RESULT_OK. The color
 * picker dialog is assembled in place by filling in ColorPickerDialog's public fields and adding
 * sliders, a hex field and preview swatches to its container.
 */
package com.teltatra.shortdressphotosuit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ColorAdapter;
import adapter.FontAdapter;

import colorpicker.ColorPickerView;
import colorpicker.OnColorChangedListener;
import colorpicker.SwatchClickListener;
import colorpicker.builder.ColorPickerCallback;
import colorpicker.builder.ColorPickerDialog;
import colorpicker.builder.ColorPickerOkListener;
import colorpicker.renderer.ColorRenderer;
import colorpicker.slider.AlphaSlider;
import colorpicker.slider.LightnessSlider;

import com.teltatra.shortdressphotosuit.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import data.AppState;

import listeners.ColorSelectListener;
import listeners.FontSelectListener;

import utils.ColorUtil;

public class TextActivity extends AppCompatActivity implements ColorSelectListener, FontSelectListener {

    
    public TextView titleText;
    public ImageView backImage;
    public ImageView doneImage;
    public EditText textInput;
    /**
     * Hex colors, parsed with Color.parseColor only when one is picked. ColorAdapter receives this
     * same array, so a grid position indexes it directly.
     */
    public String colorCodes[] = {
            "#000000", "#FFFFFF", "#EFDECD", "#87A96B", "#FFB653", "#8A795D", "#A8E4A0", "#78DBE2",
            "#1CA9C9", "#FF6E4A", "#FFA089", "#1F75FE", "#9FE2BF", "#C5D0E6", "#979AAA", "#CD4A4A",
            "#BAB86C", "#FF7F49", "#DD9475", "#FFA474", "#7366BD", "#FFA343", "#FFBCD9", "#EFDBC5",
            "#B0B7C6", "#A2ADD0", "#6DAE81", "#3BB08F", "#DE5D83", "#C5E384", "#DE5D83", "#B2EC5D",
            "#D68A59", "#17806D", "#FCD975", "#8E4585", "#FCE883", "#FF1DCE", "#FFCFAB", "#FF48D0",
            "#FD5E53", "#EA7E5D", "#B4674D", "#A5694F", "#DD4492", "#FCB4D5", "#C0448F", "#1DACD6",
            "#FFCF48", "#C8385A", "#CD9575", "#EF98AA", "#FC6C85", "#FC2847"
    };
    /**
     * Font file names under the assets fonts folder, handed to FontAdapter in this order. Position
     * 0 is never loaded from assets, because onFontSelected treats it as the default typeface.
     */
    public String fontFiles[] = {
            "", "font14.ttf", "font13.ttf", "font4.ttf", "font5.otf", "font7.ttf",
            "font8.ttf", "font9.otf", "font10.ttf", "font12.TTF", "font3.TTF", "font1.ttf",
            "font15.otf", "font16.ttf", "font17.ttf", "font18.otf", "font19.ttf", "font20.otf",
            "font21.ttf", "font22.ttf", "font23.otf", "font24.otf", "font25.ttf", "font29.otf",
            "font30.otf"
    };
    /**
     * Starting color for the picker dialog. This code only reads it, so every dialog opens on the
     * same color.
     */
    public int selectedColor = -1;

    @Override
    public void onColorSelected(int position) {
        // Each pick updates both the visible EditText and AppState. The color therefore stays
        // stored even if the user leaves with back instead of done.
        this.textInput.setTextColor(Color.parseColor(this.colorCodes[position]));
        AppState.textColor = Color.parseColor(this.colorCodes[position]);
    }

    @Override
    public void onFontSelected(int position) {
        // Position 0 passes null, which setTypeface takes as the default typeface, and AppState is
        // cleared to match.
        if (position == 0) {
            this.textInput.setTypeface(null);
            AppState.textTypeface = null;
        } else {
            // A new Typeface is created from assets on every pick. If the file is missing,
            // createFromAsset throws.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + this.fontFiles[position]);
            this.textInput.setTypeface(tf);
            AppState.textTypeface = tf;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adsview);
        // Google Mobile Ads banner taken from the layout and loaded with a default request.
        BaseAdView adsBanner = (AdView) findViewById(R.id.ads_banner);
        adLayout.setVisibility(View.VISIBLE);
        adsBanner.loadAd(new AdRequest.Builder().build());
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.backImage = (ImageView) findViewById(R.id.iv_back);
        this.doneImage = (ImageView) findViewById(R.id.iv_done);
        this.titleText.setText("Add Text");
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextActivity.this.onBackPressed();
            }
        });
        this.doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The check uses the untrimmed text, so text made only of spaces passes and is
                    // stored as an empty string after trim.
                    if (TextActivity.this.textInput.getText().toString().isEmpty()) {
                        Toast.makeText(TextActivity.this, "Please insert text first.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    AppState.inputText = TextActivity.this.textInput.getText().toString().trim();
                    // RESULT_OK tells the caller that AppState.inputText has been set.
                    TextActivity.this.setResult(RESULT_OK);
                    TextActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        FrameLayout textparapent = (FrameLayout) findViewById(R.id.frame_textview);
        this.textInput = (EditText) findViewById(R.id.edt_text);
        ImageView ic_color = (ImageView) findViewById(R.id.iv_color);
        RecyclerView fonts = (RecyclerView) findViewById(R.id.fontlistview);
        RecyclerView colors = (RecyclerView) findViewById(R.id.colorlistview);
        // Fonts use 4 columns and colors use 5. Each GridSpacingItemDecoration gets the matching
        // count so its column math fits its grid.
        GridLayoutManager columnLayoutManager2 = new GridLayoutManager(this, 4);
        fonts.setLayoutManager(columnLayoutManager2);
        fonts.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(5), true));
        fonts.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as the listener for both grids, so their taps arrive in
        // onFontSelected and onColorSelected.
        FontAdapter mAdapter1 = new FontAdapter(this, this.fontFiles, this);
        fonts.setAdapter(mAdapter1);
        GridLayoutManager columnLayoutManager3 = new GridLayoutManager(this, 5);
        colors.setLayoutManager(columnLayoutManager3);
        colors.addItemDecoration(new GridSpacingItemDecoration(5, dpToPx(5), true));
        colors.setItemAnimator(new DefaultItemAnimator());
        ColorAdapter mAdapter = new ColorAdapter(this, this.colorCodes, this);
        colors.setAdapter(mAdapter);
        ic_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once some text exists to preview the color on.
                if (TextActivity.this.textInput.getText().toString().isEmpty()) {
                    Toast.makeText(TextActivity.this, "Please Insert Text First.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The steps below fill in the dialog's public fields in order. selectedColors must
                // be set before findSelectedIndex and the sliders read it, and every view must be
                // added to the container before the dialog is created.
                ColorPickerDialog dialog = new ColorPickerDialog(TextActivity.this);
                dialog.builder.setTitle("Choose color");
                dialog.selectedColors[0] = Integer.valueOf(TextActivity.this.selectedColor);
                ColorRenderer renderer = ColorUtil.createRenderer(ColorPickerView.ShapeType.CIRCLE);
                dialog.colorPickerView.setRenderer(renderer);
                dialog.colorPickerView.setDensity(12);
                // Every change made while the dialog is open is applied to the text and AppState
                // at once. The cancel button does nothing, so cancelling keeps the last color.
                dialog.colorPickerView.listeners.add(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {
                        TextActivity.this.textInput.setTextColor(newColor);
                        AppState.textColor = newColor;
                    }
                });
                ColorPickerOkListener okListener = new ColorPickerOkListener(dialog, new ColorPickerCallback() {
                });
                dialog.builder.setPositiveButton("ok", okListener);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                dialog.builder.setNegativeButton("cancel", cancelListener);
                Context context = dialog.builder.getContext();

                // Apply the initial colors and select the starting one
                ColorPickerView pickerView = dialog.colorPickerView;
                Integer[] initialColors = dialog.selectedColors;
                // The picker starts on the color in the selected slot, or on -1 when that slot
                // holds null.
                int selectedIndex = dialog.findSelectedIndex(initialColors);
                pickerView.initialColors = initialColors;
                pickerView.colorSelection = selectedIndex;
                Integer initialColor = initialColors[selectedIndex];
                pickerView.setColor((initialColor == null ? Integer.valueOf(-1) : initialColor).intValue(), true);
                dialog.colorPickerView.setShowBorder(dialog.showBorder);
                if (dialog.showLightnessSlider) {
                    // The slider spans the dialog width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorPickerDialog.getDimenPixels(context, R.dimen.default_slider_height));
                    // Each slider is created, added to the container and linked to the picker, and
                    // then set to the selected color.
                    dialog.lightnessSlider = new LightnessSlider(context);
                    dialog.lightnessSlider.setLayoutParams(layoutParams);
                    dialog.container.addView(dialog.lightnessSlider);
                    dialog.colorPickerView.setLightnessSlider(dialog.lightnessSlider);
                    dialog.lightnessSlider.setColor(dialog.getSelectedColor(dialog.selectedColors));
                    dialog.lightnessSlider.setShowBorder(dialog.showBorder);
                }
                if (dialog.showAlphaSlider) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorPickerDialog.getDimenPixels(context, R.dimen.default_slider_height));
                    dialog.alphaSlider = new AlphaSlider(context);
                    dialog.alphaSlider.setLayoutParams(layoutParams);
                    dialog.container.addView(dialog.alphaSlider);
                    dialog.colorPickerView.setAlphaSlider(dialog.alphaSlider);
                    dialog.alphaSlider.setColor(dialog.getSelectedColor(dialog.selectedColors));
                    dialog.alphaSlider.setShowBorder(dialog.showBorder);
                }
                if (dialog.showColorEdit) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    dialog.colorEdit = (EditText) View.inflate(context, R.layout.color_edit, null);
                    dialog.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    dialog.colorEdit.setSingleLine();
                    dialog.colorEdit.setVisibility(View.GONE);
                    // Hex length with or without the alpha channel
                    int maxLength = dialog.showAlphaSlider ? 9 : 7;
                    dialog.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    dialog.container.addView(dialog.colorEdit, layoutParams);
                    // The text is formatted with the same alpha flag that set maxLength, so the
                    // starting value fits the limit.
                    dialog.colorEdit.setText(ColorUtil.formatColor(dialog.getSelectedColor(dialog.selectedColors), dialog.showAlphaSlider));
                    dialog.colorPickerView.setColorEdit(dialog.colorEdit);
                }
                if (dialog.showPreview) {
                    dialog.previewLayout = (LinearLayout) View.inflate(context, R.layout.color_preview, null);
                    dialog.previewLayout.setVisibility(View.GONE);
                    dialog.container.addView(dialog.previewLayout);
                    // The loop stops at the first null entry or at maxPreviewCount, whichever
                    // comes first. For example, with only slot 0 filled, one swatch is added.
                    if (dialog.selectedColors.length != 0) {
                        for (int i = 0; i < dialog.selectedColors.length && i < dialog.maxPreviewCount && dialog.selectedColors[i] != null; i++) {
                            LinearLayout swatchLayout = (LinearLayout) View.inflate(context, R.layout.color_selector, null);
                            ((ImageView) swatchLayout.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(dialog.selectedColors[i].intValue()));
                            dialog.previewLayout.addView(swatchLayout);
                        }
                    } else {
                        ((ImageView) View.inflate(context, R.layout.color_selector, null)).setImageDrawable(new ColorDrawable(-1));
                    }
                    // The layout must be VISIBLE here, because the highlighting step below skips
                    // it while it is hidden.
                    dialog.previewLayout.setVisibility(View.VISIBLE);

                    // Attach the preview swatches to the picker and highlight the selected one
                    ColorPickerView previewPicker = dialog.colorPickerView;
                    LinearLayout previewLayout = dialog.previewLayout;
                    Integer previewIndex = dialog.findSelectedIndex(dialog.selectedColors);
                    if (previewLayout != null) {
                        // The picker keeps a reference to the preview row.
                        previewPicker.colorPreview = previewLayout;
                        if (previewIndex == null) {
                            previewIndex = 0;
                        }
                        int childCount = previewLayout.getChildCount();
                        if (childCount != 0 && previewLayout.getVisibility() == View.VISIBLE) {
                            for (int i = 0; i < childCount; i++) {
                                View childAt = previewLayout.getChildAt(i);
                                if (childAt instanceof LinearLayout) {
                                    LinearLayout childLayout = (LinearLayout) childAt;
                                    // The selected swatch is marked with an opaque white
                                    // background (-1).
                                    if (i == previewIndex.intValue()) {
                                        childLayout.setBackgroundColor(-1);
                                    }
                                    ImageView swatchImage = childLayout.findViewById(R.id.image_preview);
                                    swatchImage.setClickable(true);
                                    // Each swatch carries its index as its tag and gets a
                                    // SwatchClickListener bound to the picker.
                                    swatchImage.setTag(Integer.valueOf(i));
                                    swatchImage.setOnClickListener(new SwatchClickListener(previewPicker));
                                }
                            }
                        }
                    }
                }
                // A new AlertDialog is built and shown on every tap, so nothing from a previous
                // dialog is reused.
                dialog.builder.create().show();
            }
        });

    }

    /**
     * Converts dp to whole pixels. At density 1.5,
     * 5dp is 7.5 px, which rounds to 8.
     */
    public final int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example with 5 columns and spacing 10, edges included: column 0 gets left 10 and
            // right 2, column 1 gets 8 and 4, column 2 gets 6 and 6, column 3 gets 4 and 8, and
            // column 4 gets 2 and 10. Each inner gap sums to 10, the same as the outer edges.
            int position = parent.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                // The right side of column c and the left side of column c+1 use the same
                // truncated term, so their sum is exactly spacing even when the division rounds
                // down.
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges, with 4 columns and spacing 8: column 0 gets left 0 and right 6,
            // column 1 gets 2 and 4, and column 3 gets 6 and 0. Neighbours still sum to 8, and the
            // outer sides stay flush.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            // Rows after the first get a top inset, so the first row sits flush with the top of
            // the list.
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }

}
