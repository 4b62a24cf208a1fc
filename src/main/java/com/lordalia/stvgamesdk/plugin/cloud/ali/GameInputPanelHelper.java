/*
 * Builds and drives an on-screen text-entry bar for a streamed cloud game: a white row pinned to
 * the bottom of a given FrameLayout, holding an EditText, a delete button and a send button. Typed
 * text goes to the caller's InputListener when the send button is pressed or the keyboard's send
 * action fires. Delete presses become KEYCODE_DEL key events passed straight to the SDK's
 * controller manager. showSoftInput and hideSoftInput toggle the bar's visibility and the system
 * keyboard, and rely on the views the constructor builds first.
 */
package com.lordalia.stvgamesdk.plugin.cloud.ali;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.lordalia.stvgamesdk.plugin.R;

public class GameInputPanelHelper {

    private static final String TAG = "InputPanelHelper";

    Context mContext;

    EditText mEditText;

    Button mDeleteButton;

    Button mSendButton;

    /**
     * Row holding the field and both buttons; its visibility is the state isSoftInputShow reports.
     */
    private LinearLayout editContainer;

    private InputMethodManager mInputMethodManager;

    FrameLayout mContainer;

    InputListener mInputListener;

    /**
     * Views are built before the listeners are attached, because both listeners work on mEditText,
     * which addEditorTextView creates.
     */
    public GameInputPanelHelper(Context context, FrameLayout container, InputListener listener) {
        mContext = context;
        mContainer = container;
        mInputListener = listener;
        addEditorTextView(context, container);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace is forwarded to the game as a raw key event with the same down or up
                // action, and consumed so the local field is not edited by it.
                if (KeyEvent.KEYCODE_DEL == keyCode) {
                    CGKeyboardEventObj eventObj = new CGKeyboardEventObj();
                    eventObj.action = event.getAction();
                    eventObj.keyCode = keyCode;
                    ACGGamePaaSService.getControllerManager().customKeyboardEvent(eventObj);
                    return true;
                } else if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (isSoftInputShow()) {
                        hideSoftInput();
                        return true;
                    }
                }
                return false;
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With no text, nothing is sent and false leaves the action unhandled.
                if (v == null || TextUtils.isEmpty(v.getText())) {
                    return false;
                }
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    CharSequence charSequence = v.getText();
                    mInputListener.sendTextMsg(String.valueOf(charSequence));
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });
    }

    private void addEditorTextView(Context context, FrameLayout container) {
        editContainer = new LinearLayout(mContext);
        editContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        editContainer.setPadding(dp2px(6), dp2px(6), dp2px(6), dp2px(6));
        container.addView(editContainer, layoutParams);
        editContainer.setBackgroundColor(Color.WHITE);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setId(R.id.game_input_et);
        mEditText.setEllipsize(TextUtils.TruncateAt.END);
        // The send action makes the keyboard's action key reach the send branch above; the
        // no-extract flag stops the keyboard from opening a full-screen edit area in landscape.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEditText.setBackground(createShapeDrawable());
        mEditText.setTextColor(Color.BLACK);
        mEditText.setPadding(dp2px(10), 0, 0, dp2px(10));
        // Zero width plus weight 1 gives the field all the width the two buttons leave.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        editContainer.addView(mEditText, layoutParams1);
        mDeleteButton = new Button(context);
        mDeleteButton.setSingleLine(true);
        mDeleteButton.setText("删除");
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editContainer.addView(mDeleteButton, layoutParams2);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the local field, then sends one down/up pair of KEYCODE_DEL, which is a
                // single backspace on the game side.
                mEditText.setText("");
                CGKeyboardEventObj downEventObj = new CGKeyboardEventObj();
                downEventObj.action = KeyEvent.ACTION_DOWN;
                downEventObj.keyCode = KeyEvent.KEYCODE_DEL;
                ACGGamePaaSService.getControllerManager().customKeyboardEvent(downEventObj);
                CGKeyboardEventObj upEventObj = new CGKeyboardEventObj();
                upEventObj.action = KeyEvent.ACTION_UP;
                upEventObj.keyCode = KeyEvent.KEYCODE_DEL;
                ACGGamePaaSService.getControllerManager().customKeyboardEvent(upEventObj);
            }
        });
        mSendButton = new Button(context);
        mSendButton.setSingleLine(true);
        mSendButton.setText("发送");
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editContainer.addView(mSendButton, layoutParams3);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the field holds, an empty string included, then clears and hides
                // the bar.
                Editable editable = mEditText.getText();
                mInputListener.sendTextMsg(String.valueOf(editable));
                hideSoftInput();
            }
        });
    }

    private GradientDrawable createShapeDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.LTGRAY);
        gradientDrawable.setCornerRadius(dp2px(30));
        return gradientDrawable;
    }

    /**
     * Converts dp to pixels using the display density and truncates: at density 1.5, dp2px(6) is 9
     * px; at 2.0, dp2px(10) is 20 px.
     */
    int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public void showSoftInput(String default_text) {
        if (mEditText == null) {
            return;
        }
        // If the field is no longer attached, the whole row is rebuilt and added back to the
        // container, which creates a new field and new buttons.
        if (null == mEditText.getParent()) {
            addEditorTextView(mContext, mContainer);
        }
        if (null != editContainer) {
            editContainer.setVisibility(View.VISIBLE);
        }
        mEditText.setText(default_text);
        // Focus and the keyboard request run 200 ms later, after the row has been made visible and
        // given its text.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                mInputMethodManager.showSoftInput(mEditText, 0);
            }
        }, 200);
    }

    /**
     * Reads only the row's visibility, as set by the show and hide methods; it does not query the
     * keyboard itself.
     */
    public boolean isSoftInputShow() {
        return editContainer.getVisibility() == View.VISIBLE;
    }

    public void hideSoftInput() {
        if (mEditText != null) {
            // Text is cleared before hiding, so the next showSoftInput starts from its
            // default_text and not from the last input.
            mEditText.setText("");
            mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            mEditText.clearFocus();
        }
        if (null != editContainer) {
            // GONE, not INVISIBLE, so the hidden bar takes no space in the container.
            editContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives submitted text from both the send button and the keyboard's send action.
     */
    public interface InputListener {

        void sendTextMsg(String textMsg);

    }
}
