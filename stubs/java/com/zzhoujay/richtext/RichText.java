/* Stand-in for RichText 3.x (com.zzhoujay.richtext.RichText): renders HTML into a TextView with Html.fromHtml,
 * links clickable. */
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String mSource;

    private RichText(String source) {
        mSource = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(mSource == null ? "" : mSource, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
