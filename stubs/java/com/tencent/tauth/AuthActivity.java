// Stand-in for the QQ SDK's com.tencent.tauth.AuthActivity: present so that RecordStatusUtil.isExistQQSdk finds the
// QQ SDK; nothing starts it here.
package com.tencent.tauth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
