package com.alvotia.sgppl.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.alvotia.sgppl.remote.model.VmConfig;
import com.alvotia.sgppl.remote.model.VmNetSwitch;
import com.android.base.helper.ChMmkv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void rememberedConfigComesBackOnAFreshLoad() {
        assertNull(ChMmkv.get(VmConfig.class));
        assertFalse(VmNetSwitch.load().security);
        VmConfig config = new VmConfig();
        config.drawFullScreenClickRatio = 55;
        config.toRememberable();

        VmConfig loaded = VmConfig.load();
        assertNotSame(config, loaded);
        assertEquals(55, loaded.drawFullScreenClickRatio);
    }

    @Test
    public void userKeepsTheSavedAccessKeyButNotUnsavedChanges() {
        App.user().setAccessKey("key_7").save();
        App.user().setNickName("unsaved");
        App.finish();
        assertEquals("key_7", App.user().getAccessKey());
        assertNull(App.user().getNickName());
    }
}
