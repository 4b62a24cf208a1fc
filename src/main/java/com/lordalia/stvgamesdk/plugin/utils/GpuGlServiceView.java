/*
 * A GLSurfaceView whose renderer, once its surface is created, queries the driver for four strings
 * and saves the version string through PreferenceUitl under a fixed key. The static getters report
 * either that saved value or the version the device declares through ActivityManager.
 * getMinOpenGLVersion therefore only has a real value after a view of this type has reached
 * onSurfaceCreated.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GpuGlServiceView extends GLSurfaceView {

    private static final String GPU_VERSION = "gpu_version";

    public GpuGlServiceView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final RendererUtil mRendererUtil = new RendererUtil();
        // Client version 1 requests an OpenGL ES 1.x context, which the GL10 string queries need.
        // The config asks for 8 bits per RGBA channel with no depth or stencil buffer.
        setEGLContextClientVersion(1);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // setRenderer starts the GL thread and must come after the two setup calls above, which
        // GLSurfaceView only allows before it.
        setRenderer(mRendererUtil);
        // The renderer reads the version on the GL thread and posts the save to the UI thread.
    }

    public class RendererUtil implements GLSurfaceView.Renderer {
        public String glRenderer;// 获得渲染器
        public String glVendor;// 获得厂商
        public String glVersion;// 获得OpenGL版本
        public String glExtensions;// EXTENSIONS

        public void onDrawFrame(GL10 gl) {

        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // All four strings stay in these fields, but only the version string is saved.
            this.glRenderer = gl.glGetString(7937);
            this.glVendor = gl.glGetString(7936);
            this.glVersion = gl.glGetString(7938);
            this.glExtensions = gl.glGetString(7939);
            // The value is copied into a final local because the Runnable runs later on the UI
            // thread.
            final String version = this.glVersion;
            GpuGlServiceView.this.post(new Runnable() {
                @Override
                public void run() {
                    PreferenceUitl.getInstance(getContext()).saveString(GPU_VERSION, version);
                }
            });
        }
    }


    public static String getMinOpenGLVersion(Context context) {
        // Returns "-1" until a renderer has saved a version.
        String version = PreferenceUitl.getInstance(context).getString(GPU_VERSION, "-1");
        return version;
    }

    public static String getMaxOpenGlVersion(Context context) {
        String version = "-1";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its
            // lower 16 bits. For example, 0x20000 gives hex "20000", and replacing the first "000"
            // with a dot yields "OpenGL ES 2.0"; 0x30002 gives "30002" and so "OpenGL ES 3.2".
            version = "OpenGL ES " + Integer.toHexString(am.getDeviceConfigurationInfo().reqGlEsVersion).replace("000", ".");
        }
        return version;
    }
}
