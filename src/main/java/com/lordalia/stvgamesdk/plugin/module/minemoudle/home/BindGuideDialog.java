/*
 * Shows a guide image in a dialog that closes when the image is clicked or back is pressed. The
 * image is given focus once the dialog appears, so key input lands on it.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class BindGuideDialog extends BaseDialog {

    private ImageView iv_guide;

    public BindGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.bind_guide_dialog;
    }

    @Override
    public void initView(View rootView) {
        iv_guide = (ImageView) rootView.findViewById(R.id.iv_guide);
        // On phones the image is made focusable in touch mode so that the focus requested on show
        // also takes hold under touch input.
        if (DensityUtil.isPhone(mContext))
            iv_guide.setFocusableInTouchMode(true);

        iv_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus moves to the image only after the dialog is shown, when its views are
                // attached.
                iv_guide.requestFocus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling dismiss after the base back handling makes both the image click and the back key
        // close the dialog.
        dismiss();
    }
}
