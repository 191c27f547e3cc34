/*
 * Picks the storage area for the service's no-backup directory and config file, and starts the
 * service through a coroutine. The storage choice is made when a manager is built, so for the
 * shared instance it is fixed by the unlock state at class load. Static accessors expose the
 * config file, job, runner and test log file. start launches ServiceStartCoroutine with the
 * caller's listener.
 */
package app.vpn.service;

import android.app.Application;
import android.os.Build;
import android.os.UserManager;

import androidx.core.content.ContextCompat;

import app.config.VpnController;
import app.util.DebugLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();
    @NotNull
    public static final File testLogFile = new File(DebugLog.instance.getLogDir(), "secondTestLog.log");
    /**
     * Assigned by other code. Read back through the static getJob accessor.
     */
    public Job job;
    /**
     * Shared process runner, swapped through setRunner; may be null until set.
     */
    public ProcessRunner runner;
    public final File noBackupDir;
    public final File configFile;

    public ConfigManager() {
        UserManager userManager;
        Application application;
        // before the user unlocks the device only device-protected storage is available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (userManager = ContextCompat.getSystemService(VpnController.instance.app, UserManager.class)) != null
                && !userManager.isUserUnlocked()) {
            // Device-protected storage is readable while the device is still locked, so files
            // written here must be read from the same place later.
            application = VpnController.instance.getDeviceStorage();
        } else {
            application = VpnController.instance.app;
        }
        noBackupDir = application.getNoBackupFilesDir();
        // The config file always sits in the no-backup directory chosen above, so it follows the
        // same storage choice.
        configFile = new File(noBackupDir, "shadowsocks.conf");
    }

    public static final File getConfigFile(ConfigManager manager) {
        return manager.configFile;
    }

    public static final Job getJob(ConfigManager manager) {
        return manager.job;
    }

    public static final ProcessRunner getRunner(ConfigManager manager) {
        return manager.runner;
    }

    public static final void setRunner(ConfigManager manager, ProcessRunner runner) {
        manager.runner = runner;
    }

    public static final void startWithCallback(ConfigManager manager, Function1 listener) {
        manager.start(listener);
    }

    @NotNull
    public static final File getTestLogFile() {
        return testLogFile;
    }

    /**
     * The immediate main dispatcher lets the coroutine begin at once when called on the main
     * thread. GlobalScope ties it to no lifecycle, so nothing here cancels it.
     */
    public final void start(Function1<? super Boolean, Unit> listener) {
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain().getImmediate(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ServiceStartCoroutine(this, listener));
    }
}
