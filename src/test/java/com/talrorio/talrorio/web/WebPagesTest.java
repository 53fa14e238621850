/*
 * Robolectric tests for screens that show backend content in a WebView. Each test opens a screen,
 * clicks a link, and builds the started WebViewActivity or RichTextActivity from the intent the
 * shadow recorded. It then checks the URL the WebView loaded, or the HTML it received through
 * loadDataWithBaseURL. The fragment helper is package-visible, so MiscScreensTest reuses it.
 */
package com.talrorio.talrorio.web;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huanxiao.base.constant.Const;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.login.LoginActivity;
import com.talrorio.talrorio.acsc.main.FourFragment;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.view.YesDialog;
import com.talrorio.talrorio.module.account.ui.activity.RegisterActivity;
import com.talrorio.talrorio.module.account.ui.activity.RichTextActivity;
import com.talrorio.talrorio.module.account.ui.activity.SettingsActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;
import com.talrorio.talrorio.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dynamic posts, agreement/privacy pages, web pages with the token, rich text by key. */
@RunWith(AppTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        // Each test builds its own activity after the reset, so no screen survives from an earlier
        // test.
        Backend.resetApp();
    }

    /** Tab 动态 lists the backend's posts; a post opens as rich text. */
    @Test
    public void dynamicPostsOpenAsRichText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_four).performClick();
        RecyclerView rv = (RecyclerView) fragment(main, FourFragment.class).getView().findViewById(R.id.rv);
        // Waits until both of the backend's posts are in the adapter.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView has no child views until measured and laid out. This uses a width of
        // exactly 320 with an unspecified height, and a 2000-pixel-tall layout, which leaves room
        // for both rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 320, 2000);
        rv.getChildAt(0).performClick();
        RichTextActivity post = Robolectric.buildActivity(RichTextActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(html(post, R.id.web_view).contains("春季赏花路线上线"));
        assertTrue(html(post, R.id.web_view).contains("玉渊潭"));
    }

    /** The register screen's agreement is fetched by its key. */
    @Test
    public void registerAgreementIsFetchedByKey() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.pct_protocol).performClick();
        RichTextActivity page = Robolectric.buildActivity(RichTextActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // The null check comes first, because html() dereferences the last loadDataWithBaseURL
        // call and would fail before the page has loaded.
        Backend.waitFor(() -> shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null
                && html(page, R.id.web_view).contains("注册或登录即表示"));
    }

    /** The login screen's 用户协议 and 隐私政策 links. */
    @Test
    public void loginLinksOpenAgreementAndPrivacy() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreement).performClick();
        // Each click starts a new intent, and open() consumes the oldest one, so the two checks
        // see the two pages in click order.
        assertEquals("http://app.example/user.html?be-app=1", loadedUrl(open(login)));
        login.findViewById(R.id.agreement_2).performClick();
        assertEquals("http://app.example/agreement.html?be-app=1", loadedUrl(open(login)));
    }

    /** From 我的 → 设置 (logged in): pages carry the session token; 关于 shows YesDialog. */
    @Test
    public void settingsPagesCarryTheTokenAndAboutShowsYesDialog() {
        Session.logInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_five).performClick();
        main.findViewById(R.id.setting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.sl_service).performClick();
        // Checks that the login produced a token, so the URL check below really includes one.
        assertTrue(Const.TOKEN.length() > 0);
        assertEquals("http://app.travel-guide.example/v1/customer_service?be-app=1&token=" + Const.TOKEN,
                loadedUrl(open(settings)));

        settings.findViewById(R.id.sl_about).performClick();
        // Commits the dialog's show() transaction before looking it up by its "about" tag.
        settings.getSupportFragmentManager().executePendingTransactions();
        YesDialog about = (YesDialog) settings.getSupportFragmentManager().findFragmentByTag("about");
        TextView text = (TextView) about.getDialog().findViewById(R.id.content);
        assertTrue(text.getText().toString().startsWith(settings.getString(R.string.app_name)));
    }

    /**
     * Consumes the next started intent from the shadow, so each call builds the page from the
     * following launch.
     */
    private static WebViewActivity open(Activity from) {
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    private static String loadedUrl(WebViewActivity page) {
        // Null when the WebView has only received HTML data and no URL.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String html(Activity page, int id) {
        // Throws NullPointerException if the WebView never received HTML data.
        return shadowOf((WebView) page.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns the first shown fragment of the given type in FragmentManager order. It fails the
     * test with an AssertionError when there is none.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
