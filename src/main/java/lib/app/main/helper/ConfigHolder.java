package lib.app.main.helper;

import com.alvotia.sgppl.remote.model.VmConfig;

/**
 * The app's config (config/getConfig) while the app runs: the one last loaded, else the stored
 * one, else the defaults. Never null.
 */
public class ConfigHolder {
    private static VmConfig config;

    public static synchronized VmConfig get() {
        if (config == null) {
            config = VmConfig.load();
        }
        return config;
    }

    public static synchronized void set(VmConfig vmConfig) {
        config = vmConfig;
    }
}
