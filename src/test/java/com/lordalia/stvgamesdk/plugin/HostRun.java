package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordalia.host.CloudAppHost;
import com.lordalia.host.StreamPlayerHost;
import com.lordalia.stvgamesdk.server.GameServerStub;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;

/**
 * The program's start, not a test: runs the game server's stand-in, launches MainActivity in its host
 * (Robolectric) as Android would, then does the steps of -Dsteps one by one, as a user would
 * (README, "Start"), printing after each the top window's class, its visible texts and any new toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {
    private ActivityController<? extends Activity> controller;
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        GameServerStub.start();
        controller = launch();
        pass(500);
        report("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            if (top() == null) { System.out.println("no window is shown, not done: " + step); continue; }
            String word = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (word.trim()) {
                case "tap": tap(arg); break;
                case "type": type(arg); break;
                case "key": key(arg); break;
                case "wait": pass(Long.parseLong(arg.trim())); break;
                case "put": put(arg); break;
                case "shot": shot(arg); break;
                case "quit": controller.pause().stop().destroy(); break;
                case "msg": msg(arg); break;
                default: System.out.println("unknown step: " + step); continue;
            }
            pass(300);
            report(step);
        }
    }

    /** -Dhost=stream (with -Dsdk=hmy|bdy|aly, -DthirdAppId) or cloud starts that host's stand-in instead of MainActivity. */
    private static ActivityController<? extends Activity> launch() {
        String host = System.getProperty("host", "");
        if (host.equals("stream")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamPlayerHost.class)
                    .putExtra(StreamPlayerHost.EXTRA_CLOUD_SDK_TYPE, System.getProperty("sdk", "hmy"))
                    .putExtra(StreamPlayerHost.EXTRA_THIRD_APP_ID, System.getProperty("thirdAppId", "1"));
            return Robolectric.buildActivity(StreamPlayerHost.class, intent).setup();
        }
        return host.equals("cloud") ? Robolectric.buildActivity(CloudAppHost.class).setup() : Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A message from the other side: on the cloud host the stream side's answer; on the stream host the game's, through the player window's view (hmy). */
    private void msg(String text) {
        if (controller.get() instanceof CloudAppHost) { ((CloudAppHost) controller.get()).answer(text); return; }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            HmcpVideoView view = owner(roots.get(i)) instanceof Activity ? null : find(roots.get(i), HmcpVideoView.class);
            if (view != null) { view.receive(text.startsWith("{") ? text : "{\"event\":\"" + text + "\"}"); return; }
        }
        System.out.println("no player view of the cloud game is shown");
    }

    private void tap(String text) {
        View v = find(top(), text);
        if (v == null && item(top(), text)) return;
        if (v == null) { System.out.println("no view shows: " + text); return; }
        View child = v;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.isClickable()) { p.performClick(); return; }
            child = p;
        }
        child.performClick();
    }

    private void type(String arg) {
        String[] kv = arg.split("=", 2);
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(kv[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        View v = id == 0 ? null : top().findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(kv.length > 1 ? kv[1] : "");
        else System.out.println("no field with id: " + kv[0]);
    }

    private void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim().toUpperCase());
        View root = top();
        Object owner = owner(root);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, code);
            if (owner instanceof Activity) ((Activity) owner).dispatchKeyEvent(e);
            else root.dispatchKeyEvent(e);
        }
    }

    /** Puts a file into the app's files folder: put:RELATIVE/PATH=CONTENT, where <files> stands for that folder's path. */
    private void put(String arg) throws Exception {
        String[] kv = arg.split("=", 2);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File f = new File(files, kv[0].replace("<files>", files.getAbsolutePath()));
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write((kv.length > 1 ? kv[1] : "").getBytes("UTF-8")); }
    }

    private void shot(String name) throws Exception {
        View root = top();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) { bm.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    private void report(String step) {
        View root = top();
        if (root == null) {
            System.out.println("== " + step + " -> no window is shown (the activity has finished)");
            return;
        }
        Object owner = owner(root);
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("== " + step + " -> " + (owner != null ? owner.getClass().getName() : root.getClass().getName()));
        System.out.println("   texts: " + texts);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("   toast: " + toast);
        lastToast = toast;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list entry showing text that is scrolled out of sight: taps it through its list. */
    private static boolean item(View v, String text) {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    list.setSelection(i);
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (item(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The top window that is shown: dialogs and popups stand above the activity's own window. */
    private static View top() {
        List<View> roots = roots();
        View top = null;
        for (View root : roots) {
            if (root.getVisibility() != View.VISIBLE) continue;
            Object owner = owner(root);
            if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) continue;
            boolean base = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (top == null || !base) top = root;
        }
        return top;
    }

    /** The Activity or Dialog that owns a window's decor view, or null. */
    private static Object owner(View root) {
        try {
            Field f = root.getClass().getDeclaredField("mWindow");
            f.setAccessible(true);
            return ((android.view.Window) f.get(root)).getCallback();
        } catch (Exception e) {
            return null;
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v.getContentDescription() != null && text.equals(v.getContentDescription().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> clazz) {
        if (clazz.isInstance(v)) return clazz.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T r = find(((ViewGroup) v).getChildAt(i), clazz);
            if (r != null) return r;
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
