/*
 * Adapts the cloud-game SDK's logging protocol to the plugin's LOG utility. Each callback drops
 * the module argument and forwards its tag and message to a LOG method, so the SDK's output goes
 * to the plugin's own log.
 */
package com.lordalia.stvgamesdk.plugin.cloud.ali;

import com.alibaba.cloudgame.service.protocol.CGLogProtocol;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class AliLogUtil implements CGLogProtocol {

    @Override
    public void v(String module, String tag, String message) {
        LOG.v(tag, message);
    }

    @Override
    public void d(String module, String tag, String message) {
        LOG.v(tag, message);
    }

    @Override
    public void i(String module, String tag, String message) {
        LOG.i(tag, message);
    }

    @Override
    public void w(String module, String tag, String message) {
        LOG.w(tag, message);
    }

    /**
     * Only the throwable's localized message is logged here, not its stack trace.
     */
    @Override
    public void w(String module, String tag, Throwable tr) {
        LOG.w(tag, tr.getLocalizedMessage());
    }

    @Override
    public void e(String module, String tag, String message) {
        LOG.e(tag, message);
    }

    @Override
    public void e(String module, String tag, String message, Throwable tr) {
        LOG.e(tag, message);
    }

    /**
     * Returns a constant true for the global log switch, with no setting behind it.
     */
    @Override
    public boolean isGloabalSwitchOpenLog() {
        return true;
    }
}
