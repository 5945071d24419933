/*
 * End-to-end Robolectric tests of the app against a stub server. Each test starts from a launched
 * MainActivity with its article list loaded and stops the server afterwards. Helpers drive the UI
 * as a user would: tap opens the channel menu and clicks a row, next builds the activity that
 * another one started after checking its class, login fills and submits the login form, and back
 * passes an article's result to the main activity. Assertions rely on the stub's fixed data, such
 * as titles and item counts.
 */
package com.qualeto.android;

import static com.qualeto.android.AppLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.fragment.CommentListFragment;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.service.OfflineDownloadService;
import com.qualeto.android.view.XListView;
import com.qualeto.stub.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = startServer();
        main = launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private boolean toasted(int resId) {
        // True if a toast with exactly this resource's text was shown since the last reset.
        return ShadowToast.showedToast(main.getString(resId));
    }

    /**
     * getNextStartedActivity consumes the intent, so each started activity can be fetched only
     * once. The assert fails if a different activity was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void tap(int position) {
        // Opens the sliding menu if it is closed, then idles the looper so the list lays out its
        // rows before the click. In these tests row 0 leads to login while logged out and to the
        // liked list once logged in.
        if (!main.getSlidingMenu().isMenuShowing()) {
            main.onMenuSelected(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.channel_list)).getChildAt(position).performClick();
    }

    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Offsets by the header count so position 0 is the first article row, not the refresh bar.
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    private static void tap(XListView list, boolean footer) {
        // Clicks a view built by the adapter itself. getAdapter is the header wrapper, so its
        // count includes both bars: the last position is the footer and position 0 is the header.
        list.getAdapter().getView(footer ? list.getAdapter().getCount() - 1 : 0, null, list).performClick();
    }

    private void waitForFirst(String title, int count) throws Exception {
        // Waits until both the count and the first title match, so an older list with the same
        // count does not pass.
        waitFor(() -> articles(main).getCount() == count
                && title.equals(articles(main).getItem(0).getArticle().getTitle()));
    }

    private void login(String name, String password) throws Exception {
        // While logged out, row 0 opens LoginActivity, which next then checks.
        tap(0);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Reset so the wait below sees only toasts from this attempt.
        ShadowToast.reset();
        login.login(null);
        // Ends when the login activity finishes or a toast appears, which covers both success and
        // a rejected attempt.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private void back(Activity article) {
        article.onBackPressed();
        // Robolectric does not deliver activity results on its own, so the article's result code
        // and data are handed to main here.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
    }

    private CommentListFragment comments(int position) {
        // Opens the article at this row and returns the comment fragment inside its activity.
        row(main.findViewById(R.id.reader_list), position).performClick();
        return (CommentListFragment) next(main, ArticleActivity.class).getSupportFragmentManager()
                .findFragmentById(R.id.comment_frame);
    }

    @Test
    public void startListsTheSitesChannelsAndNewestArticles() throws Exception {
        assertEquals("首页", title(main));
        assertEquals("动态", menu(main).getItem(4).getName());
        waitForFirst("生活小贴士", 10);
        // A separate MainActivity must survive recreation. The following lines discard at most one
        // intent that main started and assert that nothing else was started.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void channelMenuAndSort() throws Exception {
        main.onSortSelected(null);
        // The popup's sort options are found by tag, which matches the Order constant name HOT.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("HOT").performClick();
        waitForFirst("新闻5", 10);
        tap(2);
        waitForFirst("新闻11", 10);
        assertEquals("科技", title(main));
        // On this channel the sort control is INVISIBLE.
        assertEquals(View.INVISIBLE, reader(main).getSortBy().getVisibility());
        tap(0);
        // Tapping row 0 while logged out opens login and leaves the reader title unchanged.
        next(main, LoginActivity.class);
        assertEquals("科技", title(main));
    }

    @Test
    public void loginListsMyLikesAndARefusedTokenLogsOut() throws Exception {
        // Empty credentials and a wrong password each end in their own toast; the third attempt
        // uses credentials the stub accepts.
        login("", "");
        assertTrue(toasted(R.string.login_empty));
        login("alice", "wrong");
        assertTrue(toasted(R.string.login_failed));
        login("alice", "secret");
        // Once logged in, row 0 opens the liked list, which is expected to hold two articles.
        tap(0);
        waitForFirst("晚报头条", 2);
        UserService users = RoboGuice.getInjector(main).getInstance(UserService.class);
        // Stores a user token the stub never issued, so the next request gets 401. ServerTask then
        // marks the user info invalid and shows the relogin toast.
        users.login("not-issued");
        main = start();
        assertTrue(toasted(R.string.relogin));
        // After the main activity is destroyed, the user token is expected to be gone.
        controller.destroy();
        assertFalse(users.isLoggedIn());
    }

    @Test
    public void loadMoreAndRefresh() throws Exception {
        XListView list = main.findViewById(R.id.reader_list);
        // A footer tap loads the next page, growing the list from 10 to 15 while the first item
        // stays the same.
        tap(list, true);
        waitForFirst("生活小贴士", 15);
        tap(list, true);
        // A second load-more adds nothing: the test waits for the header to show the refresh label
        // again, then checks the count is still 15.
        waitFor(() -> ((TextView) list.getChildAt(0)).getText().equals("刷新"));
        assertEquals(15, articles(main).getCount());
        // A header tap refreshes the list back to its first 10 items.
        tap(list, false);
        waitForFirst("生活小贴士", 10);
    }

    @Test
    public void readArticleStaysReadAfterRestartAndCountsAView() throws Exception {
        row(main.findViewById(R.id.reader_list), 0).performClick();
        back(next(main, ArticleActivity.class));
        // A full teardown before relaunching means the read state must come from storage, not
        // memory.
        controller.pause().stop().destroy();
        main = launch();
        // A read article's title is shown in the gray color.
        assertEquals(main.getResources().getColor(R.color.gray),
                ((TextView) row(main.findViewById(R.id.reader_list), 0).findViewById(R.id.title)).getCurrentTextColor());
        // Polls the stub's data until the item at index 11 reports 4 views, showing that the
        // article view reached the server.
        waitFor(() -> server.data.get("items").get(11).get("views").asInt() == 4);
    }

    @Test
    public void commentsLoadMoreAndTheFirstOneIsWritten() throws Exception {
        CommentListFragment comments = comments(1);
        // The first page holds 10 comments, and a footer tap loads 2 more for 12.
        waitFor(() -> comments.getSiteCommentListAdapter().getCount() == 10);
        tap(comments.getListView(), true);
        waitFor(() -> comments.getSiteCommentListAdapter().getCount() == 12);
        // A second ArticleActivity built from the same intent must survive recreation.
        Robolectric.buildActivity(ArticleActivity.class, comments.getActivity().getIntent()).setup().recreate();
        back(comments.getActivity());
        login("alice", "secret");
        CommentListFragment none = comments(2);
        // The article at row 2 has no comments, so the hint is visible, and clicking it opens the
        // comment editor.
        waitFor(() -> none.getNoCommentHint().getVisibility() == View.VISIBLE);
        none.getNoCommentHint().performClick();
        CommentActivity write = next(none.getActivity(), CommentActivity.class);
        write.send(null);
        // Sending an empty comment only shows a toast; with text entered, sending finishes the
        // editor.
        assertTrue(toasted(R.string.comment_empty));
        ((EditText) write.findViewById(R.id.comment)).setText("好文");
        write.send(null);
        waitFor(write::isFinishing);
    }

    @Test
    public void updateRowsShowLikeCounts() throws Exception {
        // Opens the channel at menu row 4, whose list is expected to hold three items.
        tap(4);
        waitForFirst("新闻11", 3);
        ListView list = main.findViewById(R.id.reader_list);
        // Row 1 shows a like count of 2, and row 2 has no replied comment, so its reply box is
        // GONE.
        assertEquals("2", ((TextView) row(list, 1).findViewById(R.id.num_likes)).getText());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.replied_box).getVisibility());
    }

    @Test
    public void backTwiceLeavesAndALostNetworkIsToasted() throws Exception {
        // Removes the active network and broadcasts the change; NetworkStateChangeReceiver is
        // expected to show the toast.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toasted(R.string.network_unavailable));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // Waiting 2.1 seconds lets the first press expire, so the next press alone does not finish
        // the activity but a second one right after it does.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsShowTheUser() throws Exception {
        login("alice", "secret");
        main.clickOnSettings(null);
        TextView name = next(main, SettingsActivity.class).findViewById(R.id.name);
        // Settings fill in the user name asynchronously, so the test waits for it.
        waitFor(() -> "alice".equals(name.getText().toString()));
    }

    @Test
    public void offlineDownloadAndItsSettings() throws Exception {
        OfflineDownloadActivity download = Robolectric.setupActivity(OfflineDownloadActivity.class);
        download.findViewById(R.id.right_btn).performClick();
        Activity settings = next(download, OfflineDownloadSettingActivity.class);
        ((CheckBox) ((ViewGroup) settings.findViewById(R.id.items)).getChildAt(0)).setChecked(false);
        // Delivers the settings result by hand, with code 0 and no data.
        shadowOf(download).receiveResult(shadowOf(download).getNextStartedActivityForResult().intent, 0, null);
        // With the first download item unchecked, "科技" is expected to be listed first.
        assertEquals("科技", ((TextView) ((ViewGroup) download.findViewById(R.id.items)).getChildAt(0)).getText());
        download.startDownload(null);
        // Runs the started download service directly, then waits for the offline file of item c1.
        Robolectric.buildService(OfflineDownloadService.class, shadowOf(download).getNextStartedService()).create()
                .startCommand(0, 1);
        waitFor(() -> download.getFileStreamPath("offline_c1").exists());
        // With the server stopped, the channel must still show 10 items, which can only come from
        // the offline file.
        server.stop();
        tap(2);
        waitForFirst("新闻11", 10);
    }
}
