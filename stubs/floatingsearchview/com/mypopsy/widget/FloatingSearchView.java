/*
 * Stand-in for FloatingSearchView (com.mypopsy.widget, not served by any registry): a search bar
 * (icon, text field, action menu) over a list of suggestions. Only the members this app calls.
 * In a layout it reads android:hint for the field and app:menu (the attribute material declares)
 * for the menu's resource. Its text field is an AppCompatEditText with the library's id
 * fsv_search_text, which the app's resources declare (the stand-in has no resources of its own).
 */
package com.mypopsy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The bar on top and the suggestions under it, shown while the text field has focus. The view is
 * activated while searching: activating it focuses the field and opens the keyboard, deactivating
 * it (or {@link #clearFocus()}) takes the focus back and closes the keyboard.
 */
public class FloatingSearchView extends LinearLayout {

    /**
     * Hears taps on the bar's icon.
     */
    public interface OnIconClickListener {
        void onNavigationClick();
    }

    /**
     * Hears the keyboard's search action.
     */
    public interface OnSearchListener {
        void onSearchAction(CharSequence text);
    }

    /**
     * Hears the text field gain or lose focus.
     */
    public interface OnSearchFocusChangedListener {
        void onFocusChanged(boolean focused);
    }

    private final ImageView icon;
    private final AppCompatEditText field;
    private final ActionMenuView menuView;
    private final RecyclerView suggestions;
    private OnIconClickListener onIconClickListener;
    private OnSearchListener onSearchListener;
    private OnSearchFocusChangedListener onSearchFocusChangedListener;

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar itself takes the focus the field gives up, so the field is not focused again.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        suggestions = new RecyclerView(context);
        suggestions.setLayoutManager(new LinearLayoutManager(context));
        suggestions.setBackgroundColor(Color.WHITE);
        suggestions.setVisibility(GONE);

        final int padding = dp(8);
        final LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setElevation(dp(4));
        bar.setPadding(padding, 0, padding, 0);
        bar.setMinimumHeight(dp(48));

        icon = new ImageView(context);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(view -> {
            if (onIconClickListener != null) {
                onIconClickListener.onNavigationClick();
            }
        });
        bar.addView(icon, new LayoutParams(dp(40), dp(40)));

        field = new AppCompatEditText(context);
        field.setId(getResources().getIdentifier("fsv_search_text", "id", context.getPackageName()));
        field.setBackground(null);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((view, actionId, event) -> {
            final boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search && onSearchListener != null) {
                onSearchListener.onSearchAction(field.getText());
            }
            return search;
        });
        field.setOnFocusChangeListener((view, focused) -> {
            super.setActivated(focused);
            suggestions.setVisibility(focused ? VISIBLE : GONE);
            if (onSearchFocusChangedListener != null) {
                onSearchFocusChangedListener.onFocusChanged(focused);
            }
        });
        bar.addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        menuView = new ActionMenuView(context);
        bar.addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(suggestions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            final TypedArray styled = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
            field.setHint(styled.getText(0));
            styled.recycle();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("menu".equals(attrs.getAttributeName(i))) {
                    final int menuRes = attrs.getAttributeResourceValue(i, 0);
                    if (menuRes != 0) {
                        new SupportMenuInflater(context).inflate(menuRes, menuView.getMenu());
                    }
                }
            }
        }
    }

    /**
     * @return the bar's action menu
     */
    public Menu getMenu() {
        return menuView.getMenu();
    }

    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener listener) {
        menuView.setOnMenuItemClickListener(listener);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void showIcon(boolean show) {
        icon.setVisibility(show ? VISIBLE : GONE);
    }

    public CharSequence getText() {
        return field.getText();
    }

    /**
     * Replaces the field's text; null empties it.
     */
    public void setText(CharSequence text) {
        field.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        field.addTextChangedListener(watcher);
    }

    /**
     * Sets the adapter of the suggestions list.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        suggestions.setAdapter(adapter);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        onIconClickListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    public void setOnSearchFocusChangedListener(OnSearchFocusChangedListener listener) {
        onSearchFocusChangedListener = listener;
    }

    /**
     * Activating starts a search (focus and keyboard on the field); deactivating ends it.
     */
    @Override
    public void setActivated(boolean activated) {
        if (activated) {
            super.setActivated(true);
            if (field.requestFocus()) {
                inputMethodManager().showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            clearFocus();
            super.setActivated(false);
        }
    }

    /**
     * Takes the focus off the text field and closes the keyboard.
     */
    @Override
    public void clearFocus() {
        if (field.hasFocus() && !requestFocus()) {
            field.clearFocus();
        }
        inputMethodManager().hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
