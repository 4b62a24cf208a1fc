/*
 * Checks under Robolectric that the two PreferenceUitl classes, one per package, write and read
 * one store in both directions. It also checks that the phone, email, account and password rules
 * accept and reject the inputs the login and pay screens depend on.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The store both packages share, and the input rules the login and pay screens check with. */
@RunWith(RobolectricTestRunner.class)
public class BeansUtilsTest {

    @Test
    public void pluginAndPaylibReadOneStore() {
        Context context = RuntimeEnvironment.getApplication();
        // InstallDialog (paylib) saves "refuse_install", ApkUpgradeManager (plugin) reads it
        com.lordalia.paylib.utils.PreferenceUitl.getInstance(context).saveBoolean("refuse_install", true);
        // The fallback here is false, so a true result can only come from the other package's
        // write.
        assertTrue(PreferenceUitl.getInstance(context).getBoolean("refuse_install", false));
        // InitInfo (plugin) saves the cloud user name, InstallDialog (paylib) reads it
        PreferenceUitl.getInstance(context).saveString("xyCloudUserName", "xy123");
        assertEquals("xy123", com.lordalia.paylib.utils.PreferenceUitl.getInstance(context).getString("xyCloudUserName", ""));
    }

    @Test
    public void phoneNumbersAreElevenDigitsFromOne() {
        // formatPhoneNum strips the +86 prefix, the spaces and the dashes, which leaves eleven
        // digits.
        String typed = PhoneFormatCheckUtils.formatPhoneNum("+86 138-1234-5678");
        assertEquals("13812345678", typed);
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal(typed));
        assertTrue(RegexValidateUtil.checkCellphone(typed));
        // Eleven digits still fail when the first digit is not 1.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("23812345678"));
        // Ten digits fail even with a leading 1.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567"));
    }

    @Test
    public void emailAccountAndPasswordRules() {
        assertTrue(RegexValidateUtil.checkEmail("ab.c@qq.com"));
        assertFalse(RegexValidateUtil.checkEmail("abc@qq"));
        assertFalse(RegexValidateUtil.checkEmail(null));
        // Six letters and digits pass, five fail, and an underscore fails.
        assertTrue(Util.isAccountLegal("abc123"));
        assertFalse(Util.isAccountLegal("abc12"));
        assertFalse(Util.isAccountLegal("abc_123"));
        // Sixteen characters pass and seventeen fail.
        assertTrue(Util.isPWDLegal("1234567890abcdef"));
        assertFalse(Util.isPWDLegal("1234567890abcdefg"));
        // md5 returns the digest as lowercase hex.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Util.md5("123456"));
    }
}
