/*
 * A focusable horizontal scroller that shows one game's images as a single row of fixed-size,
 * focusable ImageViews, loaded through Glide from the paths in GameInfo.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;

import java.util.List;

public class HorizontalListView extends HorizontalScrollView {
    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    /**
     * 添加图片路径
     */
    public void setImageUrls(GameInfo gameBean) {
        // The row is fully built before it replaces the current content. It is 298 scaled units
        // high, and each image is 499 units wide with a 30-unit right gap, so three images need
        // about 3*(499+30) units of width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayHelper.int4scalX(298));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A null list throws at size(). An empty list gives an empty row that still replaces the
        // old one.
        List<GameInfo.ImgBean> img = gameBean.getImg();
        for (int i = 0; i < img.size(); i++) {
            LinearLayout.LayoutParams layoutParamsImageView = new LinearLayout.LayoutParams(DisplayHelper.int4scalX(499), LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsImageView.setMargins(0, 0, DisplayHelper.int4scalX(30), 0);
            ImageView imageView = new ImageView(getContext());
            layoutParamsImageView.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParamsImageView);
            // The selector background, together with the 5-unit padding, shows as a border around
            // the loaded picture.
            imageView.setFocusable(true);
            String path = img.get(i).getPath();
            Glide.with(getContext())
                    .load(path)
                    .into(imageView);
            imageView.setBackgroundResource(R.drawable.user_icon_item_selector);
            imageView.setPadding(DisplayHelper.int4scalX(5), DisplayHelper.int4scalX(5), DisplayHelper.int4scalX(5), DisplayHelper.int4scalX(5));
            linearLayout.addView(imageView);
        }
        // A scroll view holds one child: the row of the images before is replaced.
        removeAllViews();
        addView(linearLayout);
    }
}
