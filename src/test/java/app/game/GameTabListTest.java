/*
 * Checks GameTabList.reset(): true returns false and keeps the tab added to the single tab the
 * list starts with, while false returns true and rebuilds the list to just GameTab.GAME.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTabListTest {

    @Test
    public void resetRebuildsToTheGameTabAndTrueLeavesTheListAlone() {
        GameTabList list = new GameTabList();
        list.tabs.add(GameTab.GAME);
        assertFalse(list.reset(true));
        assertEquals(2, list.size());
        assertTrue(list.reset(false));
        assertEquals(1, list.size());
        assertEquals(GameTab.GAME, list.getTabs().get(0));
    }
}
