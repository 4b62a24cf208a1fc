/*
 * Debug popup holding a single text view. It is sized to 70% of the real screen width and height
 * and has a grey background, back-key dismissal and the default popup animation. Callers fill the
 * text through getTxtDatInfo after construction.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

public class DebugDatPopWindow extends BasePopWindow {

    private TextView txt_dat_info;

    public DebugDatPopWindow(Context context) {
        super(context);
    }

    /**
     * Non-null once construction ends, because BasePopWindow's constructor calls onCreateView.
     */
    public TextView getTxtDatInfo() {
        return txt_dat_info;
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        PopWindowConfig config = new PopWindowConfig();
        config.setBkgColor(getContext().getResources().getColor(R.color.Grey_Material_Design_600_saturation));
        config.setAnimationStyle(R.style.DefaultPopWindowsStyle);
        config.setCancelByKeyBack(true);
        config.setEnterAndExitWithAnimation(true);
        int width = DensityUtil.getRealScreenWidthOfPx(getContext());
        int height = DensityUtil.getRealScreenHeightOfPx(getContext());
        // The float product is cut toward zero by the int cast; a 1920x1080 screen gives a
        // 1344x756 popup.
        config.setHeight((int) (height * 0.7f));
        config.setWidth((int) (width * 0.7f));
        config.setOutsideTouchable(true);
        return config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pop_window_dat_debug, null);
        txt_dat_info = (TextView) view.findViewById(R.id.txt_dat_info);
        return view;
    }
}
