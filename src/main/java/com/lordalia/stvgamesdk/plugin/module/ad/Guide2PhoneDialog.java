/*
 * Shows a dialog with a QR code and a background image that prompts the user to switch to a phone,
 * with a checkbox to accept. The constructor inflates the layout, starts a loading animation and
 * wires the listeners. Callers then use setShowQr, setContainerBackground and setUrl; setUrl takes
 * effect only while the dialog is showing, so it must come after show(). Ticking the box schedules
 * an auto-dismiss that can save preference flags keyed by the type given to the constructor. On a
 * phone, tapping the background either starts a fixed installed app or opens a configured web
 * link, then closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 引导使用手机的页面
 */

public class Guide2PhoneDialog extends Dialog {
    private static final String TAG = "AdControl";
    private Context mContext;
    private View contentView;
    private ImageView qrView;
    private QrView cloud_qr_view;
    private ImageView guideContainerBg;
    private boolean isChecked;
    /**
     * Created on the constructing thread and used only to delay and cancel the checkbox
     * auto-dismiss.
     */
    private Handler handler;
    private AdControl adControl;
    /**
     * Suffix of the "USE_IPHONE_" preference key, so each type keeps its own flag.
     */
    private String m_type;

    public Guide2PhoneDialog(Context context, String type) {
        super(context, R.style.plugin_alert_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        handler = new Handler();
        m_type = type;

        contentView = View.inflate(mContext, R.layout.guide_tophone, null);
        qrView = (ImageView) contentView.findViewById(R.id.guide_qr);
        cloud_qr_view = (QrView) contentView.findViewById(R.id.cloud_qr_view);
        guideContainerBg = (ImageView) contentView.findViewById(R.id.guide_containerbg);
        rl_qr_root = (PercentRelativeLayout) contentView.findViewById(R.id.rl_qr_root);
        mAnimImageView = (ImageView) contentView.findViewById(R.id.guide_qr_anim);
        // The loading frames stay visible until setUrl hides them.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.dra_anim_loading);
        mAnimImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();

        // Runs 500 ms after the box is ticked. The isShowing check makes it a no-op if something
        // else already closed the dialog. The three preference writes are skipped when the shared
        // "KEY_YST_TVPAY" flag is true, but the dialog closes either way.
        final Runnable dismissRunn = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    if(!PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getBoolean("KEY_YST_TVPAY", false)) {
                        PreferenceUitl.getInstance(mContext).saveBoolean("USE_IPHONE_" + m_type, true);//记录状态“使用手机”
                        PreferenceUitl.getInstance(mContext).saveBoolean("not_show_today", true);
                        // Epoch milliseconds from System.currentTimeMillis, saved alongside the
                        // "not_show_today" flag.
                        PreferenceUitl.getInstance(mContext).saveLong("no_show_today_time", System.currentTimeMillis());
                    }
                    dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }

            }
        };

        CheckBox maskView = (CheckBox) contentView.findViewById(R.id.guide_check_box);
        maskView.setBackgroundResource(R.drawable.bg_guide_checkbox_normal);
        maskView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LOG.CC("onCheckedChanged b=" + b);
                isChecked = b;
                // Cancelling first means each tick restarts the 500 ms window, and unticking
                // inside that window keeps the dialog open.
                handler.removeCallbacks(dismissRunn);
                if (b) {
                    compoundButton.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                    //选中后500ms自动消失
                    handler.postDelayed(dismissRunn, 500);
                } else {
                    compoundButton.setBackgroundResource(R.drawable.bg_guide_checkbox_focused);
                }
            }
        });
        // Checked always shows the pressed background whatever the focus; unchecked shows focused
        // or normal according to focus. This keeps the look consistent with the change listener.
        maskView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    if (hasFocus) {
                        if (checkBox.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_focused);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_pressed);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_guide_checkbox_normal);
                        }
                    }
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // isChecked holds the last checkbox state, so "G2P_iPhone" fires only if the box
                // is still ticked when the dialog closes, whatever closed it.
                if (isChecked)//已checked则记录状态
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                // Keeps stop paired with the start(1) in the show listener across each show and
                // dismiss.
                cloud_qr_view.stop();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                cloud_qr_view.start(1);
            }
        });
        guideContainerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a device that is not a phone, the click does nothing and the dialog stays
                // open. On a phone the dialog closes after the attempt, even if opening the link
                // threw.
                if(DensityUtil.isPhone(getContext())) {
                    if (isInstallXiaoY()) {
                        openApk();
                    } else {
                        try {
                            // The link comes from "skipbackgroundUrlPhone" in the "xy_notice"
                            // online config. A missing or malformed config throws into the catch
                            // below, so nothing opens but the dialog still closes.
                            String content = OnlineConfigHelper.getInstance().getOnlineConfigParams("xy_notice");
                            JSONObject object = new JSONObject(content);
                            String pathUrl = object.getString("skipbackgroundUrlPhone");
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(pathUrl.trim());
                            intent.addCategory("android.intent.category.BROWSABLE");
                            // Needed because mContext is not required to be an Activity, and
                            // starting an activity from another context type requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dismiss();
                }
            }
        });

        // Every D-pad direction from the background moves focus to the checkbox, so a remote can
        // always reach it.
        guideContainerBg.setFocusable(true);
        guideContainerBg.setNextFocusDownId(R.id.guide_check_box);
        guideContainerBg.setNextFocusLeftId(R.id.guide_check_box);
        guideContainerBg.setNextFocusRightId(R.id.guide_check_box);
        guideContainerBg.setNextFocusUpId(R.id.guide_check_box);
        setContentView(contentView);
    }

    /**
     * Launches a fixed activity by explicit component in the package that isInstallXiaoY looks
     * for.
     */
    private void openApk() {
        LOG.i(TAG, "y game installed");
        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.xy51.xiaoy", "com.lordalia.xiaoy.view.activity.GetGpuInfoActivity");
        intent.setComponent(cn);
        mContext.startActivity(intent);
    }

    /**
     * Lists installed packages with flags 0 and checks for one fixed package name. A null list
     * counts as not installed.
     */
    private boolean isInstallXiaoY() {
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains("com.xy51.xiaoy");
    }

    private boolean showQr;

    /**
     * INVISIBLE rather than GONE, so the QR area keeps its space in the layout when hidden.
     */
    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
        rl_qr_root.setVisibility(showQr ? View.VISIBLE : View.INVISIBLE);
    }

    private ImageView mAnimImageView;
    private PercentRelativeLayout rl_qr_root;

    /**
     * Does nothing before the dialog is shown. An empty base URL only hides the loading animation
     * and leaves the QR image unchanged. Otherwise the params are appended, and the QR is encoded
     * at the QR view's layout width with the launcher icon as its logo.
     */
    public void setUrl(String baseUrl, Map<String, String> params) {
        if (!isShowing()) return;
        if (TextUtils.isEmpty(baseUrl)) {
            mAnimImageView.setVisibility(View.INVISIBLE);
            return;
        }
        String codeUrl = getUrl(baseUrl, params);
        LOG.i(TAG, "codeUrl:" + codeUrl);
        try {
            // Any exception here skips the line that hides the loading animation, so the animation
            // keeps showing when QR creation fails.
            Bitmap logo = BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_launcher,
                    0, 0);
            Bitmap bitmap = BitmapUtils.createQRCode(codeUrl, qrView.getLayoutParams().width, logo, 0);

            qrView.setImageBitmap(bitmap);

            mAnimImageView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With a URL, the callback runs only once Glide reports the image ready, never on failure.
     * With an empty URL, it runs at once.
     */
    public void setContainerBackground(String url, final Runnable runnable) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    LOG.i(TAG, "Guide2PhoneDialog.setContainerBackground :onResourceReady");
                    if (runnable != null)
                        runnable.run();
                    // Returning false in both callbacks lets Glide carry on with its default
                    // handling, so the image is still set into the view.
                    return false;
                }
            }).into(guideContainerBg);
        } else {
            if (runnable != null)
                runnable.run();
        }
    }

    /**
     * Appends each param not already in the URL, starting with "?" if the URL has none and "&"
     * after that. Values are UTF-8 URL-encoded and null becomes empty; keys are not encoded.
     * Example: "a/b?x=1" with {x:"2", y:"c d"} gives "a/b?x=1&y=c+d", because "x=" is found and
     * skipped.
     */
    private String getUrl(String baseUrl, Map<String, String> params) {
        String url = baseUrl;
        if (params == null) {
            return url;
        }
        try {
            Set<String> keys = params.keySet();

            for (String key : keys) {
                if (LOG.DEBUG)
                    LOG.i(TAG, "Guide2PhoneDialog.getUrl -> " + key + ":" + params.get(key));
                if (url.contains(key + "=")) {
                    continue;
                }
                if (!url.contains("?")) {
                    url += ("?" + key + "=" + URLEncoder.encode(params.get(key) == null ? "" : params.get(key), "UTF-8"));
                } else {
                    url += ("&" + key + "=" + URLEncoder.encode(params.get(key) == null ? "" : params.get(key), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only records back-key releases while showing. The event is always passed on to the
        // default handling afterwards.
        if (isShowing()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        UMEvent.onEvent(mContext, "G2P_keyBack");
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void setAdControl(AdControl adControl) {
        this.adControl = adControl;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
