package ads.callback;

/** The outcome of an ad action, handed to AdDownloadController.onResult. */
public class AdResult {
}
