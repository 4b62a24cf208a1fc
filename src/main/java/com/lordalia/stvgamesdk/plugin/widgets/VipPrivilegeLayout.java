/*
 * Inflates the VIP privilege layout into this linear container and offers a static lookup of
 * resource ids by name and type.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;

public class VipPrivilegeLayout extends PercentLinearLayout {

    private View root;
    private Context mContext;
    private ArrayList<ImageView> bottomAdPointList;
    public VipPrivilegeLayout(Context context) {
        this(context, null);
    }

    public VipPrivilegeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the root has no layout params of its own. The next line
        // gives it full width and content height before it is added.
        root = LayoutInflater.from(context).inflate(R.layout.layout_vip_privilege, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(root);
        mContext = context;
        initView();
    }

    private void initView() {

    }

    /**
     * obtain id from res
     * @param res "id","layout",...
     */
    public static int getResId(Context context, String pResId,String res) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        int rsint = context.getResources().getIdentifier(pResId, res,
                context.getPackageName());
        return rsint;
    }
}
