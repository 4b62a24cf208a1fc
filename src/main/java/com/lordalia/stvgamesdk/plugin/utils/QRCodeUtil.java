/*
 * Builds QR code images with ZXing. createQRImage encodes text into a black-and-white bitmap,
 * optionally draws a logo scaled into its centre with addLogo, and writes the result to a file as
 * PNG. The two generateQrCodeBitmap variants URL-decode their input, write an 800 by 800 code into
 * the app's files directory and read the file back as a Bitmap. They differ only in whether the
 * file name carries a timestamp or a caller-supplied id. Encoding, file-writing and out-of-memory
 * failures in createQRImage come back as false, which the callers turn into null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    /**
     * 生成二维码 并保存到指定目录
     *
     * @param content  二维码内容
     * @param width    二维码图片的宽
     * @param height   二维码图片的高
     * @param addLogo  二维码中添加logo图标
     * @param filePath 生成目标文件的本地路径
     * @return 是否生成成功
     */

    public static boolean createQRImage(String content, int width, int height, Bitmap addLogo, String filePath) {
        // A null or empty content returns false before any file is opened.
        if (content != null) {
            FileOutputStream fos = null;
            try {
                if ("".equals(content))
                    return false;
                // 配置参数
                Map<EncodeHintType, Object> map = new HashMap<>();
                map.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Level H is ZXing's highest error correction, which leaves room for a logo drawn
                // over the centre; MARGIN 0 removes the quiet zone so the modules fill the
                // requested size.
                map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                map.put(EncodeHintType.MARGIN, 0);
                // 生成二维码矩阵信息
                BitMatrix matrix = null;
                try {
                    matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, map);
                } catch (WriterException e) {
                    e.printStackTrace();
                    return false;
                }
                // Index y * width + x lays the matrix out row by row, matching setPixels with
                // stride width; set modules become opaque black and others opaque white, so 800 by
                // 800 needs 640,000 ints.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
                // RGB_565 stores no alpha, which is enough for a two-colour image.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                if (addLogo != null) {
                    bitmap = addLogo(bitmap, addLogo);
                }

                // The file is opened only after encoding succeeds, and the finally block closes it
                // whether compress succeeds or not.
                fos = new FileOutputStream(filePath);
                // compress returns false if writing fails, so the result reports whether the PNG
                // was written.
                return bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Out of memory shows a toast and falls through to return false.
                ToastUtil.show(Launcher.activity, "生成二维码异常");
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * 在Bitmap中中间增加一张图片
     *
     * @param source 原Bitmap
     * @param addimg 增加的图标
     * @return 返回图片
     */
    private static Bitmap addLogo(Bitmap source, Bitmap addimg) {
        // Zero-sized inputs are handled case by case: no usable source gives null, and no usable
        // logo returns the source unchanged.
        if (source == null) {
            return null;
        }
        if (addimg == null) {
            return source;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int imgWidth = addimg.getWidth();
        int imgHeight = addimg.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (imgWidth == 0 || imgHeight == 0) {
            return source;
        }

        // logo大小为二维码整体大小的1/5
        float scale = (float) srcWidth * 1.0F / 5 / (float) imgWidth;
        Bitmap bitmap = null;
        try {
            Bitmap composed = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.RGB_565);
            // 生成图片的大小是源图片大小
            Canvas canvas = new Canvas(composed);
            // 在画布 0，0坐标上开始绘制原始图片
            canvas.drawBitmap(source, 0, 0, null);
            // 在画布上绘制logo图片
            canvas.scale(scale, scale, srcWidth / 2, srcHeight / 2);
            // Because the canvas scales about the centre (400, 400), drawing at the unscaled
            // centred offset (800 - 200) / 2 = 300 lands the logo at 400 + 0.8 × (300 - 400) =
            // 320, spanning 320 to 480 and so centred.
            canvas.drawBitmap(addimg, (srcWidth - imgWidth) / 2, (srcHeight - imgHeight) / 2, null);
            // 保存
            canvas.save(Canvas.ALL_SAVE_FLAG);
            // 恢复画布状态
            canvas.restore();
            bitmap = composed;
        } catch (Throwable e) {
            e.getStackTrace();
        }

        // Any failure while composing falls back to the plain code.
        if (bitmap == null) {
            return source;
        }
        return bitmap;
    }


    /**
     * 根据url生成二维码bitmap
     *
     * @param context    上下文
     * @param qrCodeUrl  二维码内容url
     * @param logoBitmap 中间的logo图标
     * @return 二维码图片，失败返回null
     */
    public static Bitmap generateQrCodeBitmap(Context context, String qrCodeUrl, Bitmap logoBitmap) {
        // A null or empty URL returns null before any file is written.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LOG.Jack("qrCodeUrl为空！");
            return null;
        }

        //解码url
        String url = java.net.URLDecoder.decode(qrCodeUrl);

        LOG.e("Launcher", url);
        // 二维码的宽和高
        int width = 800;
        int height = 800;
        //二维码的路径
        String filePath = context.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        // The timestamp in the file name gives each call its own file.
        boolean result = QRCodeUtil.createQRImage(url, width, height, logoBitmap, filePath);

        //判断是否生成成功
        if (result) {
            LOG.Jack("filePath：" + filePath);
            // The image is read back from disk rather than kept from createQRImage, so the caller
            // gets exactly what was written.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 根据url生成二维码bitmap
     *
     * @param context    上下文
     * @param qrCodeUrl  二维码内容url
     * @param logoBitmap 中间的logo图标
     * @param qrCodeId   用于文件名的标识
     * @return 二维码图片，失败返回null
     */
    public static Bitmap generateQrCodeBitmap(Context context, String qrCodeUrl, Bitmap logoBitmap, String qrCodeId) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LOG.Jack("qrCodeUrl为空！");
            return null;
        }

        //解码url
        String url = java.net.URLDecoder.decode(qrCodeUrl);

        LOG.e("Launcher", url);
        // 二维码的宽和高
        int width = 800;
        int height = 800;
        //二维码的路径
        String filePath = context.getFilesDir() + File.separator + "qr_" + qrCodeId + ".jpg";
        boolean result = QRCodeUtil.createQRImage(url, width, height, logoBitmap, filePath);

        //判断是否生成成功
        if (result) {
            LOG.Jack("filePath：" + filePath);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        } else {
            return null;
        }
    }
}
