/* Stand-in for the support library's ContextThemeWrapper (android.support.v7.view), which JiaoZi 7.0.5's JZUtils
 * names when it looks for an AppCompatActivity; nothing in this androidx app is one. */
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
