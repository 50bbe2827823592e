package com.renvemex.education.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvemex.education.AppTestBase;
import com.renvemex.education.R;
import com.renvemex.education.base.BaseFragment;
import com.renvemex.education.module.Article.view.ArticleDetailActivity;
import com.renvemex.education.module.Community.view.NoteDetailActivity;
import com.renvemex.education.module.Community.view.SearchNoteFragment;
import com.renvemex.education.module.EduItem.view.EduItemDetailActivity;
import com.renvemex.education.module.Main.MainActivity;
import com.renvemex.education.module.Mine.view.HomepageActivity;
import com.renvemex.education.module.Search.view.SearchActivity;
import com.renvemex.education.module.Search.view.SearchAllFragment;
import com.renvemex.education.module.Search.view.SearchResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The search screen: history, tabs, the 全部 previews and the result pages against the stand-in. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFromHomeSavesHistoryAndShowsTabs() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        main.findViewById(R.id.customSearchView).performClick();
        Intent started = shadowOf(app()).peekNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = (SearchActivity) followStarted();

        search(search, "英语");
        List<String> tabs = visibleTexts(search.findViewById(R.id.slidingTabLayout));
        assertEquals(List.of("全部", "文章", "社区", "内容", "用户"), tabs);
        List<String> all = visibleTexts(fragment(search, SearchAllFragment.class, 0).getView());
        assertTrue(all.contains("小小英语家"));

        // A second start shows the word under 搜索记录.
        SearchActivity again = start();
        assertEquals(List.of("取消", "搜索记录", "英语"), visibleTexts(again.getWindow().getDecorView()));
    }
    
    private static SearchActivity start() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(500);
        return a;
    }

    /** Types the word in the search box, sends the keyboard's search and waits for the 全部 page. */
    private static void search(SearchActivity a, String word) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForPages(a);
    }

    private static void waitForPages(SearchActivity a) {
        assertTrue(idleUntil(() -> a.findViewById(R.id.ll_bottom).isShown() && a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment).allMatch(f -> f.getView() != null && ((com.kennyc.view.MultiStateView) f.getView().findViewById(R.id.msv)).getViewState()
                        != com.kennyc.view.MultiStateView.ViewState.LOADING)));
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(SearchActivity a, Class<F> cls, int page) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        return (F) ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page);
    }
}
