// Stand-in for the QQ open SDK's com.tencent.connect.common.AssistActivity, the screen the SDK opens
// between the app and QQ. QQ sign-in is not rebuilt here, so nothing opens it; the class is kept for
// the callers that look for it among the running activities.
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
