/*
 * Stand-in for ImmersionBar 2.x (not served): styles an activity's status bar and keyboard
 * handling. with(activity) starts a settings chain; the obfuscated setters record what is
 * wanted and f() (init) applies it to the window: a transparent status bar the content is
 * drawn under, light or dark status bar icons, and a soft-input mode. With keyboard handling
 * on, the content view is padded by the keyboard's height while it shows, which adjustResize
 * alone no longer does once the content is drawn under the status bar. g() (destroy) stops
 * the keyboard watching and removes that padding.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private boolean transparentStatusBar;
    private boolean darkStatusBarFont;
    private boolean keyboardEnabled;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private View contentView;
    private int contentPaddingBottom;
    private int baseInset = -1;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** Starts a settings chain for activity's window; nothing changes until f() (init). */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** transparentStatusBar(): the status bar becomes transparent and the content is drawn under it. */
    public ImmersionBar a() {
        transparentStatusBar = true;
        return this;
    }

    /** statusBarDarkFont(boolean): true gives dark status bar icons and text (for light backgrounds), false light ones. */
    public ImmersionBar b(boolean dark) {
        darkStatusBarFont = dark;
        return this;
    }

    /** keyboardEnable(boolean): whether the content is pushed up by the keyboard's height while it shows. */
    public ImmersionBar f(boolean enable) {
        keyboardEnabled = enable;
        return this;
    }

    /** keyboardMode(int): the window's soft-input mode, a WindowManager.LayoutParams.SOFT_INPUT_* value (16 = adjustResize). */
    public ImmersionBar r(int mode) {
        keyboardMode = mode;
        return this;
    }

    /** init(): applies the chain's settings to the activity's window. */
    public void f() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkStatusBarFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
        window.setSoftInputMode(keyboardMode);
        stopKeyboardWatch();
        if (keyboardEnabled) {
            startKeyboardWatch(decor);
        }
    }

    /** destroy(): stops watching the keyboard, removes the padding it added and lets go of the activity. */
    public void g() {
        stopKeyboardWatch();
        activity = null;
    }

    private void startKeyboardWatch(View decor) {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        contentPaddingBottom = contentView.getPaddingBottom();
        baseInset = -1;
        Rect visible = new Rect();
        keyboardWatcher = () -> {
            decor.getWindowVisibleDisplayFrame(visible);
            // Space below the visible frame: the navigation bar alone, or the keyboard on top of it.
            int inset = Math.max(0, decor.getHeight() - visible.bottom);
            if (baseInset < 0 || inset < baseInset) {
                baseInset = inset;
            }
            int keyboard = inset - baseInset;
            if (keyboard < decor.getHeight() / 6) {
                keyboard = 0;
            }
            int wanted = contentPaddingBottom + keyboard;
            if (contentView.getPaddingBottom() != wanted) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), wanted);
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    private void stopKeyboardWatch() {
        if (keyboardWatcher != null && activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        keyboardWatcher = null;
        if (contentView != null) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), contentPaddingBottom);
            contentView = null;
        }
    }
}
