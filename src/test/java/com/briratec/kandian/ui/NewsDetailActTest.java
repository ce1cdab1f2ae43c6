package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.Constants;
import com.briratec.kandian.wxapi.WXEntryActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.State;

/** Read an article, reading reward, likes, favourites and comments, share. */
public class NewsDetailActTest extends AppTestCase {

    /** Article 1, opened by the route a feed row opens: its detail and its comments shown. */
    private static NewsDetailAct open() {
        // Starts the page exactly as a tapped feed row would, via the router.
        NewsDetailAct detail = start(NewsDetailAct.class, Routers.resolve(RuntimeEnvironment.getApplication(), "kandian://NewsDetailAct?id=1"));
        // Waiting for the comments too lets the tests act on comment rows straight away.
        waitFor(() -> detail.txt_title.getText().length() > 0 && detail.list_content.getAdapter().getCount() > 0);
        return detail;
    }

    /** The comment row that shows the text. */
    private static View row(ListView list, String text) {
        // Builds each row afresh; returns null when no row holds the text, which the delete test
        // uses to see the removal.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findByText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * Robolectric records the resource a drawable was made from, so icon states compare as
     * R.drawable ids.
     */
    private static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Types the text into the comment popup that the page opened and sends it. */
    private static DetailPopUpActivity send(NewsDetailAct detail, String text) {
        // The popup is whatever the page started last.
        DetailPopUpActivity popup = start(DetailPopUpActivity.class, nextStarted(detail));
        popup.edt_comment.setText(text);
        popup.lin_send.performClick();
        return popup;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private State.Member member(String no) {
        return server.state.members.stream().filter(m -> m.sMemberNo.equals(no)).findFirst().get();
    }

    @Test
    public void aFeedRowOpensTheArticle() {
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        NewsFragment news = TagActTest.newsTab(main);
        waitFor(() -> rows(news.list_news) > 0);
        // Position 0 is the header, so position 1 is the first article, server news 0.
        news.list_news.getAdapter().getView(1, null, news.list_news).findViewById(R.id.lin_wrapper).performClick();
        NewsDetailAct detail = start(NewsDetailAct.class, nextStarted(main));
        State.Content first = server.state.news.get(0);
        waitFor(() -> first.sTitle.equals(detail.txt_title.getText().toString()));
        assertEquals(first.sSource, detail.txt_source.getText().toString());
        waitFor(() -> detail.list_news.getAdapter().getCount() > 0);
    }

    @Test
    public void anUnknownArticleShowsNoData() {
        // No stub article has id 999.
        NewsDetailAct detail = start(NewsDetailAct.class, Routers.resolve(RuntimeEnvironment.getApplication(), "kandian://NewsDetailAct?id=999"));
        waitFor(() -> detail.lin_no_data.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.scroll_content.getVisibility());
    }

    @Test
    public void readingToTheEndRewardsOnceNotTwice() throws InterruptedException {
        // Scale 0 makes animations end at once.
        ValueAnimator.setDurationScale(0);
        login("100001");
        NewsDetailAct detail = open();
        // Scrolling by the child's full height reaches the end of the article.
        detail.scroll_content.scrollTo(0, detail.scroll_content.getChildAt(0).getHeight());
        // The page times the reading by the wall clock, which Robolectric does not fake for the app.
        Thread.sleep(Constants.GETREWARDNEEDTIMEMILLS);
        // Runs main-looper tasks due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "+10K币".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling up and down again asks again, and the server says already rewarded.
        detail.scroll_content.scrollTo(0, 0);
        detail.scroll_content.scrollTo(0, detail.scroll_content.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both reads reach the server before the counts are checked.
        waitFor(() -> server.state.readLogs.size() >= 2);
        // Only the first reward toast appears; the second read earns nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        // 520 + 10 = 530, rewarded once.
        assertEquals(530, member("100001").iBalanceCoin);
    }

    @Test
    public void likeThenUnlike() {
        login("100001");
        NewsDetailAct detail = open();
        detail.lin_like.performClick();
        // The like count goes from 268 to 269, then back to 268.
        waitFor(() -> "269".equals(detail.txt_like_count.getText().toString()));
        assertEquals(R.drawable.ic_comment_like_ok, drawable(detail.img_like));
        assertEquals(1, server.state.likes.size());
        // Lets the first click's main-thread work finish before the second click.
        idle();
        detail.lin_like.performClick();
        waitFor(() -> "268".equals(detail.txt_like_count.getText().toString()));
        assertTrue(server.state.likes.isEmpty());
    }

    @Test
    public void favouriteThenUnfavourite() {
        login("100001");
        NewsDetailAct detail = open();
        detail.lin_collect.performClick();
        waitFor(() -> drawable(detail.img_collect) == R.drawable.ic_comment_collect_ok);
        // The favourite points at article 1.
        assertEquals(1, server.state.favorites.get(0).iContentID);
        idle();
        detail.lin_collect.performClick();
        waitFor(() -> drawable(detail.img_collect) == R.drawable.ic_comment_collect);
        assertTrue(server.state.favorites.isEmpty());
    }

    @Test
    public void likeFavouriteAndShareWaitForTheArticle() {
        login("100001");
        NewsDetailAct detail;
        // The server is slow to answer: the page shows before its article has arrived.
        synchronized (server.state) {
            detail = start(NewsDetailAct.class, Routers.resolve(RuntimeEnvironment.getApplication(), "kandian://NewsDetailAct?id=1"));
            detail.lin_like.performClick();
            idle();
            detail.lin_collect.performClick();
            idle();
            detail.rela_share.performClick();
        }
        // The share click started nothing.
        assertNull(nextStarted(detail));
        waitFor(() -> detail.txt_title.getText().length() > 0);
        // Once the article arrives, the early like and favourite clicks have left no records.
        assertTrue(server.state.likes.isEmpty() && server.state.favorites.isEmpty());
    }

    @Test
    public void aLinkInTheArticleOpensItsPage() {
        NewsDetailAct detail = open();
        WebView web = detail.kandian_webview.getWebView();
        // A page on the stub server's port.
        String link = "http://127.0.0.1:" + server.port() + "/ad/1.html";
        // A tapped link goes to the page's client first, as the web view does.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void favouriteLoggedOutOpensLogin() {
        NewsDetailAct detail = open();
        detail.lin_collect.performClick();
        // Logged out, the favourite opens login and stores nothing.
        assertEquals(LoginAct.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertTrue(server.state.favorites.isEmpty());
    }

    @Test
    public void commentIsSentAndShown() {
        login("100001");
        NewsDetailAct detail = open();
        detail.comment_lin.performClick();
        // A comment may hold a comma: it stays a comment, the member's picture is not touched.
        send(detail, "写得好,学习了");
        waitFor(() -> row(detail.list_content, "写得好,学习了") != null);
        // The newest server comment is the one just sent.
        State.Comment added = server.state.comments.get(server.state.comments.size() - 1);
        assertEquals("100001", added.sMemberNo);
        // Parent 0 is a top-level comment.
        assertEquals(0, added.iParentID);
        assertEquals("/pic/m1.png", member("100001").sPic);
    }

    @Test
    public void emptyCommentIsRejected() {
        login("100001");
        NewsDetailAct detail = open();
        // lin_read also opens the comment popup that send picks up.
        detail.lin_read.performClick();
        int before = server.state.comments.size();
        // Only spaces counts as empty, so the popup stays open.
        DetailPopUpActivity popup = send(detail, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isFinishing());
        assertEquals(before, server.state.comments.size());
    }

    @Test
    public void replyToAComment() {
        login("100001");
        NewsDetailAct detail = open();
        // img_view on a comment row opens the reply popup, marked iType 1.
        row(detail.list_content, "国产装备越来越强了").findViewById(R.id.img_view).performClick();
        Intent reply = nextStarted(detail);
        assertEquals("1", reply.getStringExtra("iType"));
        DetailPopUpActivity popup = start(DetailPopUpActivity.class, reply);
        // The reply is addressed to the comment's author, member 100003.
        assertEquals("@" + member("100003").sNickName, popup.txt_to_name.getText().toString());
        popup.edt_comment.setText("同感");
        popup.lin_send.performClick();
        waitFor(() -> findByText(row(detail.list_content, "国产装备越来越强了"), "同感") != null);
        // The replied comment has ID 3, the same ID deleteOwnComment removes.
        assertEquals(3, server.state.comments.get(server.state.comments.size() - 1).iParentID);
    }

    @Test
    public void likeThenUnlikeAComment() {
        login("100001");
        NewsDetailAct detail = open();
        row(detail.list_content, "大飞机加油！").findViewById(R.id.img_like).performClick();
        waitFor(() -> drawable(row(detail.list_content, "大飞机加油！").findViewById(R.id.img_like)) == R.drawable.ic_detail_like_ok);
        // The stored like has iType 1, the value the test expects for a comment.
        assertEquals(1, server.state.likes.get(0).iType);
        row(detail.list_content, "大飞机加油！").findViewById(R.id.img_like).performClick();
        waitFor(() -> drawable(row(detail.list_content, "大飞机加油！").findViewById(R.id.img_like)) == R.drawable.ic_detail_like);
        assertTrue(server.state.likes.isEmpty());
    }

    @Test
    public void deleteOwnComment() {
        login("100003");
        NewsDetailAct detail = open();
        // Member 100003 wrote this comment, so only its delete link shows.
        View mine = row(detail.list_content, "国产装备越来越强了").findViewById(R.id.txt_del);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, row(detail.list_content, "大飞机加油！").findViewById(R.id.txt_del).getVisibility());
        mine.performClick();
        waitFor(() -> row(detail.list_content, "国产装备越来越强了") == null);
        assertTrue(server.state.comments.stream().noneMatch(c -> c.ID == 3));
    }

    @Test
    public void moreCommentsUntilNoMore() {
        // Adds eight comments on article 1 by member 100002.
        for (int i = 0; i < 8; i++) {
            State.Comment c = new State.Comment();
            c.ID = 100 + i;
            c.iContentID = 1;
            c.sMemberNo = "100002";
            c.sContent = "评论" + i;
            c.dDatetime = "2026-12-11 08:00:00";
            server.state.comments.add(c);
        }
        NewsDetailAct detail = open();
        // The first page shows 8 rows. The next page adds 2, making 10, and a third request finds
        // none.
        assertEquals(8, detail.list_content.getAdapter().getCount());
        detail.lin_more.performClick();
        waitFor(() -> detail.list_content.getAdapter().getCount() == 10);
        idle();
        detail.lin_more.performClick();
        waitFor(() -> "没有更多数据了".equals(detail.load_more.getText().toString()));
    }

    @Test
    public void sharingToWeChatQQAndWeiboLogsEachShare() {
        login("100001");
        NewsDetailAct detail = open();
        detail.rela_share.performClick();
        Intent share = nextStarted(detail);
        // The share popup is opened with type 1.
        assertEquals("1", share.getStringExtra("type"));

        DetailPopUpActivity weChat = start(DetailPopUpActivity.class, share);
        weChat.lin_weixin.performClick();
        Intent[] answer = new Intent[1];
        // WeChat's launch goes out through the application, not this popup, so the application's
        // next started activity is polled.
        waitFor(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Starting WXEntryActivity with that intent plays back WeChat's answer.
        start(WXEntryActivity.class, answer[0]);
        // Each share is expected to log its own platform: 2 after WeChat, 5 after QQ, 3 after
        // Weibo.
        waitFor(() -> shared(2));

        start(DetailPopUpActivity.class, share).lin_qq.performClick();
        waitFor(() -> shared(5));

        DetailPopUpActivity weibo = start(DetailPopUpActivity.class, share);
        weibo.lin_weibo.performClick();
        waitFor(() -> (answer[0] = nextStarted(weibo)) != null);
        // Weibo's answer comes back to a DetailPopUpActivity.
        start(DetailPopUpActivity.class, answer[0]);
        waitFor(() -> shared(3));
    }

    /**
     * Matches a ShareLogAdd record for article 1 on the given platform.
     */
    private boolean shared(int platform) {
        return server.state.shareLogs.stream().anyMatch(s -> "ShareLogAdd".equals(s.sMethod) && s.iPlatform == platform && s.iContentID == 1);
    }
}
