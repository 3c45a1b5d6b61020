package edu.garvenex.tfg.nutriknow.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

/**
 * Draws FontAwesome icons (registered at application start) as drawables.
 */
public class IconDrawableUtils {

    /**
     * With actionBarSize the icon takes the action bar's icon size instead of sizePx.
     */
    public static Drawable createIconDrawable(Context context, FontAwesomeIcons icon, int sizePx, int colorRes, boolean actionBarSize) {
        IconDrawable drawable = new IconDrawable(context, icon).colorRes(colorRes);
        return actionBarSize ? drawable.actionBarSize() : drawable.sizePx(sizePx);
    }
}
