/*
 * Checks the shop scene, canvas state 7, reached from the main menu and after a won level, and
 * what buying changes in GameState and in play. openShopFromMenu clears any level popups, returns
 * to the menu, moves the cursor up one and selects. confirm presses -5 and then -6, and closes a
 * popup with '0' if one shows. Money is set just before each purchase.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import main.game.Harness;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShopTest {
    @BeforeClass
    public static void up() throws Exception {
        Harness.toMenu();
    }

    /** Main menu, item 8 (one up from the first item). */
    private static Object openShopFromMenu() throws Exception {
        // Popups of a running level would take the menu's keys, so they are closed before the
        // scene is switched.
        closePopups();
        Harness.switchTo(1, -1);
        Harness.frames(60);
        Harness.press(-1, 2);
        Harness.press(-5, 1);
        assertTrue(Harness.until(7, 300));
        Harness.frames(10);
        return Harness.scene("shop");
    }

    /** Closes the level's popups until play runs (they would hold the keys of the next scene). */
    private static void closePopups() {
        // Presses '0' (48) at most 100 times, and only while canvas state 2 shows a level whose
        // play has not begun.
        for (int i = 0; i < 100 && Harness.canvas.state == 2 && GameManager.state != 0; i++) {
            Harness.press(48, 5);
        }
    }

    /** Buys (or, when owned, uses) the good under the cursor and closes the "bought" popup. */
    private static void confirm() {
        Harness.press(-5, 10);
        Harness.press(-6, 10);
        if (UiResources.getPopupState() != 0) {
            Harness.press(48, 10);
        }
    }

    @Test
    public void shopFromMenuLeavesToMenu() throws Exception {
        openShopFromMenu();
        assertEquals((byte) 3, Harness.get(ShopScreen.class, "state"));
        Harness.press(-7, 1);
        assertTrue(Harness.until(1, 300));
    }

    @Test
    public void shopAfterWonLevelLeavesToNextLevel() throws Exception {
        GameState.level = 2;
        Harness.switchTo(2, 2);
        closePopups();
        // A score of 400 wins level 2. -6 is pressed until the scene changes, and GameState.level
        // is already 3 in the shop, which -7 then leaves for that level.
        GameState.score = 400;
        for (int i = 0; i < 100 && Harness.canvas.state == 2; i++) {
            Harness.press(-6, 5); // won: "shop"
        }
        assertTrue(Harness.until(7, 300));
        assertEquals(3, GameState.level);
        Harness.press(-7, 1);
        assertTrue(Harness.until(2, 300));
        assertEquals(3, GameState.level);
    }

    @Test
    public void tooLittleMoneyChangesNothing() throws Exception {
        Object shop = openShopFromMenu();
        // This is one short of the 500 price, so menuState 4 shows, the money stays and no pig is
        // owned. -7 takes the menu back to state 0.
        GameState.money = 499;
        GameState.hasSuperPig = false;
        confirm(); // slot 0 costs 500
        assertEquals(4, Harness.get(shop, "menuState")); // "not enough money"
        assertEquals(499, GameState.money);
        assertFalse(GameState.hasSuperPig);
        Harness.press(-7, 10);
        assertEquals(0, Harness.get(shop, "menuState"));
    }

    @Test
    public void purchaseLowersMoneyByPriceAndOwnsTheGood() throws Exception {
        openShopFromMenu();
        // The purchase below leaves 1200 - 1000 = 200.
        GameState.money = 1200;
        GameState.hasRocketShoes = false;
        Harness.press(-2, 10);
        Harness.press(-4, 10); // slot 4, rocket shoes, 1000
        confirm();
        assertEquals(200, GameState.money);
        assertTrue(GameState.hasRocketShoes);
    }

    @Test
    public void chosenCharacterAndItemsTakeEffectInPlay() throws Exception {
        openShopFromMenu();
        GameState.money = 1500;
        Harness.press(-2, 10); // slot 3, the fourth character, 500
        confirm();
        // The good is owned after the first confirm, so the second confirm makes roleIndex 3 the
        // current character.
        confirm(); // owned: use it
        assertEquals(3, GameState.roleIndex);
        Harness.press(-4, 10);
        Harness.press(-4, 10); // slot 5, phantom potion, 1000
        confirm();
        assertTrue(GameState.hasPhantomPotion);
        Harness.press(-7, 1);
        assertTrue(Harness.until(1, 300));

        GameState.level = 1;
        Harness.switchTo(2, 1);
        Object player = GameManager.current.stage.player;
        int[] body = new int[1], p4 = new int[1];
        ((Image) Harness.get(player, "bodyImage")).getRGB(body, 0, 1, 5, 5, 1, 1);
        Image.createImage("/role/p4.png").getRGB(p4, 0, 1, 5, 5, 1, 1);
        assertEquals(p4[0], body[0]);
        assertNotNull(Harness.get(player, "hyImages")); // the phantom trail
    }
}
