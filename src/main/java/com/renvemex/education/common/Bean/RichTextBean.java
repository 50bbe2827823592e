/*
 * Wraps rich-text HTML and strips fixed empty-paragraph fragments before display. getRichTextStr
 * removes every occurrence of each fragment, while isNotContainsIgnoreList only checks whether the
 * whole content equals one fragment.
 */
package com.renvemex.education.common.Bean;

import android.text.TextUtils;

import com.renvemex.basic.core.rxhttp.request.base.BaseBean;
import com.renvemex.basic.utils.ArrayAndListUtils;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

// 富文本内容对象
@Data
@EqualsAndHashCode(callSuper = true)
public class RichTextBean extends BaseBean {
    private String id;
    private String content;
    /**
     * Longer fragments come first because each begins with the single-break paragraph; removing
     * that one first would stop the longer ones from matching.
     */
    private String[] ignoreList = {"<p class=\"edu_p\"><br></p><p class=\"edu_p\"> </p><p class=\"edu_p\"> </p>", "<p class=\"edu_p\"><br></p><p class=\"edu_p\"><br></p>", "<p class=\"edu_p\"><br></p>"};

    public String getRichTextStr() {
        // Null or empty content yields "" rather than null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String resultStr = content;
        for (String ignoreText : ignoreList) {
            resultStr = resultStr.replace(ignoreText, "");
        }
        return resultStr;
    }

    public boolean isNotContainsIgnoreList() {
        List<String> ignoreStrList = ArrayAndListUtils.arrayToList(ignoreList);
        // This is an exact whole-string match, so content that merely contains a fragment still
        // returns true.
        return !ignoreStrList.contains(content);
    }
}
