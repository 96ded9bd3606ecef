package lib.game.app;

/**
 * A page that shows a title from its web content and shares the pictures its page asks to share
 * (the bridge's "sharePic").
 */
public interface TitleListener {
    void setTitle(String title);

    void sharePicture(String url);
}
