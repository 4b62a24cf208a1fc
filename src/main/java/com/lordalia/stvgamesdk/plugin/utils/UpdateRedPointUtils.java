/*
 * Decides whether a red-dot indicator should show by comparing a stored preference value with a
 * per-key threshold map. It then switches an ImageView between visible and invisible through a
 * lazily created single instance.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public class UpdateRedPointUtils {
    Context mContext;
    private static UpdateRedPointUtils updateRedPointUtils;
    private UpdateRedPointUtils(Context context){
        this.mContext=context;
    }
    public static UpdateRedPointUtils getInstance(Context context){
        if (updateRedPointUtils==null){
            updateRedPointUtils = new UpdateRedPointUtils(context);
        }
        return updateRedPointUtils;
    }

    public void updateRedPoint(ImageView iv_fl_red_point, String key, Map<String,Integer> mapRed){
             if (isNeedShow(key,mapRed)){
                 // Only VISIBLE and INVISIBLE are switched; a view that is GONE stays as it is.
                 if (iv_fl_red_point.getVisibility() == View.INVISIBLE)
                     iv_fl_red_point.setVisibility(View.VISIBLE);
             }else{
                 if (iv_fl_red_point.getVisibility() == View.VISIBLE)
                     iv_fl_red_point.setVisibility(View.INVISIBLE);
             }
         }

    /**
     * Returns true only when mapRed has the key and the stored int (0 if absent) is below the
     * mapped value. For example, stored 2 with map 3 gives true, stored 3 gives false, and a
     * missing key gives false.
     */
    public Boolean isNeedShow(String key,Map<String,Integer> mapRed){
        int value = PreferenceUitl.getInstance(mContext).getInt(key, 0);
        if (mapRed.containsKey(key)){
            if (value < mapRed.get(key)) {
                return true;
            }else
                return false;
        }else {
            return false;
        }

    }
}
