/*
 * Connects ImageEditFragment's view fields and its onClick handler to the views of the fragment's
 * layout, as ButterKnife's bind expects of a binding. The constructor first looks up the plain
 * fields, then for each clickable id finds the view, stores it on the fragment when it backs a
 * field, keeps a private reference, and attaches a debounced listener that hands the clicked view
 * to target.onClick, which must therefore tell the twenty buttons apart by id. Every lookup is
 * required, so a missing id or a view of the wrong class fails binding at once. unbind undoes both
 * halves and may run only once.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.widgets.DrawingView;
import com.Evtezo.MVShowSlideShow.widgets.GraffitiView;
import com.Evtezo.MVShowSlideShow.widgets.StartPointSeekBar;
import com.xiaopo.flying.sticker.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

public class ImageEditFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ImageEditFragment target;
    /**
     * One private handle per clickable view, twenty in all; they let unbind remove the listeners,
     * including on views the fragment has no field for.
     */
    private View eraserView;
    private View brushView;
    private View drawUndoView;
    private View drawRedoView;
    private View clearAllView;
    private View textCancelView;
    private View textDoneView;
    private View filterView;
    private View stickerToolView;
    private View drawToolView;
    private View graffitiToolView;
    private View listBackView;
    private View brushSizeView;
    private View drawColorView;
    private View drawClearView;
    private View texStickerView;
    private View fontView;
    private View textColorView;
    private View shadowColorView;
    private View opacityView;

    public ImageEditFragment_ViewBinding(final ImageEditFragment target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, so fields of type View need no cast; the quoted
        // text names the field in the exception thrown when the id is absent from source.
        target.containerMainTools = Utils.findRequiredView(source, R.id.containerMainTools, "field 'containerMainTools'");
        target.containerOptionsList = Utils.findRequiredView(source, R.id.containerOptionsList, "field 'containerOptionsList'");
        target.fl_image = Utils.findRequiredView(source, R.id.fl_image, "field 'fl_image'");
        // The field name and the id differ here, as for mFreeDrawView (drawing), graffitiView
        // (graffitiview) and ll_undoRedo (undoRedo); renaming one of these layout ids means
        // changing the id in this call, not the field name.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerHolderView, "field 'stickerView'", StickerView.class);
        target.mFreeDrawView = Utils.findRequiredViewAsType(source, R.id.drawing, "field 'mFreeDrawView'", DrawingView.class);
        // ivMain must be an org.wysaid ImageGLSurfaceView in the layout; any other class fails the
        // type check.
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
        // The RecyclerView fields are looked up as RecyclerView, so a subclass in the layout still
        // passes the check.
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.graffitiView = Utils.findRequiredViewAsType(source, R.id.graffitiview, "field 'graffitiView'", GraffitiView.class);
        target.rv_draw_color = Utils.findRequiredViewAsType(source, R.id.rv_draw_color, "field 'rv_draw_color'", RecyclerView.class);
        target.sb_brush_size = Utils.findRequiredViewAsType(source, R.id.sb_brush_size, "field 'sb_brush_size'", StartPointSeekBar.class);
        target.ll_brushSize = Utils.findRequiredViewAsType(source, R.id.ll_brushSize, "field 'll_brushSize'", LinearLayout.class);
        target.ll_undoRedo = Utils.findRequiredViewAsType(source, R.id.undoRedo, "field 'll_undoRedo'", LinearLayout.class);

        View view;
        // The message names both the field and the method because this one view backs both; it
        // appears in the exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.cv_eraser, "field 'cv_eraser' and method 'onClick'");
        // castView checks the view's runtime class and throws IllegalStateException naming the
        // field if it is not a LinearLayout, so switching the layout to another container type
        // breaks binding here.
        target.cv_eraser = Utils.castView(view, R.id.cv_eraser, "field 'cv_eraser'", LinearLayout.class);
        eraserView = view;
        // The listener holds the final target, so the fragment stays reachable from this view
        // until unbind removes it. Debouncing drops a click that arrives while an earlier
        // debounced click is still pending, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_brush, "field 'cv_brush' and method 'onClick'");
        target.cv_brush = Utils.castView(view, R.id.cv_brush, "field 'cv_brush'", LinearLayout.class);
        brushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // rl_draw_tool is looked up only as a field; clicks on it are not routed to onClick.
        target.rl_draw_tool = Utils.findRequiredView(source, R.id.rl_draw_tool, "field 'rl_draw_tool'");
        view = Utils.findRequiredView(source, R.id.iv_draw_undo, "field 'iv_draw_undo' and method 'onClick'");
        // Stored without castView, so the field takes a plain View; the same holds for
        // iv_draw_redo and iv_clear_all.
        target.iv_draw_undo = view;
        drawUndoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_draw_redo, "field 'iv_draw_redo' and method 'onClick'");
        target.iv_draw_redo = view;
        drawRedoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_all, "field 'iv_clear_all' and method 'onClick'");
        target.iv_clear_all = view;
        clearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // fl_sub, like rl_draw_tool, is a field only.
        target.fl_sub = Utils.findRequiredView(source, R.id.fl_sub, "field 'fl_sub'");
        view = Utils.findRequiredView(source, R.id.iv_text_cancel, "field 'iv_text_cancel' and method 'onClick'");
        // The text cancel and done buttons must be ImageViews in the layout, unlike the undo, redo
        // and clear-all views above.
        target.iv_text_cancel = Utils.castView(view, R.id.iv_text_cancel, "field 'iv_text_cancel'", ImageView.class);
        textCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_text_done, "field 'iv_text_done' and method 'onClick'");
        target.iv_text_done = Utils.castView(view, R.id.iv_text_done, "field 'iv_text_done'", ImageView.class);
        textDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // textSelected must be an EditText; the views from here down to rlSubTool are fields with
        // no click handling.
        target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
        // viewText keeps the View type and is found under the id llViewText.
        target.viewText = Utils.findRequiredView(source, R.id.llViewText, "field 'viewText'");
        target.llTextTools = Utils.findRequiredView(source, R.id.llTextTools, "field 'llTextTools'");
        target.rv_font = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rv_font'", RecyclerView.class);
        target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
        target.rv_shadow_color = Utils.findRequiredViewAsType(source, R.id.rv_shadow_color, "field 'rv_shadow_color'", RecyclerView.class);
        // sb_text_opacity and sb_brush_size are both StartPointSeekBar; a view of any other class
        // under either id fails the type check.
        target.sb_text_opacity = Utils.findRequiredViewAsType(source, R.id.sb_text_opacity, "field 'sb_text_opacity'", StartPointSeekBar.class);
        target.rlSubTool = Utils.findRequiredViewAsType(source, R.id.rlSubTool, "field 'rlSubTool'", RelativeLayout.class);
        // From here on the views are bound only for clicks: the fragment has no field for them, so
        // each private reference is unbind's only handle on its view.
        view = Utils.findRequiredView(source, R.id.filter, "method 'onClick'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Private names differ from ids here: sticker is held as stickerToolView, draw as
        // drawToolView and graffiti as graffitiToolView, so search by id when tracing a button.
        view = Utils.findRequiredView(source, R.id.sticker, "method 'onClick'");
        stickerToolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.draw, "method 'onClick'");
        drawToolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.graffiti, "method 'onClick'");
        graffitiToolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.list_back, "method 'onClick'");
        listBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_brush_size, "method 'onClick'");
        brushSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_draw_color, "method 'onClick'");
        drawColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_draw_clear, "method 'onClick'");
        drawClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // texSticker is spelled as in the layout id; it and the text-style buttons after it (font,
        // text color, shadow color, opacity) share the same onClick.
        view = Utils.findRequiredView(source, R.id.texSticker, "method 'onClick'");
        texStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_font, "method 'onClick'");
        fontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_color, "method 'onClick'");
        textColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shadow_color, "method 'onClick'");
        shadowColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_opacity, "method 'onClick'");
        opacityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Callable once per binding: the guard throws on a second call, and target is cleared before
     * the fields so the guard holds even if a later step throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        ImageEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's hold on views from a destroyed layout; fragment
        // code touching any of them after unbind meets null.
        target.containerMainTools = null;
        target.containerOptionsList = null;
        target.fl_image = null;
        target.stickerView = null;
        target.mFreeDrawView = null;
        target.ivMain = null;
        target.rv_list = null;
        target.graffitiView = null;
        target.rv_draw_color = null;
        target.sb_brush_size = null;
        target.ll_brushSize = null;
        target.ll_undoRedo = null;
        target.cv_eraser = null;
        target.cv_brush = null;
        target.rl_draw_tool = null;
        target.iv_draw_undo = null;
        target.iv_draw_redo = null;
        target.iv_clear_all = null;
        target.fl_sub = null;
        target.iv_text_cancel = null;
        target.iv_text_done = null;
        target.textSelected = null;
        target.viewText = null;
        target.llTextTools = null;
        target.rv_font = null;
        target.rv_color = null;
        target.rv_shadow_color = null;
        target.sb_text_opacity = null;
        target.rlSubTool = null;

        // Each handle is non-null here, since the constructor either set all twenty or threw and
        // left no binding to unbind; removing the listeners ends each view's reference to the
        // fragment through them.
        eraserView.setOnClickListener(null);
        eraserView = null;
        brushView.setOnClickListener(null);
        brushView = null;
        drawUndoView.setOnClickListener(null);
        drawUndoView = null;
        drawRedoView.setOnClickListener(null);
        drawRedoView = null;
        clearAllView.setOnClickListener(null);
        clearAllView = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;
        textDoneView.setOnClickListener(null);
        textDoneView = null;
        filterView.setOnClickListener(null);
        filterView = null;
        stickerToolView.setOnClickListener(null);
        stickerToolView = null;
        drawToolView.setOnClickListener(null);
        drawToolView = null;
        graffitiToolView.setOnClickListener(null);
        graffitiToolView = null;
        listBackView.setOnClickListener(null);
        listBackView = null;
        brushSizeView.setOnClickListener(null);
        brushSizeView = null;
        drawColorView.setOnClickListener(null);
        drawColorView = null;
        drawClearView.setOnClickListener(null);
        drawClearView = null;
        texStickerView.setOnClickListener(null);
        texStickerView = null;
        fontView.setOnClickListener(null);
        fontView = null;
        textColorView.setOnClickListener(null);
        textColorView = null;
        shadowColorView.setOnClickListener(null);
        shadowColorView = null;
        opacityView.setOnClickListener(null);
        opacityView = null;
    }
}
