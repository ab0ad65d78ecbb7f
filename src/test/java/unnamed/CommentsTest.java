package unnamed;

import static org.junit.Assert.*;
import static unnamed.OverlayTest.key;
import static unnamed.OverlayTest.type;

import java.util.Vector;

import main.game.Harness;

import org.junit.Test;

/** Community comments on the server stand-in: all, mine, write, view, delete, paging. */
public class CommentsTest extends OverlayCase {
    /** Opens the 评论 tab of the home page on the first page of both lists. */
    static CommentPage open() throws Exception {
        // pageNo and myPageNo are static, so they keep the page a previous test left; both lists
        // must start on page 1 here.
        Harness.set(CommentPage.class, "pageNo", new Integer(1));
        Harness.set(CommentPage.class, "myPageNo", new Integer(1));
        // Tab 3 is 评论; choosing it moves to state 4.
        OverlayTest.home().tabList.setSelectedIndex(3);
        key(-5);
        return (CommentPage) GameCore.current;
    }

    /**
     * Tab 1 reads allComments; any other tab reads myComments.
     */
    static Vector items(CommentPage page, int tab) throws Exception {
        return (Vector) Harness.get(page, tab == 1 ? "allComments" : "myComments");
    }

    /** Texts of the comments in the list of a tab. */
    static String texts(CommentPage page, int tab) throws Exception {
        // The leading bar frames every text as "|text|", so startsWith and indexOf match whole
        // comments and not part of a longer one.
        String s = "|";
        Vector v = items(page, tab);
        for (int i = 0; i < v.size(); i++) {
            s += ((LevelInfo) v.elementAt(i)).text + "|";
        }
        return s;
    }

    /**
     * Posts as another user. The text is encoded the same way the client sends it.
     */
    static void comment(String user, String text) {
        server.addComment(user, ResourceLoader.encode(text));
    }

    /**
     * 我的评论 is fetched only the first time its tab is chosen, and the two lists are never on the
     * page together.
     */
    @Test
    public void tabShowsCommentsAndLoadsMineOnFirstUse() throws Exception {
        comment("u3", "第三关真好玩");
        CommentPage page = open();
        assertEquals(4, GameCore.state);
        Form header = ((ItemRow) Harness.get(page, "header")).label;
        assertEquals(GameCore.commentHeader + "|评论页数:" + GameCore.pageCount + "页|我要评论|",
                MessagesTest.texts(header));
        MenuList tabs = (MenuList) Harness.get(page, "tabs");
        assertEquals("评论", ((MenuItem) tabs.items.elementAt(0)).text);
        assertEquals("我的评论", ((MenuItem) tabs.items.elementAt(1)).text);
        LevelInfo top = (LevelInfo) items(page, 1).elementAt(0);
        // At most 10 comments per page plus one pager row: with 14 comments on the server, 11
        // rows.
        assertEquals(Math.min(10, server.comments(1, 100).size()) + 1, page.allList.items.size()); // and the pager
        // The row shows the writer's nickname rather than the id u3.
        assertEquals("阿花|" + ResourceLoader.formatTime(top.time) + "|第三关真好玩|",
                MessagesTest.texts(((ItemRow) page.allList.items.elementAt(0)).label));
        key(-5); // 评论 chosen again, before 我的评论 was ever loaded
        assertNull(page.myList);
        key(-4); // 我的评论: loaded on this first use
        assertTrue(page.children.contains(page.myList));
        assertFalse(page.children.contains(page.allList));
        Vector mine = items(page, 2);
        // The first page of my comments, at most 10, all owned by me.
        assertEquals(server.comments(server.me, 1, 10).size(), mine.size());
        for (int i = 0; i < mine.size(); i++) {
            assertEquals(server.me, ((LevelInfo) mine.elementAt(i)).ownerId);
        }
        key(-3);
        // Left returns to 评论; only the list on screen becomes active when down enters it.
        key(-2); // down enters the list on screen
        assertTrue(page.children.contains(page.allList) && page.allList.active && !page.myList.active);
    }

    /** 我要评论 → "我说:" → 发送: back on the comments, the new one heads both lists. */
    @Test
    public void writeAddsToBothLists() throws Exception {
        open();
        key(-1); // 我要评论
        key(-5);
        ComposePage compose = (ComposePage) GameCore.current;
        assertEquals(42, GameCore.state);
        assertEquals("我说:", ((MenuItem) compose.children.elementAt(0)).text);
        // Fire opens the text entry with no frames run, so type() fills the box.
        Harness.press(-5, 0);
        type("一起来玩");
        key(-2);
        key(-5); // 发送
        assertEquals(4, GameCore.state);
        CommentPage page = (CommentPage) GameCore.current;
        assertTrue(texts(page, 1).startsWith("|一起来玩|"));
        key(-4);
        assertTrue(texts(page, 2).startsWith("|一起来玩|"));
    }

    /** Choosing another user's comment opens it in mode 0; 查看 on mine opens it in mode 1. */
    @Test
    public void choosingOpensTheComment() throws Exception {
        // My comment is sent last, so it is the newest and heads the list; the other user's
        // comment is second.
        comment("u2", "别人的");
        GameCore.sendComment(ResourceLoader.encode("我自己的"));
        open();
        key(-2);
        key(-4); // 查看
        key(-5);
        assertEquals(43, GameCore.state);
        assertTrue(GameCore.current instanceof IntroScene);
        // Mode 1 is used for my own comment, mode 0 for another user's.
        assertEquals(1, LevelLauncher.mode);
        assertEquals("我自己的", LevelLauncher.level.text);
        // Back from the scene returns to the comments page in state 4.
        key(-7);
        assertEquals(4, GameCore.state);
        key(-2);
        key(-2);
        key(-5);
        assertEquals(43, GameCore.state);
        assertEquals(0, LevelLauncher.mode);
        assertEquals("别人的", LevelLauncher.level.text);
    }

    /** 删除 under 我的评论: 取消 keeps the comment, 确定 removes it from the server and both lists. */
    @Test
    public void deleteFromMyComments() throws Exception {
        GameCore.sendComment(ResourceLoader.encode("删掉这条"));
        CommentPage page = open();
        // Right switches to 我的评论, down enters it, and two rights reach 删除 on the newest comment.
        key(-4);
        key(-2);
        key(-4);
        key(-4); // 删除
        key(-5);
        // The confirmation sits in dialog slot 1.
        assertTrue(GameCore.dialogs[1] instanceof ConfirmDialog);
        // Focus starts on 确定, so right moves to 取消.
        key(-4);
        key(-5); // 取消
        assertNull(GameCore.dialogs[1]);
        assertTrue(texts(page, 2).startsWith("|删掉这条|"));
        assertEquals("删掉这条", ((LevelInfo) server.comments(1, 1).elementAt(0)).text);
        // Focus is still on 删除 after 取消, so fire asks again and 确定 is taken by default.
        key(-5);
        key(-5); // 确定
        assertNull(GameCore.dialogs[1]);
        assertEquals(-1, texts(page, 2).indexOf("|删掉这条|"));
        assertEquals(-1, texts(page, 1).indexOf("|删掉这条|"));
        assertFalse("删掉这条".equals(((LevelInfo) server.comments(1, 1).elementAt(0)).text));
        key(-1);
        key(-3); // 评论 shows the list without it
        assertTrue(page.children.contains(page.allList));
        // After the delete, the 评论 list still has one row per comment plus the pager.
        assertEquals(items(page, 1).size() + 1, page.allList.items.size());
    }

    /** A delete under 评论 also leaves 我的评论, which is fetched again when chosen. */
    @Test
    public void deleteFromAllCommentsLeavesMine() throws Exception {
        GameCore.sendComment(ResourceLoader.encode("两边都删"));
        CommentPage page = open();
        // Loads 我的评论 before the delete, so its list holds the comment when it is removed under 评论.
        key(-4);
        assertTrue(texts(page, 2).startsWith("|两边都删|"));
        key(-3); // back to 评论
        key(-2);
        key(-4);
        key(-4);
        key(-5);
        key(-5); // 删除, 确定
        assertEquals(-1, texts(page, 1).indexOf("|两边都删|"));
        key(-1);
        key(-4);
        // The comment is gone from 我的评论 too, so that tab does not show a list loaded before the
        // delete.
        assertEquals(-1, texts(page, 2).indexOf("|两边都删|"));
    }

    @Test
    public void onlyOwnCommentsOfferDelete() throws Exception {
        comment("u4", "路过");
        CommentPage page = open();
        Vector all = items(page, 1);
        for (int i = 0; i < all.size(); i++) {
            boolean mine = server.me.equals(((LevelInfo) all.elementAt(i)).ownerId);
            Form row = ((ItemRow) page.allList.items.elementAt(i)).label;
            assertEquals(mine, MessagesTest.texts(row).endsWith("|查看|删除|"));
            // Only my own rows carry the two actions 查看 and 删除; other rows have nothing focusable.
            assertEquals(mine ? 2 : 0, row.focusable.size());
        }
        key(-2);
        key(-4);
        key(-4);
        // With nothing to move to, fire on a row without actions opens the comment in mode 0.
        key(-5); // on 路过, which offers nothing: it opens instead
        assertNull(GameCore.dialogs[1]);
        assertEquals(43, GameCore.state);
        assertEquals(0, LevelLauncher.mode);
        assertEquals("路过", LevelLauncher.level.text);
    }

    /** The comment was deleted elsewhere before 确定: the server refuses, the row stays. */
    @Test
    public void refusedDeleteRemovesNothing() throws Exception {
        GameCore.sendComment(ResourceLoader.encode("已被删"));
        CommentPage page = open();
        LevelInfo c = (LevelInfo) items(page, 1).elementAt(0);
        int rows = page.allList.items.size();
        key(-2);
        key(-4);
        key(-4);
        key(-5);
        // The comment is deleted straight on the server while the dialog is open; the client's 确定
        // is then refused.
        assertTrue(server.deleteComment(server.me, c.id));
        key(-5); // 确定
        assertNull(GameCore.dialogs[1]);
        assertEquals(rows, page.allList.items.size());
        // A refused delete leaves the same object at the head of the list, not a refetched copy.
        assertSame(c, items(page, 1).elementAt(0));
    }

    /** 上一页 on the first page and 下一页 on the last stay there; an empty list ignores fire. */
    @Test
    public void pagingBounds() throws Exception {
        // Eleven more comments guarantee more than one page of 10.
        for (int i = 0; i < 11; i++) {
            comment("u2", "第" + i + "条");
        }
        CommentPage page = open();
        int pages = GameCore.pageCount;
        assertTrue(pages > 1);
        key(-2);
        // The last row is the pager; left picks 上一页 on it.
        page.allList.setSelectedIndex(page.allList.items.size() - 1);
        key(-3);
        key(-5); // 上一页
        assertEquals(1, Harness.get(CommentPage.class, "pageNo"));
        // pages - 1 presses reach the last page, and the extra press checks that 下一页 stops there.
        for (int i = 0; i < pages; i++) {
            page.allList.setSelectedIndex(page.allList.items.size() - 1);
            key(-4);
            key(-5); // 下一页, once more than needed
        }
        assertEquals(pages, Harness.get(CommentPage.class, "pageNo"));
        assertEquals(pages, Harness.get(CommentPage.class, "curPage"));
        // The last page can be short: its rows plus the pager.
        assertEquals(server.comments(pages, 10).size() + 1, page.allList.items.size());
        GameCore.quit();
        // logInAs returns the user it replaces, and finally restores that user so later tests keep
        // theirs.
        String me = logInAs("u5"); // who has written nothing
        try {
            page = open();
            key(-4);
            key(-2);
            // The only row is the empty-list row; fire on it neither changes state nor opens a
            // dialog.
            assertEquals(1, page.myList.items.size()); // 暂无内容
            key(-5);
            assertEquals(4, GameCore.state);
            assertNull(GameCore.dialogs[1]);
        } finally {
            logInAs(me);
        }
    }
}
