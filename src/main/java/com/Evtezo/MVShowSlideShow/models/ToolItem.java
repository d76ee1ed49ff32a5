package com.Evtezo.MVShowSlideShow.models;

import com.Evtezo.MVShowSlideShow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of the image editor's option list: a filter, a sticker or a brush. index points into the
 * list the item belongs to (filter presets, stickers or brushes); -1 means none.
 */
public class ToolItem {
    public enum ToolType {filter, sticker, brush}

    private static final int[] STICKERS = {R.drawable.sticker45, R.drawable.heart, R.drawable.heart2, R.drawable.snowflake};
    // Brushes are decoded with BitmapFactory, so they are the bitmap masks.
    private static final int[] BRUSHES = {R.drawable.heart_mask, R.drawable.star_mask, R.drawable.hexagon_mask};

    public ToolType type;
    public String name;
    public int index = -1;
    // Set by SlideAdapter to the position the tile was last bound at.
    public int position;
    public int iconRes;
    public int drawableRes;
    public int brushRes;

    public ToolItem(ToolType type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * A new list on each call; each sticker shows its own drawable as icon.
     */
    public static List<ToolItem> getStickers() {
        List<ToolItem> items = new ArrayList<>();
        for (int i = 0; i < STICKERS.length; i++) {
            ToolItem item = new ToolItem(ToolType.sticker, "Sticker " + i);
            item.index = i;
            item.iconRes = STICKERS[i];
            item.drawableRes = STICKERS[i];
            items.add(item);
        }
        return items;
    }

    /**
     * A new list on each call, always in the same order, so an index names the same brush.
     */
    public static List<ToolItem> getBrushes() {
        List<ToolItem> items = new ArrayList<>();
        for (int i = 0; i < BRUSHES.length; i++) {
            ToolItem item = new ToolItem(ToolType.brush, "Brush " + i);
            item.index = i;
            item.iconRes = BRUSHES[i];
            item.brushRes = BRUSHES[i];
            items.add(item);
        }
        return items;
    }
}
