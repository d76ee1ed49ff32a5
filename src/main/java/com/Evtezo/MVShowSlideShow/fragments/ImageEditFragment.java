/*
 * Edits one image: the picture is shown on a GL surface that applies filter presets, with a
 * sticker layer, a free-drawing view and a graffiti brush view over it; on save, the GL result is
 * combined with a snapshot of the fl_sub view and written back to the same path. onCreate reads
 * the image path from the arguments and builds the filter items. onCreateView binds the views,
 * then two one-shot layout listeners wait until the image frame and the options strip have real
 * sizes before they load the bitmap, resize the frame and create the shared SlideAdapter. That one
 * adapter in the bottom list serves stickers, filters and graffiti brushes, and onClick swaps its
 * items. Tool panels switch by calling hideAllTools and then showing the chosen panel, and
 * handleBackPress closes an open panel before it allows a two-press exit.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.BaseActivity;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.adapters.ColorsListAdapter2;
import com.Evtezo.MVShowSlideShow.adapters.FontListAdapter;
import com.Evtezo.MVShowSlideShow.adapters.SlideAdapter;
import com.Evtezo.MVShowSlideShow.effects.FilterPresets;
import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.Evtezo.MVShowSlideShow.helpers.ShareHelper;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.Evtezo.MVShowSlideShow.models.FontList;
import com.Evtezo.MVShowSlideShow.models.ToolItem;
import com.Evtezo.MVShowSlideShow.widgets.DrawingView;
import com.Evtezo.MVShowSlideShow.widgets.GraffitiView;
import com.Evtezo.MVShowSlideShow.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

public class ImageEditFragment extends Fragment {
    /**
     * Length in milliseconds of the double-back-press window. handleBackPress posts exitResetTask
     * with this delay, so a second press must come within 2000 ms of the first to finish the
     * activity.
     */
    private static final long EXIT_INTERVAL = 2000;
    @BindView(R.id.stickerHolderView)
    StickerView stickerView;
    @BindView(R.id.containerMainTools)
    View containerMainTools;
    @BindView(R.id.containerOptionsList)
    View containerOptionsList;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    /**
     * Set once in onCreate from the arguments. It is used three times: to load the bitmap, as the
     * path the edited result is saved over, and as the data URI of the result Intent.
     */
    String imagePath;
    @BindView(R.id.drawing)
    DrawingView mFreeDrawView;
    /**
     * Loaded inside the image frame's layout listener, with the splash drawable as a fallback. It
     * is handed to the GL surface only when that surface reports it has been created.
     */
    Bitmap bitmap;
    /**
     * Together with imageHeight, this is the size of fl_image as first laid out. It is the box
     * that resizeFrame fits the image ratio into, and it stays 0 until that layout pass has run.
     */
    int imageWidth;
    int imageHeight;
    /**
     * The measured height of the options strip. It is passed to SlideAdapter so list items can be
     * sized to the strip.
     */
    int optionsListHeight;
    @BindView(R.id.fl_sub)
    View fl_sub;
    @BindView(R.id.fl_image)
    View fl_image;
    @BindView(R.id.rv_draw_color)
    RecyclerView rv_draw_color;
    @BindView(R.id.textSelected)
    public EditText textSelected;
    @BindView(R.id.llViewText)
    public View viewText;
    @BindView(R.id.iv_text_done)
    public ImageView iv_text_done;
    @BindView(R.id.rlSubTool)
    public RelativeLayout rlSubTool;
    @BindView(R.id.iv_text_cancel)
    public ImageView iv_text_cancel;
    @BindView(R.id.iv_draw_undo)
    View iv_draw_undo;
    @BindView(R.id.iv_draw_redo)
    View iv_draw_redo;
    @BindView(R.id.llTextTools)
    public View llTextTools;
    @BindView(R.id.rl_draw_tool)
    View rl_draw_tool;
    @BindView(R.id.ll_brushSize)
    LinearLayout ll_brushSize;
    @BindView(R.id.sb_brush_size)
    StartPointSeekBar sb_brush_size;
    @BindView(R.id.cv_brush)
    LinearLayout cv_brush;
    @BindView(R.id.cv_eraser)
    LinearLayout cv_eraser;
    @BindView(R.id.graffitiview)
    GraffitiView graffitiView;
    @BindView(R.id.iv_clear_all)
    View iv_clear_all;
    @BindView(R.id.undoRedo)
    LinearLayout ll_undoRedo;
    @BindView(R.id.rv_font)
    public RecyclerView rv_font;
    @BindView(R.id.rv_color)
    public RecyclerView rv_color;
    @BindView(R.id.rv_shadow_color)
    public RecyclerView rv_shadow_color;
    @BindView(R.id.sb_text_opacity)
    StartPointSeekBar sb_text_opacity;
    /**
     * Created in onCreate, so it posts to the looper of the thread that ran onCreate. It is used
     * only to schedule exitResetTask.
     */
    private Handler handler;
    /**
     * Holds one scaled bitmap for each entry of ToolItem.getBrushes(), in the same order. That is
     * why a brush item's index can be passed straight to graffitiView.setActiveBrush.
     */
    private ArrayList<Bitmap> brushBitmaps = new ArrayList<>();
    private Toast toast;
    /**
     * True from the first back press that shows the exit toast until exitResetTask runs; a press
     * while it is true finishes the activity.
     */
    private boolean backPressed;
    private int brushSizePx;
    /**
     * Index into brushBitmaps. It starts at 0, so the first brush is active until a brush item is
     * picked in the graffiti list.
     */
    private int activeBrushIndex;
    /**
     * Forwards every value of sb_brush_size (range 5 to 150) as an int brush size. The bar check
     * keeps the listener inert if it is attached to another bar.
     */
    private StartPointSeekBar.SeekBarChangeListener brushSizeListener = new StartPointSeekBar.SeekBarChangeListener() {
        @Override
        public void onValueChanged(StartPointSeekBar bar, float value) {
            if (bar == sb_brush_size) {
                // setBrushSize is called on the DrawingView class rather than on the bound
                // mFreeDrawView instance.
                DrawingView.setBrushSize((int) value);
            }
        }

        @Override
        public void onTrackingStopped(StartPointSeekBar bar, float value) {

        }
    };
    /**
     * Filled in onCreate with one item per FilterPresets.presets entry; each item's index is its
     * position in that array. onClick hands this list to optionsAdapter when the filter tool is
     * chosen.
     */
    List<ToolItem> filterItems = new ArrayList<>();
    /**
     * Clears the first-press flag once EXIT_INTERVAL has passed, so a later single press shows the
     * toast again instead of exiting.
     */
    private Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };

    /**
     * The value is read back in onCreate under the same "SELECTED_IMAGES" key.
     */
    public static Bundle createArguments(String images) {
        Bundle args = new Bundle();
        args.putString("SELECTED_IMAGES", images);
        return args;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar is shown through whichever of the two host activity types holds this
        // fragment; under any other host nothing happens.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showPresentActionBar();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showPresentActionBar();
        }

        View view = inflater.inflate(R.layout.fragment_image_edit, container, false);
        // Binding must come before anything below, because every setup call here reads the bound
        // view fields.
        ButterKnife.bind(this, view);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Before the first layout pass the frame reports 0 for width and height, so loading and
        // sizing wait for this callback.
        fl_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once. removeGlobalOnLayoutListener is the
                // older name of the same call for releases before Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    fl_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    fl_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                imageHeight = fl_image.getHeight();
                imageWidth = fl_image.getWidth();
                // If BitmapMasker returns null for imagePath, the splash drawable is shown
                // instead, so bitmap is non-null by the time its size is read below.
                bitmap = BitmapMasker.getInstance().loadBitmap(imagePath);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(ImageEditFragment.this.getResources(), R.drawable.splash);
                }
                // The ratio is width over height. For example, a 1200 x 800 image gives 1200 / 800
                // = 1.5, and resizeFrame turns that into a new fl_image size within the measured
                // frame.
                resizeFrame((float) bitmap.getWidth() / (float) bitmap.getHeight());
                // This must follow the bitmap assignment, because the surface-created callback
                // reads the bitmap field.
                setupGlSurface();
            }
        });

        // optionsAdapter stays null until this callback runs setupFilterList. The sticker, filter
        // and graffiti branches of onClick call setItems on it.
        containerOptionsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    containerOptionsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    containerOptionsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                optionsListHeight = containerOptionsList.getHeight();
                setupFilterList();
            }
        });

        // Every brush image is scaled to a square of this many pixels. For example, a 48 px
        // dimension gives 48 x 48 bitmaps.
        brushSizePx = getResources().getDimensionPixelOffset(R.dimen.brush_size);
        // Each brush resource is decoded and scaled once here. The list order matches
        // ToolItem.getBrushes(), so the indices line up with the brush items in the options list.
        for (int i = 0; i < ToolItem.getBrushes().size(); i++) {
            brushBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                    ToolItem.getBrushes().get(i).brushRes), brushSizePx, brushSizePx, true));
        }
        // The brush list is set before the active index, so index activeBrushIndex (0 at this
        // point) refers to an entry that exists.
        graffitiView.setBrushList(brushBitmaps);
        graffitiView.setActiveBrush(activeBrushIndex);

        // setupDrawColors disables free drawing, so touches go to stickers until the draw tool is
        // chosen.
        setupDrawColors();
        setupStickerCallbacks();
        setupStickerIcons();
        setupTextAdapters();
        return view;
    }

    /**
     * Fits the given width/height ratio into the frame size captured at first layout and writes
     * the returned Point into fl_image's layout params. requestLayout makes the new size apply on
     * the next layout pass. Called before that first pass, it fits into a 0 x 0 box.
     */
    public void resizeFrame(float ratio) {
        Point point = BitmapMasker.fitToRatio(ratio, new Point(imageWidth, imageHeight));
        int newWidth = point.x;
        int newHeight = point.y;
        fl_image.getLayoutParams().height = newHeight;
        fl_image.getLayoutParams().width = newWidth;
        fl_image.requestLayout();
    }

    /**
     * Wraps the drawable in a DrawableSticker with the given tag and adds it to the sticker layer.
     * Picks from the sticker list always pass the tag "tag".
     */
    public void addStickerDrawable(Drawable drawable, String tag) {
        com.xiaopo.flying.sticker.DrawableSticker iconSticker = new com.xiaopo.flying.sticker.DrawableSticker(drawable);
        iconSticker.setTag(tag);
        stickerView.addSticker(iconSticker);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The bitmap is not uploaded at once. It is handed to ivMain from the surface-created
     * callback, so it reaches the GL view only after its surface exists. Any exception or
     * OutOfMemoryError while registering the callback is printed and otherwise ignored.
     */
    private void setupGlSurface() {
        try {
            ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public void surfaceCreated() {
                    ivMain.setImageBitmap(bitmap);
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the one adapter shared by the sticker, filter and brush lists, starting with the
     * sticker items. Its listener acts on each selection according to the item's type.
     */
    private void setupFilterList() {
        optionsAdapter = new SlideAdapter(getContext(), ToolItem.getStickers(), optionsListHeight, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                if (item instanceof ToolItem) {
                    ToolItem toolItem = (ToolItem) item;
                    switch (toolItem.type) {
                        case filter:
                            // A filter item whose index is -1 applies no config. Any other index
                            // selects FilterPresets.presets[index], and the text that preset
                            // builds is passed to the GL view as its filter config.
                            if (toolItem.index != -1) {
                                ivMain.setFilterWithConfig(FilterPresets.presets[toolItem.index].buildText());
                            }
                            break;
                        case sticker:
                            // A sticker item's index points back into ToolItem.getStickers(), and
                            // that entry's drawableRes becomes a new DrawableSticker.
                            Drawable drawable =
                                    getResources().getDrawable(ToolItem.getStickers().get(toolItem.index).drawableRes);
                            addStickerDrawable(drawable, "tag");
                            break;
                        case brush:
                            // The index is stored before it is applied, so onCreateView and later
                            // selections agree on the active brush.
                            activeBrushIndex = toolItem.index;
                            graffitiView.setActiveBrush(activeBrushIndex);
                    }
                }

            }
        });
        rv_list.setAdapter(optionsAdapter);
    }

    SlideAdapter optionsAdapter;

    public void setupStickerCallbacks() {
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerTouchedOutside() {
                // Tapping outside any sticker restores the host's done icon.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setDoneIcon(R.drawable.ic_done);
                }
                stickerView.setShowIcons(false);
                stickerView.setShowIcons(true);

                // If the text tools or the text sub-tool panel are open, a tap outside closes them
                // and returns to the main toolbar. Otherwise the current panel stays as it is.
                if ((llTextTools.getVisibility() == View.VISIBLE || rlSubTool.getVisibility() == View.VISIBLE)) {
                    hideAllTools();
                    containerMainTools.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A single tap on a text sticker opens the text tool panel, whose font, colour and
                // opacity controls act on the current sticker.
                if (sticker instanceof TextSticker) {
                    hideAllTools();
                    containerOptionsList.setVisibility(View.VISIBLE);
                    llTextTools.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // A double tap on a text sticker opens the inline editor. It hides the host's done
                // button, focuses the EditText, shows the keyboard and prefills the sticker's
                // current text.
                if (sticker instanceof TextSticker) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).hideDoneButton();
                    }
                    textSelected.requestFocus();
                    ShareHelper.getInstance().showKeyboard(getContext(), textSelected);
                    viewText.setVisibility(View.VISIBLE);

                    String rawText = "";
                    if ((sticker instanceof TextSticker)) {
                        rawText = ((TextSticker) sticker).getText();
                    }
                    textSelected.setText(rawText);

                    // The cursor is placed after the last character. For example, "Hello" gives
                    // selection 5. An empty text skips the call.
                    if (!rawText.equals("")) {
                        textSelected.setSelection(rawText.length());
                    }
                }
            }
        });
    }

    /**
     * The bar runs from 5 to 150 and starts at 5, and the listener turns each value into a brush
     * size.
     */
    public void setupBrushSeekBar() {
        sb_brush_size.setOnSeekBarChangeListener(brushSizeListener);
        sb_brush_size.setThumbColor(getResources().getColor(R.color.colorAccent));
        sb_brush_size.setRange(5.0f, 150f, 0);
        sb_brush_size.setProgress(5);
    }

    /**
     * Free drawing starts disabled here. The draw colours come from R.array.color_list, shown in a
     * single horizontal row.
     */
    private void setupDrawColors() {
        mFreeDrawView.disableDrawing();
        setupBrushSeekBar();
        rv_draw_color.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 drawColorAdapter = new ColorsListAdapter2(getContext(),
                ColorsListAdapter2.ColorMode.RECT,
                getContext().getResources().getIntArray(R.array.color_list), 0, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object obj) {
                // The selected item arrives as an Integer colour and is set on the DrawingView
                // class, as the brush size is.
                int color = (Integer) obj;
                DrawingView.setPaintColor(color);
            }
        });
        rv_draw_color.setAdapter(drawColorAdapter);
    }

    /**
     * Hides the sub-tool container and all four of its panels, so each caller can then show
     * exactly one panel.
     */
    public void hideSubTools() {
        rlSubTool.setVisibility(View.INVISIBLE);
        rv_font.setVisibility(View.INVISIBLE);
        rv_color.setVisibility(View.INVISIBLE);
        rv_shadow_color.setVisibility(View.INVISIBLE);
        sb_text_opacity.setVisibility(View.INVISIBLE);
    }

    /**
     * The edited text is not set on the selected sticker in place. A new one is built that copies
     * the typeface, text colour and shadow colour from the old one, with size fixed at 30 and
     * centred alignment. The old sticker goes to stickerView.remove before the new one goes to
     * stickerView.addSticker. If the current sticker is not a TextSticker, the typed text is dropped.
     */
    public void commitTextSticker() {
        // The text is read before the current sticker is checked, so whatever was typed is what
        // the new sticker receives.
        String text = textSelected.getText().toString();
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            // The new sticker uses the transparent drawable as its background, as addDemoText
            // does, so only the text draws.
            TextSticker editedSticker = new TextSticker(getContext(), getResources().getDrawable(R.drawable.transparent));
            editedSticker.setText(text);
            TextSticker textSticker = (TextSticker) sticker;
            editedSticker.setTypeface(textSticker.getTypeface());
            editedSticker.setMaxTextSize(30.0F);
            editedSticker.setTextColor(textSticker.getTextColor());
            editedSticker.setShadowColor(textSticker.getShadowColor());
            editedSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            editedSticker.resizeText();

            // The old sticker is removed before the new one is added, so the edit leaves one
            // sticker, not two.
            stickerView.remove(sticker);
            stickerView.addSticker(editedSticker);
            stickerView.invalidate();
        }
    }

    /**
     * Sets up the four text controls: font list, text colour, shadow colour and opacity. Each one
     * changes the current sticker only when it is a TextSticker, then passes that same sticker to
     * stickerView.replace so the change is redrawn.
     */
    public void setupTextAdapters() {

        rv_font.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        FontListAdapter fontAdapter = new FontListAdapter(getContext(), new ItemSelectListener() {
            @Override
            public void onItemSelected(Object path) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null && (sticker instanceof TextSticker)) {
                    // The selected item is cast to a String and used as an asset path to build the
                    // Typeface.
                    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), (String) path);
                    ((TextSticker) sticker).setTypeface(tf);
                    stickerView.replace(sticker);
                }
            }
        });
        rv_font.setAdapter(fontAdapter);

        rv_color.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 textColorAdapter = new ColorsListAdapter2(getContext(),
                ColorsListAdapter2.ColorMode.RECT,
                getContext().getResources().getIntArray(R.array.color_list), 1, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object obj) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null && (sticker instanceof TextSticker)) {
                    // The colour item arrives boxed as an Integer. The same colour array feeds
                    // this list and the shadow list.
                    int color = (Integer) obj;
                    ((TextSticker) sticker).setTextColor(color);
                    stickerView.replace(sticker);
                }
            }
        });
        rv_color.setAdapter(textColorAdapter);


        rv_shadow_color.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        ColorsListAdapter2 shadowColorAdapter = new ColorsListAdapter2(getContext(),
                ColorsListAdapter2.ColorMode.RECT,
                getContext().getResources().getIntArray(R.array.color_list), 1, new ItemSelectListener() {
            @Override
            public void onItemSelected(Object obj) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null && (sticker instanceof TextSticker)) {
                    int color = (Integer) obj;
                    ((TextSticker) sticker).setShadowColor(color);
                    stickerView.replace(sticker);
                }
            }
        });
        rv_shadow_color.setAdapter(shadowColorAdapter);


        sb_text_opacity.setThumbColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Opacity runs from 40 to 255 and starts fully opaque at 255. The lowest setting keeps
        // about 40 / 255, roughly 16 %, of the text visible.
        sb_text_opacity.setRange(40f, 255f, 0);
        sb_text_opacity.setProgress(255);
        sb_text_opacity.setOnSeekBarChangeListener(new StartPointSeekBar.SeekBarChangeListener() {
            @Override
            public void onValueChanged(StartPointSeekBar bar, float value) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker != null && (sticker instanceof TextSticker)) {
                    TextSticker textSticker = (TextSticker) sticker;
                    // The float from the bar is cut to an int alpha. For example, 127.8 becomes
                    // 127.
                    textSticker.setAlpha((int) value);
                    stickerView.replace(sticker);

                }
            }

            @Override
            public void onTrackingStopped(StartPointSeekBar bar, float value) {

            }
        });
    }


    /**
     * Turns off graffiti and free drawing and hides every tool panel, including the main toolbar.
     * Each caller then shows what it needs. iv_clear_all is set to GONE, so it also gives up its
     * layout space.
     */
    public void hideAllTools() {
        graffitiView.setDraw(false);
        graffitiView.setClickable(false);
        mFreeDrawView.disableDrawing();
        ll_undoRedo.setVisibility(View.INVISIBLE);
        rv_draw_color.setVisibility(View.INVISIBLE);
        rv_list.setVisibility(View.INVISIBLE);
        containerOptionsList.setVisibility(View.INVISIBLE);
        containerMainTools.setVisibility(View.INVISIBLE);
        rl_draw_tool.setVisibility(View.INVISIBLE);
        ll_brushSize.setVisibility(View.INVISIBLE);
        iv_clear_all.setVisibility(View.GONE);

        llTextTools.setVisibility(View.INVISIBLE);
        viewText.setVisibility(View.INVISIBLE);
        rlSubTool.setVisibility(View.INVISIBLE);

    }

    /**
     * Restores the done icon and closes the keyboard on every press, then decides between closing
     * a panel and the two-press exit.
     */
    public void handleBackPress() {

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setDoneIcon(R.drawable.ic_done);
        }
        ShareHelper.getInstance().hideKeyboard(getActivity(), textSelected);
        if (containerMainTools.getVisibility() == View.VISIBLE) {
            // With the main toolbar visible, any open options list, brush-size bar, undo/redo row
            // or text editor is closed first, and no exit step is counted.
            if (containerOptionsList.getVisibility() == View.VISIBLE
                    || ll_brushSize.getVisibility() == View.VISIBLE
                    || ll_undoRedo.getVisibility() == View.VISIBLE
                    || viewText.getVisibility() == View.VISIBLE) {
                hideAllTools();
                containerMainTools.setVisibility(View.VISIBLE);
            } else {
                // The toast is created once and reused, so repeated presses show the same Toast
                // object again.
                if (toast == null) {
                    toast = Toast.makeText(getActivity(), R.string.pressBackAgainToExit, Toast.LENGTH_SHORT);
                }

                toast.show();
                // For example, a first press sets backPressed and shows the toast. A second press
                // within 2000 ms finishes the activity. If no second press comes, exitResetTask
                // clears the flag.
                if (backPressed) {
                    getActivity().finish();
                } else {
                    backPressed = true;
                }

                handler.postDelayed(exitResetTask, EXIT_INTERVAL);
            }

        } else {
            // A hidden main toolbar means a tool mode is active, so back restores the main
            // toolbar.
            hideAllTools();
            containerMainTools.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the current sticker selection, then asks the GL view for its filtered bitmap. The
     * callback draws a snapshot of fl_sub over that bitmap, saves the result over imagePath and
     * returns the path to the host as RESULT_OK.
     */
    public void saveEditedImage() {
        stickerView.setCurrentSticker(null);
        ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap bmp) {
                Bitmap bitmap = null;
                // A Canvas can only draw into a mutable bitmap, so an immutable GL result is first
                // copied with the same config.
                if (bmp.isMutable()) {
                    bitmap = bmp;
                } else {
                    bitmap = bmp.copy(bmp.getConfig(), true);
                }
                Canvas c = new Canvas(bitmap);
                // The fl_sub snapshot is scaled to the result's pixel size. For example, a 1080 x
                // 720 view drawn onto a 2160 x 1440 result is stretched by 2 on each axis and
                // placed at 0,0.
                Bitmap bitmapFrame = Bitmap.createScaledBitmap(BitmapMasker.getInstance().getBitmapFromView(fl_sub),
                        bitmap.getWidth(), bitmap.getHeight(), true);
                c.drawBitmap(bitmapFrame, 0, 0, null);
                // The scaled snapshot is recycled right after drawing, because only the composited
                // bitmap is saved.
                bitmapFrame.recycle();
                BitmapMasker.getInstance().saveBitmap(bitmap, imagePath);

                // The result is set, and the host finished, only while getActivity() is non-null
                // when the capture callback arrives.
                if (getActivity() != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.setData(Uri.parse(imagePath));
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must carry the "SELECTED_IMAGES" string written by createArguments, or
        // imagePath is null.
        super.onCreate(savedInstanceState);
        handler = new Handler();
        imagePath = getArguments().getString("SELECTED_IMAGES");

        // The filter items are built once per fragment instance. Position i in
        // FilterPresets.presets becomes item index i, which setupFilterList uses to look up the
        // preset again.
        for (int i = 0; i < FilterPresets.presets.length; i++) {
            ToolItem filterItem = new ToolItem(ToolItem.ToolType.filter, FilterPresets.presets[i].label);
            filterItem.index = i;
            filterItems.add(filterItem);
        }
    }

    /**
     * Gives every sticker three handle icons, each with its own event: delete, zoom and horizontal
     * flip. The ints 0, 3 and 1 are passed to the library as the icons' position values.
     */
    public void setupStickerIcons() {
        com.xiaopo.flying.sticker.BitmapStickerIcon deleteIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_cross), 0);
        deleteIcon.setIconEvent(new com.xiaopo.flying.sticker.DeleteIconEvent());

        com.xiaopo.flying.sticker.BitmapStickerIcon zoomIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        com.xiaopo.flying.sticker.BitmapStickerIcon flipIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(ContextCompat.getDrawable(getContext(),
                R.drawable.ic_sticker_flip), 1);
        flipIcon.setIconEvent(new com.xiaopo.flying.sticker.FlipHorizontallyEvent());

        stickerView.setShowIcons(true);
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // Unlocking the view lets stickers be dragged and transformed by touch.
        stickerView.setLocked(false);
    }

    @OnClick({R.id.draw, R.id.tv_opacity, R.id.sticker, R.id.iv_draw_undo, R.id.iv_draw_redo, R.id.filter,
            R.id.tv_text_color, R.id.tv_font, R.id.texSticker, R.id.tv_shadow_color, R.id.iv_text_done, R.id.iv_text_cancel,
            R.id.cv_draw_color, R.id.cv_brush_size, R.id.cv_draw_clear, R.id.cv_brush, R.id.graffiti,
            R.id.iv_clear_all, R.id.cv_eraser, R.id.list_back})
    public void onClick(View v) {
        // One handler serves every tool button. Entering a main tool starts with hideAllTools,
        // while the text sub-tool buttons start with hideSubTools, so only one panel is visible at
        // a time.
        switch (v.getId()) {
            case R.id.draw:  //draw
                hideAllTools();
                // The "DRAW" tag sends undo to the free-drawing view; the graffiti branch below
                // sets a different tag.
                iv_draw_undo.setTag("DRAW");
                mFreeDrawView.enableDrawing();
                iv_draw_redo.setVisibility(View.VISIBLE);
                ll_undoRedo.setVisibility(View.VISIBLE);
                containerOptionsList.setVisibility(View.VISIBLE);
                rl_draw_tool.setVisibility(View.VISIBLE);
                break;
            // After handleBackPress, the main toolbar is shown again whatever branch it took.
            case R.id.list_back:
                handleBackPress();
                containerMainTools.setVisibility(View.VISIBLE);
                break;
            case R.id.sticker:
                hideAllTools();
                rv_list.setVisibility(View.VISIBLE);
                containerOptionsList.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                // The shared options list is switched to the sticker items, replacing any filter
                // or brush items left from another tool.
                optionsAdapter.setItems(ToolItem.getStickers());
                break;
            case R.id.texSticker:
                hideAllTools();
                // A placeholder text sticker is added before the text tools open, so the text
                // controls have a sticker to act on.
                addDemoText();
                containerOptionsList.setVisibility(View.VISIBLE);
                llTextTools.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_text_color:
                hideSubTools();
                rlSubTool.setVisibility(View.VISIBLE);
                rv_color.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_font:
                hideSubTools();
                rlSubTool.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_opacity:
                hideSubTools();
                rlSubTool.setVisibility(View.VISIBLE);
                sb_text_opacity.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shadow_color:
                hideSubTools();
                rlSubTool.setVisibility(View.VISIBLE);
                rv_shadow_color.setVisibility(View.VISIBLE);
                break;
            case R.id.filter:
                hideAllTools();
                rv_list.setVisibility(View.VISIBLE);
                containerOptionsList.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(filterItems);
                break;
            case R.id.iv_draw_undo:
                // the tag tells whether graffiti or free drawing is active
                if (!(iv_draw_undo.getTag() instanceof String)
                        || iv_draw_undo.getTag() != "GRAFFITI_DRAW") {
                    mFreeDrawView.undo();
                } else {
                    graffitiView.undo();
                }

                break;
            // Redo always goes to the free-drawing view. The graffiti tool hides this button.
            case R.id.iv_draw_redo:
                mFreeDrawView.redo();
                break;
            case R.id.iv_text_done:
                commitTextSticker();
                // falls through to close the text editor
            case R.id.iv_text_cancel:
                handleBackPress();
                break;
            // The colour row and the brush-size bar take turns: showing one hides the other.
            case R.id.cv_draw_color:
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_brush_size:
                ll_brushSize.setVisibility(View.VISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            case R.id.cv_draw_clear:
                mFreeDrawView.clearCanvas();
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                break;
            // Choosing the brush puts the drawing view into brush mode and swaps the buttons, so
            // only the eraser button is then offered, and the eraser branch does the reverse.
            case R.id.cv_brush:
                mFreeDrawView.setBrushMode(true);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.INVISIBLE);
                cv_eraser.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_eraser:
                mFreeDrawView.setBrushMode(false);
                ll_brushSize.setVisibility(View.INVISIBLE);
                rv_draw_color.setVisibility(View.INVISIBLE);
                cv_brush.setVisibility(View.VISIBLE);
                cv_eraser.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_clear_all:
                graffitiView.clearAll();
                break;
            // In graffiti mode, redo is hidden and the clear-all button is shown. The undo tag is
            // switched so undo goes to graffitiView, and the shared list shows the brush images.
            case R.id.graffiti:
                hideAllTools();
                iv_clear_all.setVisibility(View.VISIBLE);
                iv_draw_redo.setVisibility(View.GONE);
                ll_undoRedo.setVisibility(View.VISIBLE);
                graffitiView.setClickable(true);
                graffitiView.setDraw(true);
                iv_draw_undo.setTag("GRAFFITI_DRAW");
                containerOptionsList.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(ToolItem.getBrushes());
                break;
        }
    }

    /**
     * A placeholder sticker is added unless the current sticker is already a TextSticker whose
     * getText() equals demoText, so repeated taps don't stack placeholders.
     */
    private void addDemoText() {
        if (!(stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof TextSticker
                && ((TextSticker) stickerView.getCurrentSticker()).getText().equals(getResources()
                .getString(R.string.demoText)))) {

            // The placeholder uses white text with a transparent shadow and the first entry of
            // FontList.fontPaths as its typeface.
            TextSticker textSticker = new TextSticker(getContext());
            textSticker.setText(getResources().getString(R.string.demoText));
            textSticker.setDrawable(getResources().getDrawable(R.drawable.transparent));
            textSticker.setTextColor(Color.WHITE);
            textSticker.setShadowColor(Color.TRANSPARENT);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), FontList.fontPaths.get(0));
            textSticker.setTypeface(tf);
            // The maximum text size of 30 and centred alignment match what commitTextSticker gives
            // an edited sticker, so editing keeps the look. resizeText runs after all settings are
            // in place.
            textSticker.setMaxTextSize(30.0F);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            stickerView.addSticker(textSticker);
        }
    }
}
