package com.calnenix.android.storesecretary.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;

/**
 * The search screens' search box: a text field and a cancel button (id mCancelButton, whose taps
 * go to the listener given to setOnAllClick). The keyboard's search key calls
 * onEditorActionInterface.
 */
public class ZZLSearchView extends LinearLayout {

    public interface onEditorActionInterface {
        void onEditorActionClick();
    }

    /**
     * Public so screens can reach the button. Clicks should be set through setOnAllClick.
     */
    public TextView mCancelButton;
    private EditText mEditText;
    private onEditorActionInterface editorAction;

    public ZZLSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The layout is attached to this view, so its views are found with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_zzl_search, this, true);
        mEditText = (EditText) findViewById(R.id.mSearchEdit);
        mCancelButton = (TextView) findViewById(R.id.mCancelButton);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions, or no listener set, return false, so the field's default handling
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && editorAction != null) {
                    editorAction.onEditorActionClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only the cancel button gets this listener; the text field does not.
     */
    public void setOnAllClick(OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
    }

    public void setMyOnFocusChangeListener(OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }

    /**
     * These watchers also run when setText fills the box.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionInterface(onEditorActionInterface editorAction) {
        this.editorAction = editorAction;
    }

    /** Fills the box (the text watchers run) and puts the cursor at the end. */
    public void setText(String text) {
        mEditText.setText(text);
        // Selecting at length() puts the cursor after the last character.
        mEditText.setSelection(mEditText.length());
    }

    public String getText() {
        return mEditText.getText().toString();
    }
}
