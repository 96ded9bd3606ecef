/*
 * Holds the tab list, which the constructor fills by calling reset(false).
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

public class GameTabList {

    public List<GameTab> tabs;

    public GameTabList() {
        tabs = new ArrayList<>();
        reset(false);
    }

    public int size() {
        return tabs.size();
    }

    public List<GameTab> getTabs() {
        return tabs;
    }

    /**
     * With checkOnly true it returns false and leaves the list alone; otherwise it clears the
     * list, adds GAME and returns true, so repeated calls never duplicate GAME.
     */
    public synchronized boolean reset(boolean checkOnly) {
        if (checkOnly)
            return false;
        tabs.clear();
        tabs.add(GameTab.GAME);
        return true;
    }
}
