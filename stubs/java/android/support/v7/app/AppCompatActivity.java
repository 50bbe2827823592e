/* Stand-in for the support library's AppCompatActivity (android.support.v7.app), which JiaoZi 7.0.5's JZUtils names:
 * no activity of this androidx app is one, so JZUtils takes its own fallback (scanForActivity) for the window. */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
