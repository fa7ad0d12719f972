/*
 * View helpers shared by screens. The status bar methods either toggle only the light-icon bit or
 * first switch the window to an opaque coloured bar. The list helpers build empty-state views in
 * code and re-bind the last row so paging can try again. The toolbar methods append right-aligned
 * buttons with 12 dp padding, and every size goes through dp, which scales by display density.
 */
package com.dalnolia.pingche.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

/**
 * Toolbar buttons, status bar styling, list empty views and list helpers, all built in code.
 */
public class ToolBarUtils {

    /**
     * Status bar icons dark (light = true) or white, keeping the bar's background.
     */
    public static void requestStatusBarLight(Activity activity, boolean light) {
        // The light-status-bar bit exists from Android 6; earlier, the icons stay as the system
        // draws them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light bit changes; other visibility flags such as layout-fullscreen are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * An opaque status bar of the given colour, with dark (light = true) or white icons.
     */
    public static void requestStatusBarLight(Activity activity, boolean light, int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the set colour, so that flag is cleared;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Icons are set through the two-argument form, so below Android 6 only the colour changes.
        requestStatusBarLight(activity, light);
    }

    /**
     * Shows the clear button only while the field has text; tapping it empties the field and then
     * calls the listener, if any.
     */
    public static void renderEditText(final EditText editText, final ImageView clearView,
                                      final View.OnClickListener listener) {
        // The library call ties the clear button's visibility to the text; setting a click
        // listener next replaces any listener the button had.
        UIUtil.renderEditText(editText, clearView);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first, so the listener sees the field already empty.
                editText.setText("");
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The empty state of a list: the image above the text, centred in the list.
     */
    public static View getEmptyView(LayoutInflater inflater, RecyclerView recyclerView, String text, int drawableRes) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams because the view sits inside the RecyclerView; MATCH_PARENT
        // both ways gives the gravity room to centre the content.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 0 means no image, as the three-argument overload passes.
        if (drawableRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(drawableRes);
            layout.addView(image);
        }
        TextView textView = emptyText(context, text);
        // A 12 dp gap above the text, added even when there is no image.
        textView.setPadding(0, dp(context, 12), 0, 0);
        layout.addView(textView);
        return layout;
    }

    public static View getEmptyView(LayoutInflater inflater, RecyclerView recyclerView, String text) {
        // Text-only empty state.
        return getEmptyView(inflater, recyclerView, text, 0);
    }

    /**
     * A one-line empty state for the short station list.
     */
    public static View getStationEmptyView(LayoutInflater inflater, RecyclerView recyclerView, String text) {
        // No image and no top padding, just centred grey text filling the list.
        TextView textView = emptyText(inflater.getContext(), text);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * The adapter asks for the next page when its last row is bound. This makes a pull at the
     * end of the list bind the last row again, so a page that failed to load is asked for again.
     */
    public static void setRecyclerViewLoadMore(final BaseRecyclerViewAdapter<?> adapter, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Needs the scroll stopped, no further room to move down, no page request running
                // and at least one row, so an empty list never calls notifyItemChanged(-1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)
                        && !adapter.isLoadingMore() && adapter.getItemCount() > 0) {
                    // Re-binding the last position runs the adapter's bind again; for example,
                    // with 20 rows it re-binds position 19.
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }
        });
    }

    public static void stopRefresh(SwipeRefreshLayout refreshLayout) {
        // Null-safe, and skips the call when no refresh is showing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Adds an icon button at the toolbar's right end.
     */
    public static ImageView addBtn2ToolbarRight(Toolbar toolbar, int drawableRes) {
        ImageView image = new ImageView(toolbar.getContext());
        image.setImageResource(drawableRes);
        // 12 dp on every side widens the tap area around the icon; at density 3 that is 36 px.
        int padding = dp(toolbar.getContext(), 12);
        image.setPadding(padding, padding, padding, padding);
        // Added after any existing children; END gravity places it at the right in left-to-right
        // layouts.
        toolbar.addView(image, rightParams());
        return image;
    }

    /**
     * Adds a text button at the toolbar's right end.
     */
    public static TextView addBtn2ToolbarRight(Toolbar toolbar, LayoutInflater inflater, String text) {
        Context context = inflater.getContext();
        TextView button = new TextView(context);
        button.setText(text);
        // Sized in sp so the text follows the user's font scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(ColorUtils.getFontDark());
        button.setGravity(Gravity.CENTER);
        int padding = dp(context, 12);
        button.setPadding(padding, 0, padding, 0);
        toolbar.addView(button, rightParams());
        return button;
    }

    private static Toolbar.LayoutParams rightParams() {
        // The full toolbar height with END and CENTER_VERTICAL, so the button can be tapped
        // anywhere along that height.
        return new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private static TextView emptyText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ColorUtils.getFontGray());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static int dp(Context context, int dp) {
        // Rounded to the nearest pixel; for example, 12 dp at density 2.75 is 33 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
