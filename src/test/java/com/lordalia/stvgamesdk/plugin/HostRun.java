package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Base64;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.lordalia.host.CloudAppHost;
import com.lordalia.host.StreamPlayerHost;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.AliPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.server.GameServerStub;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.mci.play.PlaySdkManager;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;
import static com.lordalia.stvgamesdk.plugin.HostTime.pass;

/**
 * The program's start, not a test: runs the game server's stand-in, launches MainActivity in its host
 * (Robolectric) as Android would, then does the steps of -Dsteps one by one, as a user would
 * (README, "Start"), printing after each the top window's class, its visible texts, the new toasts and
 * the calls the plug-in made to the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {
    private GameServerStub server;
    private ActivityController<? extends Activity> controller;
    private int toastsSeen;
    private final List<String> hostCalls = new ArrayList<>();

    @Test
    public void run() throws Exception {
        server = GameServerStub.start();
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        // a TV screen is 960x540 dp (1920x1080 at xhdpi) unless the qualifiers give a width
        if (qualifiers.contains("television") && !qualifiers.matches("(.*-)?w\\d+dp(-.*)?")) RuntimeEnvironment.setQualifiers("+w960dp-h540dp");
        android.content.res.Configuration c = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        System.out.println("screen: " + c.screenWidthDp + "x" + c.screenHeightDp + " dp, " + c.densityDpi + " dpi"
                + ((c.uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK) == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION ? ", television" : ""));
        launch();
        report("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            if (top() == null && !step.trim().equals("restart")) { System.out.println("no window is shown, not done: " + step); continue; }
            String word = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (word.trim()) {
                case "tap": tap(arg); break;
                case "type": type(arg); break;
                case "key": key(arg); break;
                case "wait": await(Long.parseLong(arg.trim())); break;
                case "put": put(arg); break;
                case "shot": shot(arg); break;
                case "quit": controller.pause().stop().destroy(); break;
                case "restart": if (!controller.get().isDestroyed()) controller.pause().stop().destroy(); launch(); break;
                case "scan": server.scanQr(); break;
                case "qq": Tencent.setNextLoginResponse(new JSONObject().put("access_token", "user1")); break;
                case "event": event(arg); break;
                case "video": videoEnd(); break;
                case "msg": msg(arg); break;
                case "views": tree(top(), ""); break;
                default: System.out.println("unknown step: " + step); continue;
            }
            pass(300);
            report(step);
        }
    }

    /**
     * Launches MainActivity as Android would, in the host that hands the plug-in its observable and SDKInterface:
     * the host posts its events on the observable and is told, through SDKInterface, what the plug-in did.
     * -Dhost=stream (with -Dsdk=hmy|bdy|aly, -DthirdAppId) or cloud starts that host's stand-in instead.
     */
    private void launch() throws Exception {
        String host = System.getProperty("host", "");
        if (host.equals("stream")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamPlayerHost.class)
                    .putExtra(StreamPlayerHost.EXTRA_CLOUD_SDK_TYPE, System.getProperty("sdk", "hmy"))
                    .putExtra(StreamPlayerHost.EXTRA_THIRD_APP_ID, System.getProperty("thirdAppId", "1"));
            controller = Robolectric.buildActivity(StreamPlayerHost.class, intent).setup();
            pass(500);
            return;
        }
        if (host.equals("cloud")) {
            controller = Robolectric.buildActivity(CloudAppHost.class).setup();
            pass(500);
            return;
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        controller = main;
        MainActivity activity = main.get();
        activity.sdkInterface = new HostCalls(activity.sdkInterface, hostCalls);
        Field f = MainActivity.class.getDeclaredField("observable");
        f.setAccessible(true);
        f.set(activity, new HostObservable());
        main.setup();
        pass(500);
    }

    /**
     * A message from the other side: on the cloud host the stream side's answer; on the stream host the game's, through
     * the player that runs, as the cloud side sends it: the hmy player's view, the Ali SDK (Base64), the BaiDu device's player ("message").
     */
    private void msg(String text) {
        if (controller.get() instanceof CloudAppHost) { ((CloudAppHost) controller.get()).answer(text); return; }
        String json = text.startsWith("{") ? text : "{\"event\":\"" + text + "\"}";
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            Object owner = owner(roots.get(i));
            if (owner instanceof AliPlayerWindow) { ACGGamePaaSService.receive(Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)); return; }
            Object device = owner instanceof BaiDuPlayerWindow ? field(owner, "deviceControl") : null;
            if (device != null) { ((PlaySdkManager) field(device, "mPlaySdkManager")).receive(Collections.singletonMap("message", json)); return; }
            HmcpVideoView view = owner instanceof Activity ? null : find(roots.get(i), HmcpVideoView.class);
            if (view != null) { view.receive(json); return; }
        }
        System.out.println("no player view of the cloud game is shown");
    }

    /** Taps the view that shows TEXT, or #IDNAME[N]: the N-th shown view with that id (N from 1, default 1). */
    private void tap(String text) {
        View v = text.startsWith("#") ? byId(top(), text.substring(1)) : find(top(), text);
        if (v == null && item(top(), text)) return;
        if (v == null) { System.out.println("no view shows: " + text); return; }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolls to it, as a user would
        String why = unreachable(top(), v);
        if (why != null) { System.out.println("not on screen (" + why + "), not tapped: " + text); return; }
        View child = v;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) { p.performClick(); return; }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            child = p;
        }
        child.performClick();
    }

    /** type:IDNAME[N]=TEXT into the N-th shown field with that id; <code:PHONE_OR_EMAIL> in TEXT is the code the server sent there. */
    private void type(String arg) {
        String[] kv = arg.split("=", 2);
        View v = byId(top(), kv[0]);
        String text = kv.length > 1 ? kv[1] : "";
        Matcher m = Pattern.compile("<code:([^>]*)>").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String code = server.codeSentTo(m.group(1));
            if (code == null) System.out.println("no code was sent to " + m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(code == null ? "" : code));
        }
        m.appendTail(sb);
        if (v instanceof TextView) ((TextView) v).setText(sb.toString());
        else System.out.println("no shown field with id: " + kv[0]);
    }

    /** Lets ms pass on the host's clock and on the real one too (ToastUtil, for one, times repeats by the real clock). */
    private static void await(long ms) throws InterruptedException {
        long until = System.currentTimeMillis() + ms;
        pass(ms);
        long left = until - System.currentTimeMillis();
        if (left > 0) Thread.sleep(left);
    }

    /** The host posts an event on the observable it handed to the plug-in (MainActivity's, the cloud app's). */
    private void event(String json) throws Exception {
        Object observable = field(controller.get(), "observable");
        if (observable instanceof HostObservable) ((HostObservable) observable).post(json);
        else if (observable instanceof CloudAppHost.HostObservable) {
            JSONObject event = new JSONObject(json);
            ((CloudAppHost.HostObservable) observable).post(event.getString("eventName"), event.opt("data"));
        }
        else System.out.println("this host posts no events to the plug-in: " + json);
    }

    /** Ends the shown video as the player does at its end: its completion listener. */
    private void videoEnd() {
        List<View> videos = new ArrayList<>();
        views(top(), videos, v -> v instanceof VideoView);
        if (videos.isEmpty()) { System.out.println("no video is shown"); return; }
        MediaPlayer.OnCompletionListener l = ((ShadowVideoView) Shadow.extract(videos.get(0))).getOnCompletionListener();
        if (l != null) l.onCompletion(null);
    }

    /** Presses a key as a remote sends it: through the window's ViewRootImpl, so D-pad moves the focus and leaves touch mode. */
    private void key(String name) throws Exception {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim().toUpperCase());
        if (code == KeyEvent.KEYCODE_UNKNOWN) { System.out.println("no key is named: " + name); return; }
        View root = top();
        ViewRootImpl viewRoot = root.getViewRootImpl();
        if (!root.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(viewRoot)).callWindowFocusChanged(true);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            viewRoot.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), action, code, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD));
            pass(50);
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
            for (String call : hostCalls) System.out.println("   host told: " + call);
            hostCalls.clear();
            return;
        }
        Object owner = owner(root);
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        List<String> unseen = new ArrayList<>();
        for (View v : textViews(root)) if (v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(new Rect())) unseen.add(((TextView) v).getText().toString());
        System.out.println("== " + step + " -> " + (owner != null ? owner.getClass().getName() : root.getClass().getName()));
        System.out.println("   texts: " + texts);
        if (!unseen.isEmpty()) System.out.println("   not in view (width or height 0, outside the window or scrolled away): " + unseen);
        for (String fault : faults(root)) System.out.println("   layout fault: " + fault);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            List<String> said = new ArrayList<>();
            Object text = field(Shadow.extract(t), "text");
            if (text != null) said.add(text.toString());
            if (t.getView() != null) views(t.getView(), new ArrayList<>(), v -> {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE) said.add(((TextView) v).getText().toString());
                return false;
            });
            System.out.println("   toast: " + String.join(" ", said).replace("\n", " "));
        }
        for (String call : hostCalls) System.out.println("   host told: " + call);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            System.out.println("   started: " + i.getAction() + " " + i.getData() + " " + i.getType());
        hostCalls.clear();
        View focus = root.findFocus();
        if (focus != null && !root.isInTouchMode()) {
            View item = focus instanceof AdapterView ? ((AdapterView<?>) focus).getSelectedView() : null;
            System.out.println("   focus: " + (item != null ? describe(item) + " (item " + (((AdapterView<?>) focus).getSelectedItemPosition() + 1) + " of " + describe(focus) + ")"
                    : describe(focus)) + (focus.isShown() ? "" : " (not shown)"));
        }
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

    /** Prints each shown view under v with its id, place and size in the window (views:). */
    private static void tree(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        System.out.println(indent + v.getClass().getSimpleName() + (v.getId() == View.NO_ID ? "" : " #" + name(v))
                + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : ""));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /**
     * The controls and texts of a window that a user can't read or reach: a text, a field, a picture or a clickable
     * view that is 0 px, cut by the window's edge or its parent, or (clickable) under another view that takes the
     * touch, a text whose lines don't fit its height, and a text on a plain background of nearly its colour. A view in a scrolling view or list counts as reached.
     */
    static List<String> faults(View root) {
        List<View> controls = new ArrayList<>();
        views(root, controls, v -> v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null || v.isClickable());
        List<String> out = new ArrayList<>();
        Rect r = new Rect();
        for (View v : controls) {
            if (!v.isShown()) continue;
            String why = null;
            if (v.getWidth() == 0 || v.getHeight() == 0) why = v.getWidth() + "x" + v.getHeight() + " px";
            else if (!scrolled(v) && (!v.getGlobalVisibleRect(r) || r.width() < v.getWidth() || r.height() < v.getHeight()))
                why = "cut to " + (r.isEmpty() ? "nothing" : r.width() + "x" + r.height()) + " of " + v.getWidth() + "x" + v.getHeight();
            else if (v.isClickable() && !scrolled(v)) why = unreachable(root, v);
            else if (v instanceof TextView && ((TextView) v).getLayout() != null && !(v instanceof android.widget.EditText)
                    && ((TextView) v).getLayout().getHeight() > v.getHeight() - v.getPaddingTop() - v.getPaddingBottom() + 2 && ((TextView) v).getMaxLines() > 1)
                why = "its lines take " + ((TextView) v).getLayout().getHeight() + " px of " + v.getHeight();
            int ground = v instanceof TextView && ((TextView) v).getText().length() > 0 ? ground(v) : 0;
            if (why == null && ground != 0 && contrast(((TextView) v).getCurrentTextColor(), ground) < 2)
                why = String.format("its text #%06X lies on #%06X", ((TextView) v).getCurrentTextColor() & 0xFFFFFF, ground & 0xFFFFFF);
            if (why != null) out.add(v.getClass().getSimpleName() + " " + (v.getId() == View.NO_ID ? "" : "#" + name(v) + " ") + "'" + describe(v) + "': " + why);
        }
        return out;
    }

    /** The colour drawn behind v: its own or the nearest parent's plain background, or 0 where a picture or nothing lies behind it. */
    private static int ground(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            android.graphics.drawable.Drawable d = p.getBackground();
            if (d instanceof android.graphics.drawable.DrawableContainer) d = d.getCurrent();
            if (d == null) continue;
            int c = d instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) d).getColor()
                    : d instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) d).getColor() != null
                    ? ((android.graphics.drawable.GradientDrawable) d).getColor().getColorForState(p.getDrawableState(), 0) : -1;
            if (c == -1) return 0;
            if (android.graphics.Color.alpha(c) >= 0x80) return c;
        }
        return 0;
    }

    private static double contrast(int a, int b) {
        double la = android.graphics.Color.luminance(a), lb = android.graphics.Color.luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static String name(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return String.valueOf(v.getId()); }
    }

    /** Whether v lies in a view a user scrolls (a scroll view, a list, a pager), which brings it into sight. */
    private static boolean scrolled(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof AdapterView
                    || p.getClass().getName().contains("RecyclerView") || p.getClass().getName().contains("ViewPager")) return true;
        return false;
    }

    /** Why a user can't tap v, or null: zero size, outside the window, or under another view that takes the touch. */
    private static String unreachable(View root, View v) {
        Rect r = new Rect();
        if (v.getWidth() == 0 || v.getHeight() == 0) return "width " + v.getWidth() + ", height " + v.getHeight();
        if (!v.getGlobalVisibleRect(r)) return "outside the window";
        View taker = taker(root, r.centerX(), r.centerY());
        if (taker == null || within(v, taker) || within(taker, v)) return null;
        return "under " + describe(taker);
    }

    /** The view a touch at x, y reaches: the last drawn one there that is clickable (a list takes it for its items). */
    private static View taker(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View t = taker(((ViewGroup) v).getChildAt(i), x, y);
                if (t != null) return t;
            }
        }
        return v.isClickable() || v.isLongClickable() || v instanceof AdapterView ? v : null;
    }

    private static boolean within(View outer, View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == outer) return true;
        return false;
    }

    /** The N-th shown view with the id of IDNAME[N] (N from 1, default 1), or null. */
    private static View byId(View root, String name) {
        Matcher m = Pattern.compile("(\\w+)(?:\\[(\\d+)])?").matcher(name.trim());
        if (!m.matches()) return null;
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(m.group(1), "id", RuntimeEnvironment.getApplication().getPackageName());
        int n = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
        List<View> found = new ArrayList<>();
        views(root, found, v -> id != 0 && v.getId() == id);
        return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
    }

    /** Collects the shown views under v (v too) that pass the check, in the order they are laid out. */
    private static void views(View v, List<View> out, Predicate<View> check) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (check.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out, check);
        }
    }

    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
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
            Activity activity = owner(root) instanceof Activity ? (Activity) owner(root) : activity(root.getContext());
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) continue;
            boolean base = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (top == null || !base) top = root;
        }
        return top;
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The Activity or Dialog that owns a window's decor view, or null. */
    private static Object owner(View root) {
        try {
            Field f = root.getClass().getDeclaredField("mWindow");
            f.setAccessible(true);
            Object callback = ((android.view.Window) f.get(root)).getCallback();
            return callback instanceof WrapWindowCallback ? field(callback, "callback") : callback;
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

    /** A view as a user meets it: its text, else its content description, else its id name. */
    private static String describe(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        if (v.getContentDescription() != null) return v.getContentDescription().toString();
        if (v instanceof AdapterView && v.getId() != View.NO_ID) return "#" + v.getResources().getResourceEntryName(v.getId());
        List<String> inner = new ArrayList<>();
        texts(v, inner);
        if (!inner.isEmpty()) return String.join(" ", inner);
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : "#" + v.getResources().getResourceEntryName(v.getId());
    }

    private static List<View> textViews(View root) {
        List<View> out = new ArrayList<>();
        views(root, out, v -> v instanceof TextView && ((TextView) v).getText().length() > 0);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The host's observable: the host posts its events on it as JSON {eventName, data}. */
    static class HostObservable extends Observable {
        void post(String json) {
            setChanged();
            notifyObservers(json);
        }
    }

    /** MainActivity's SDKInterface as the host gives it, noting each call the plug-in makes to the host. */
    public static class HostCalls implements SDKInterface {
        private final SDKInterface host;
        private final List<String> calls;

        HostCalls(SDKInterface host, List<String> calls) {
            this.host = host;
            this.calls = calls;
        }

        private void note(String call, Object... args) {
            calls.add(call + Arrays.toString(args));
        }

        /** The host's own getEventObservable, found as ObservableUtils finds it. */
        public Observable getEventObservable() throws Exception {
            Method m = host.getClass().getMethod("getEventObservable");
            m.setAccessible(true);
            return (Observable) m.invoke(host);
        }

        @Override
        public void loginCompleted(int loginState, String stvAccount, String stvToken, int msgType, int fastLogin) {
            note("loginCompleted", loginState, stvAccount, stvToken, msgType, fastLogin);
            host.loginCompleted(loginState, stvAccount, stvToken, msgType, fastLogin);
        }

        @Override
        public void payCallBack(int point, int resultCode, String cardMsg) {
            note("payCallBack", point, resultCode, cardMsg);
            host.payCallBack(point, resultCode, cardMsg);
        }

        @Override
        public void onExit() {
            note("onExit");
            host.onExit();
        }

        @Override
        public void onEventValue(String eventId, String label, Map<String, String> map, int value) {
            note("onEventValue", eventId, label, map, value);
            host.onEventValue(eventId, label, map, value);
        }

        @Override
        public void thirdLoginComplete(boolean success) {
            note("thirdLoginComplete", success);
            host.thirdLoginComplete(success);
        }

        @Override
        public void onPluginMessage(String msg) {
            note("onPluginMessage", msg);
            host.onPluginMessage(msg);
        }

        @Override
        public void thirdLogin(int fastLogin, String stvAccount, int runType, int resultType, int payChannelId, String unionId, String session) {
            // the session is a token: written as *** as the host's own log does
            note("thirdLogin", fastLogin, stvAccount, runType, resultType, payChannelId, unionId, "***");
            host.thirdLogin(fastLogin, stvAccount, runType, resultType, payChannelId, unionId, session);
        }

        @Override
        public void logoutSuccess() {
            note("logoutSuccess");
            host.logoutSuccess();
        }

        @Override
        public void logoutFailed() {
            note("logoutFailed");
            host.logoutFailed();
        }
    }
}
