/*
 * Drives an end-side drawer from a button that the constructor adds to the toolbar; as a
 * DrawerListener, the toggle keeps the arrow's progress and the button's content description in
 * step with the drawer. Callbacks only arrive once the owner registers this object with the
 * DrawerLayout. syncState should be called whenever the drawer may already be open, so the arrow
 * matches it. hideDrawer and showDrawer only change the button's visibility, not the drawer.
 */
package edu.garvenex.tfg.nutriknow.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import edu.garvenex.tfg.nutriknow.R;

/**
 * Toggle for a drawer on the end side. The toolbar's navigation icon is used by the screens, so
 * this toggle puts its own button at the toolbar's end, which opens and closes the drawer.
 */
public class EndDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final ImageButton toggleButton;
    private final DrawerArrowDrawable arrowDrawable;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public EndDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;

        // The drawable takes the toolbar's context so it is styled for the toolbar, and the end
        // direction points the arrow toward the drawer side.
        arrowDrawable = new DrawerArrowDrawable(toolbar.getContext());
        arrowDrawable.setColor(activity.getColor(R.color.textColorPrimary));
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);

        // borderlessButtonStyle keeps the button free of a background box inside the toolbar.
        toggleButton = new ImageButton(toolbar.getContext(), null, android.R.attr.borderlessButtonStyle);
        toggleButton.setImageDrawable(arrowDrawable);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });
        // END gravity in Toolbar.LayoutParams places the button at the toolbar's end edge.
        toolbar.addView(toggleButton, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Makes the button match whether the drawer is open.
     */
    public void syncState() {
        setPosition(drawerLayout.isDrawerOpen(GravityCompat.END) ? 1f : 0f);
    }

    public void hideDrawer() {
        toggleButton.setVisibility(View.GONE);
    }

    public void showDrawer() {
        toggleButton.setVisibility(View.VISIBLE);
    }

    private void setPosition(float position) {
        // The mirror is set only here, at a full open or close; slide updates in onDrawerSlide
        // change progress alone.
        arrowDrawable.setVerticalMirror(position == 1f);
        arrowDrawable.setProgress(position);
        // The description names what a click would do: close when the drawer is open, open when it
        // is closed.
        toggleButton.setContentDescription(activity.getString(position == 1f ? closeDrawerContentDescRes : openDrawerContentDescRes));
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // slideOffset is clamped to 0..1 before it becomes the arrow's progress, so 1.2 becomes 1
        // and -0.1 becomes 0.
        arrowDrawable.setProgress(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        setPosition(1f);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        setPosition(0f);
    }

    /**
     * Drag state changes need no handling, because the slide and open/close callbacks already keep
     * the arrow up to date.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
