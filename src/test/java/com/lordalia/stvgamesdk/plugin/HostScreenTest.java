package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.server.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The host screen's "日志" and "游戏礼包" entries, tapped on MainActivity started as the program
 * starts, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HostScreenTest {
    private GameServerStub server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = GameServerStub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(500);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void logListsTheRequestsMadeToTheServer() throws Exception {
        menu("积分兑换");
        menu("日志");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof LogWindow);
        ListView list = (ListView) window.findViewById(R.id.lv_log);
        List<LogBean> kept = LogRuntime.getInstance().getLogs();
        assertFalse(kept.isEmpty());
        assertEquals(kept.size(), list.getCount());
        boolean ours = false;
        for (int i = 0; i < kept.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String url = ((TextView) row.findViewById(R.id.tv_url)).getText().toString();
            assertEquals(kept.get(i).getUrl(), url);
            ours |= url.startsWith(server.url() + "/");
        }
        assertTrue(ours);
    }

    @Test
    public void gameGiftOpensTheAccountSyncQrAndBackClosesIt() throws Exception {
        menu("游戏礼包");
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof CountSyncWindow);
        TextView app = (TextView) window.findViewById(R.id.tv_sync_app);
        assertTrue(app.getText().toString(), app.getText().toString().startsWith("1. 扫码下载"));
        assertNotNull(((ImageView) window.findViewById(R.id.iv_qr)).getDrawable());

        window.onBackPressed();
        assertFalse(window.isShowing());
    }

    private void menu(String text) throws Exception {
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (text.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        pass(1000);
    }

    private static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
