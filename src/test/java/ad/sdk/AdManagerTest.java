/*
 * Tests AdManager's request paths under Robolectric against an AdServer started once for the
 * class. Before each test, initSdk drops the singleton and clears AppCache, so cache contents and
 * settings such as setCallback do not carry from one test to the next. Answer records what a
 * request reports. Paths that answer at once set it before the request call returns, while API ads
 * come back asynchronously and need await(). The tests cover routing by adType, an unknown type,
 * filling and serving the cache, a disabled cache, and API ads with their failure messages.
 */
package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataApi;
import com.meltezo.adsdkgroup.model.cache.AdCacheManager;
import com.meltezo.adsdkgroup.model.video.CAdVideoApi;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ad.sdk.config.AppCache;
import ad.sdk.listener.AdLoadListener;
import ad.sdk.tracking.AdCallback;
import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    static AdServer server;

    /**
     * Holds the last ad or failure message; both null means no answer has arrived yet.
     */
    static class Answer<T> implements AdLoadListener<T> {
        T ad;
        String fail;

        @Override
        public void onAdLoad(T adData) {
            ad = adData;
        }

        @Override
        public void onAdFail(String msg) {
            fail = msg;
        }

        /** Lets the ad server's answer reach the main thread. */
        Answer<T> await() throws InterruptedException {
            // At most 250 rounds of 20 ms, about five seconds. It then returns even with no
            // answer, so the assertion that follows fails instead of hanging.
            for (int i = 0; i < 250 && ad == null && fail == null; i++) {
                Thread.sleep(20);
                // Runs tasks posted to the main looper, which is where the ad server's answer is
                // delivered under Robolectric.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer().start(AdServer.portFromSettings());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() {
        // Clearing the static instance makes getInstance build a fresh manager, which init then
        // sets up.
        AdManager.instance = null;
        AppCache.getInstance().clear();
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "key", 1, "养猪场");
    }

    static BaseAdRequestConfig config(int posId, int adType, int adid) {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.requestPosid = posId;
        config.adType = adType;
        config.adid = adid;
        return config;
    }

    @Test
    public void knownTypeReachesItsNetworkWithTheScreenWidth() {
        Answer<CAdVideoData> answer = new Answer<>();
        // There is no await here: this video type answers before requestVideoAd returns. A
        // positive adWidth shows the screen width was filled into the request config.
        AdManager.getInstance().requestVideoAd(null, config(1000035, 1005, 0), answer);
        assertTrue(answer.ad.getConfig().adWidth > 0);
    }

    @Test
    public void unknownTypeFailsWithNotFound() {
        Answer<CAdData> answer = new Answer<>();
        AdManager.getInstance().requestAdByType(null, config(7, 999, 0), answer);
        assertNull(answer.ad);
        // The message joins the adType to the text with no space, so adType 999 yields exactly
        // this string.
        assertEquals("adType:999not found in this method", answer.fail);
    }

    @Test
    public void cacheMissFallsThroughAndFillsThenHitServesTheOldestAndRefills() {
        BaseAdRequestConfig config = config(5, 1007, 0);
        Answer<CAdData> first = new Answer<>();
        // On a cache miss the request is still answered, and the cache for key "ad:5" is filled to
        // MAX_SIZE with other ads than the one served.
        AdManager.getInstance().requestCachedAd(null, config, first);
        List<Object> cached = AppCache.getInstance().list("ad:5");
        assertEquals(AdCacheManager.MAX_SIZE, cached.size());
        assertFalse(cached.contains(first.ad));

        // The second request is served from the cache's first, oldest entry. The size staying at
        // MAX_SIZE shows that a new ad refilled the slot.
        Object oldest = cached.get(0);
        Answer<CAdData> second = new Answer<>();
        AdManager.getInstance().requestCachedAd(null, config, second);
        assertSame(oldest, second.ad);
        assertEquals(AdCacheManager.MAX_SIZE, cached.size());

        // addAd rejects the first request's ad and leaves the cache size unchanged.
        assertFalse(AdCacheManager.getInstance().addAd(first.ad));
        assertEquals(AdCacheManager.MAX_SIZE, cached.size());
    }

    @Test
    public void cacheTurnedOffFailsWithNoCache() {
        // With caching turned off in the callback, requestCachedAd fails with "noCache:" followed
        // by the adType instead of falling through.
        AdManager.getInstance().setCallback(new AdCallback.Builder().setCacheEnabled(false).build());
        Answer<CAdData> answer = new Answer<>();
        AdManager.getInstance().requestCachedAd(null, config(5, 1007, 0), answer);
        assertEquals("noCache:1007", answer.fail);
    }

    @Test
    public void apiAdsComeFromTheAdServerOrFailWithTheirMessages() throws Exception {
        Answer<CAdVideoData> video = new Answer<>();
        AdManager.getInstance().requestVideoAd(null, config(1000040, 1022, 1), video);
        CAdVideoApi ad = (CAdVideoApi) video.await().ad;
        // adid 1 on this position yields a video whose url points at the ad server's video page
        // for that adid.
        assertEquals(server.base + "page/video?adid=1", ad.adExt.videourl);

        Answer<CAdData> data = new Answer<>();
        AdManager.getInstance().requestAdByType(null, config(1000041, 1009, 2), data);
        assertEquals("下载试玩领金币", ((CAdDataApi) data.await().ad).getTitle());

        Answer<CAdVideoData> noVideo = new Answer<>();
        // The same adid 2 that gives an API ad for type 1009 gives no video for type 1022.
        AdManager.getInstance().requestVideoAd(null, config(1000041, 1022, 2), noVideo);
        assertEquals("api 广告拉取失败", noVideo.await().fail);

        Answer<CAdVideoData> unknown = new Answer<>();
        // An adid the server does not know makes the API request itself fail, and the message ends
        // with "no ad 99".
        AdManager.getInstance().requestVideoAd(null, config(1000040, 1022, 99), unknown);
        assertEquals("api 接口请求失败no ad 99", unknown.await().fail);
    }
}
