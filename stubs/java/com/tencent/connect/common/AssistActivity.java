// Stand-in for the QQ SDK's com.tencent.connect.common.AssistActivity: present so that RecordStatusUtil.isExistQQSdk
// finds the QQ SDK; nothing starts it here.
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
