package unnamed;

import static org.junit.Assert.*;
import static unnamed.OverlayTest.key;
import static unnamed.OverlayTest.type;

import java.util.Vector;

import main.game.Harness;

import org.junit.Test;

/** Community messages on the server stand-in: list, read, reply, write, delete, paging. */
public class MessagesTest extends OverlayCase {
    /** A new message to me; it is the newest, so the first row. */
    static void receive(String from, String text) {
        // The text is encoded the way the client sends it.
        server.sendMessage(from, server.me, ResourceLoader.encode(text));
    }

    /** Id of the first message listed, after checking its text. */
    static String first(String text) {
        Message m = (Message) MessageListPage.messages.elementAt(0);
        assertEquals(text, m.text);
        return m.id;
    }

    /** Opens the 消息 tab on page 1, fetching the messages again. */
    static MessageListPage open() throws Exception {
        // messages is static; null forces a fetch, and pageIndex is reset because it keeps the
        // last test's page.
        MessageListPage.messages = null;
        Harness.set(MessageListPage.class, "pageIndex", new Integer(1));
        // Tab 5 is 消息.
        OverlayTest.home().tabList.setSelectedIndex(5);
        key(-5);
        return (MessageListPage) GameCore.current;
    }

    /**
     * A row with no text appears as "null", which the row checks rely on.
     */
    static String texts(Form form) {
        String s = "";
        for (int i = 0; i < form.items.size(); i++) {
            s += ((MenuItem) form.items.elementAt(i)).text + "|";
        }
        return s;
    }

    static Vector inbox(String user) {
        return server.messages(user, 1, 100);
    }

    @Test
    public void listShowsMessagesTenToAPage() throws Exception {
        // Twelve messages give 10 on page 1 plus the pager row, 11 rows in all. The newest, 第11条,
        // comes first.
        for (int i = 0; i < 12; i++) {
            server.sendMessage("u2", server.me, ResourceLoader.encode("第" + i + "条"));
        }
        MessageListPage page = open();
        assertEquals(10, MessageListPage.messages.size());
        assertEquals(11, page.list.items.size());
        Form first = ((CenteredMenuItem) page.list.items.elementAt(0)).menu;
        Message m = (Message) MessageListPage.messages.elementAt(0);
        // An unread message offers 查看, 回复 and 删除; the "null" entry is a row without text.
        assertTrue(texts(first).startsWith("小明|时间:" + ResourceLoader.formatTime(m.time) + "|null|第11条|查看|回复|删除|"));
        int pages = GameCore.pageCount;
        // Row 10 is the pager.
        page.list.setSelectedIndex(10);
        key(-5); // 下一页
        assertEquals(2, Harness.get(MessageListPage.class, "pageIndex"));
        for (int i = 2; i < pages; i++) {
            page.list.setSelectedIndex(page.list.items.size() - 1);
            key(-5);
        }
        page.list.setSelectedIndex(page.list.items.size() - 1);
        // Right picks 下一页 on the pager; on the last page it does not advance.
        key(-4);
        key(-5); // 下一页 on the last page stays there
        assertEquals(pages, Harness.get(MessageListPage.class, "pageIndex"));
        for (int i = 0; i < pages; i++) {
            page.list.setSelectedIndex(page.list.items.size() - 1);
            key(-3);
            // Left picks 上一页; the extra press checks that page 1 is the floor.
            key(-5); // 上一页, once more than needed: page 1 stays
        }
        assertEquals(1, Harness.get(MessageListPage.class, "pageIndex"));
        assertEquals(10, MessageListPage.messages.size());
    }

    /** 查看 shows the message and clears its unread mark; back returns to the list. */
    @Test
    public void viewMarksRead() throws Exception {
        receive("u3", "看看我");
        MessageListPage page = open();
        String id = first("看看我");
        Message m = (Message) MessageListPage.messages.elementAt(0);
        // Status 1 marks the message as unread, and its id is kept in the stored index.
        assertEquals(1, m.status);
        assertTrue(ResourceLoader.loadMessageIndex().containsKey(id));
        key(-5);
        assertSame(m, MessageDetailScreen.currentMessage);
        assertTrue(GameCore.current instanceof MessageDetailScreen);
        // Viewing clears the status and removes the id from the stored index.
        assertEquals(0, m.status);
        assertFalse(ResourceLoader.loadMessageIndex().containsKey(id));
        key(-7);
        page = (MessageListPage) GameCore.current;
        assertEquals(2, ((CenteredMenuItem) page.list.items.elementAt(0)).menu.focusable.size()); // 查看, 删除
    }

    /** 回复 writes to the sender; 重置 clears the text; 发送 sends it and returns to the list. */
    @Test
    public void replySendsToSender() throws Exception {
        receive("u3", "在吗");
        open();
        // Right moves from 查看 to 回复.
        key(-4); // 回复
        key(-5);
        ComposePage compose = (ComposePage) GameCore.current;
        assertEquals("回复:", ((MenuItem) compose.children.elementAt(0)).text);
        Harness.press(-5, 0);
        type("打错了");
        key(-2);
        key(-4); // 重置
        key(-5);
        assertEquals("", compose.inputBox.text);
        // Up returns from 重置 to the text box.
        key(-1);
        Harness.press(-5, 0);
        type("在的");
        key(-2);
        key(-5); // 发送
        assertEquals(6, GameCore.state);
        Message sent = (Message) inbox("u3").elementAt(0);
        assertEquals(server.me, sent.senderId);
        assertEquals("在的", sent.text);
    }

    /** Writing to a friend from the friends page; the friend's list shows the message. */
    @Test
    public void writeToContactReachesReceiver() throws Exception {
        // Tab 4 is 好友; the first fire enters the friends list and the second opens the first
        // friend.
        OverlayTest.home().tabList.setSelectedIndex(4);
        key(-5);
        key(-5); // the first friend
        ComposePage compose = (ComposePage) GameCore.current;
        assertEquals("你想对小明讲:", ((MenuItem) compose.children.elementAt(0)).text);
        Harness.press(-5, 0);
        type("晚上见");
        key(-2);
        key(-5);
        assertEquals(5, GameCore.state);
        // To read as u2, the test leaves the community, switches server.me and drops gameData so
        // user data is loaded again. finally undoes all three.
        GameCore.quit();
        String me = server.me;
        server.me = "u2";
        GameCore.gameData = null;
        try {
            MessageListPage page = open();
            Message m = (Message) MessageListPage.messages.elementAt(0);
            assertEquals("晚上见", m.text);
            // The sender name is my nickname rather than my id.
            assertEquals(GameCore.server.nickname(me), m.senderName);
            assertTrue(texts(((CenteredMenuItem) page.list.items.elementAt(0)).menu).indexOf("晚上见") > 0);
        } finally {
            server.me = me;
            GameCore.gameData = null;
            MessageListPage.messages = null;
        }
    }

    @Test
    public void emptyAndSpecialTextAreRefused() throws Exception {
        receive("u2", "回我");
        open();
        key(-4);
        key(-5);
        // Nothing is typed, so 发送 sends empty text.
        int sent = inbox("u2").size();
        key(-2);
        key(-5);
        assertEquals("不能为空!", ((MenuItem) ((Form) GameCore.dialogs[1].children.elementAt(0)).items.elementAt(0)).text);
        key(-5);
        key(-1);
        Harness.press(-5, 0);
        type("a<b");
        key(-2);
        key(-5);
        assertEquals("含有特殊字符", ((MenuItem) ((Form) GameCore.dialogs[1].children.elementAt(0)).items.elementAt(0)).text);
        // After the refusal the compose page stays open, state 17, and nothing reached the server.
        assertEquals(17, GameCore.state);
        assertEquals(sent, inbox("u2").size());
    }

    /** 删除 asks first: 取消 keeps the message, 确定 removes it from the server and the list. */
    @Test
    public void deleteConfirmedAndCancelled() throws Exception {
        receive("u2", "删我");
        MessageListPage page = open();
        String id = first("删我");
        int rows = page.list.items.size();
        key(-4);
        key(-4); // 删除
        key(-5);
        // From the list, the delete confirmation is a TickAction in dialog slot 1.
        assertTrue(GameCore.dialogs[1] instanceof TickAction);
        key(-4);
        key(-5); // 取消
        assertNull(GameCore.dialogs[1]);
        assertEquals(rows, page.list.items.size());
        assertEquals(id, ((Message) inbox(server.me).elementAt(0)).id);
        key(-5);
        key(-5); // 确定
        assertNull(GameCore.dialogs[1]);
        // Confirming removes one row from the list already shown.
        assertEquals(rows - 1, page.list.items.size());
        assertFalse(id.equals(((Message) inbox(server.me).elementAt(0)).id));
        assertFalse(id.equals(((Message) MessageListPage.messages.elementAt(0)).id));
    }

    /** 删除 on the message page deletes after confirmation and returns to the list. */
    @Test
    public void deleteFromDetail() throws Exception {
        receive("u2", "看完就删");
        open();
        String id = first("看完就删");
        key(-5);
        key(-4); // 删除
        key(-5);
        // From the message page, the confirmation is a ConfirmDeleteDialog; confirming returns to
        // the list in state 6.
        assertTrue(GameCore.dialogs[1] instanceof ConfirmDeleteDialog);
        key(-5);
        assertEquals(6, GameCore.state);
        assertFalse(id.equals(((Message) inbox(server.me).elementAt(0)).id));
        assertFalse(id.equals(((Message) MessageListPage.messages.elementAt(0)).id));
    }

    /** With no messages the list holds only the empty row, and fire on it does nothing. */
    @Test
    public void emptyListIgnoresFire() throws Exception {
        // u5 has no messages, so the list holds only the empty row.
        String me = logInAs("u5"); // who has no messages
        try {
            MessageListPage page = open();
            assertEquals(1, page.list.items.size()); // 暂无内容
            key(-5);
            assertEquals(6, GameCore.state);
            assertNull(GameCore.dialogs[1]);
        } finally {
            logInAs(me);
        }
    }
}
