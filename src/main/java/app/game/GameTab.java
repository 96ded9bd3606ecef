/*
 * Defines tab entries as enum constants, each holding a label string and an icon resource id that
 * its getters return.
 */
package app.game;

import com.alvotia.sgppl.R;

public enum GameTab {
    GAME(0, "游戏", R.mipmap.icon_tab_game);

    public String label;
    public int iconRes;

    GameTab(int id, String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIconRes() {
        return this.iconRes;
    }
}
