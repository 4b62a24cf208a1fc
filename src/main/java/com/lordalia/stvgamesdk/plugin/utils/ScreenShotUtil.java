/*
 * Captures a dialog's whole window as a PNG on external storage and shows the saved path in a
 * toast.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {
    private static final String TAG = "ScreenShotUtil";

    public static void doAction(Dialog dialog) {
        View view = dialog.getWindow().getDecorView();

        //打开图像缓存
        view.setDrawingCacheEnabled(true);
        //必须调用buildDrawingCache方法，否则getDrawingCache()返回null
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // Copying the cache into a new Bitmap keeps the saved image separate from the view's
        // drawing cache. A null cache means nothing is written and no toast is shown.
        Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        if (bitmap != null) {
            try {
                String sdcardpath = Environment.getExternalStorageDirectory().getPath();
                String filepath = sdcardpath + File.separator + "ysdk";
                File fileDir = new File(filepath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The file name is fixed, so each capture overwrites the previous one in the ysdk
                // folder.
                String path = filepath + File.separator + "xyscreenshot.png";
                File file = new File(path);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                LOG.i(TAG, "截图完成");
                Toast.makeText(dialog.getContext(), "截图保存路径：" + path, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                LOG.i(TAG, "截图异常:" + e.getMessage());
            }
        }
    }
}
