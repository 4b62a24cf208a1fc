/*
 * Shows a screen with a QR code and a caption that asks the user to scan it for the phone version
 * of the app. initView sets the title, configures the QrView and builds the caption, where the app
 * name is drawn bold in orange by setTextColorAndSize. The QR view runs only while the fragment is
 * visible, because onShow calls start and onHide calls stop. A left key press anywhere inside
 * root_view passes focus to the view given by the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.module.phonedownload;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.CustomGradientTextView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class PhoneDownloadFragment extends BaseFragment {
    private CustomRelativeLayout root_view;
    private ScoreTopBarLayout rl_title;
    private QrView qr_view;
    private TextView tv_sync_app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_phone_download, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        root_view = (CustomRelativeLayout) root.findViewById(R.id.root_view);
        rl_title = (ScoreTopBarLayout) root.findViewById(R.id.rl_title);
        // The action listener is empty, so clicking the title bar does nothing.
        rl_title.setTitleAndAction("下载手机版本", false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        qr_view = (QrView) root.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();
        qr_view.setShowPosition(7);
        tv_sync_app = (TextView) root.findViewById(R.id.tv_sync_app);

        // The app name sits inside this caption and is highlighted below. Example: for an app name
        // "Foo", the four-character prefix puts the name at indexes 4 to 7.
        String string = "扫码下载" + Utils.getAPPName(mContext) + "手机版本";

        tv_sync_app.setText(setTextColorAndSize(string, Utils.getAPPName(mContext)));
        qr_view.setBackgroundRadius(40);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Left moves focus out through the next-focus listener, and every other direction
                // returns null.
                if (direction == View.FOCUS_LEFT) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });

    }

    /**
     * start and stop are public, so other code can also drive the QR view; onShow and onHide pair
     * them here.
     */
    public void start() {
        qr_view.start(1);
    }

    public void stop() {
        qr_view.stop();
    }

    @Override
    public void onShow() {
        super.onShow();
        start();
    }

    @Override
    public void onHide() {
        super.onHide();
        stop();
    }

    /**
     * Finds the first occurrence of hotPoint in text and puts two spans over that range: a bold
     * CustomGradientTextView with #FF6D0C as both colours, and a sans-serif TypefaceSpan. hotPoint
     * must occur in text, as the app name does in the caption. SPAN_EXCLUSIVE_EXCLUSIVE keeps any
     * text later inserted at either edge out of the styled range.
     */
    public static SpannableStringBuilder setTextColorAndSize(String text, String hotPoint) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);//定义需要改变的内容

        int startIndex = text.indexOf(hotPoint);

        int endIndex = text.indexOf(hotPoint) + hotPoint.length();

        spannable.setSpan(new CustomGradientTextView(Typeface.BOLD, Color.parseColor("#FF6D0C"),
                Color.parseColor("#FF6D0C")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        spannable.setSpan(new TypefaceSpan("sans-serif"), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
