/*
 * Sets up a Firebase Storage bucket for uploads and the local directories they use. The
 * constructor reads the bucket URL from a string resource, builds references under its "vpn" child
 * and makes sure the cache and affix directories exist. upload checks its arguments and hands the
 * work to a LogZipUploadCoroutine launched in GlobalScope, so the caller learns the result only
 * through action. Java runs the static block before any constructor, which the constructor relies
 * on for cachePath and affixPath.
 */
package app.cloud;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.util.FileUtils;
import app.common.util.PathUtils;

import kotlin.LazyKt;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.proxy.flash.vpn.base.APP;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class CloudStorageManager {
    public FirebaseStorage storage;
    public StorageReference rootReference;
    @NotNull
    public static String eventsPath = "/events";

    @NotNull
    public static String feedbackPath = "/feedback";
    public static final UploadHolder Companion = new UploadHolder();
    @NotNull
    public static final Lazy lazyHolder;
    @JvmField
    @NotNull
    public static final String cachePath;
    @JvmField
    @NotNull
    public static final String affixPath;

    public static CloudStorageManager getInstance() {
        return Companion.getInstance();
    }

    public CloudStorageManager() {
        String storageRoot = APP.getContext().getString(R.string.storage_root);
        FirebaseApp app = FirebaseApp.getInstance();
        Preconditions.checkArgument(app != null, "You must call FirebaseApp.initialize() first.");
        Preconditions.checkArgument(app != null, "Null is not a valid value for the FirebaseApp.");
        Preconditions.checkArgument(storageRoot != null, "Null is not a valid value for the Firebase Storage URL.");
        if (!storageRoot.toLowerCase().startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        } else {
            this.storage = FirebaseStorage.getInstance(storageRoot);
            this.rootReference = this.storage.getReference().child("vpn");
            // With clearDir false, existing directories and their contents are kept, and only
            // missing ones are created.
            this.prepareDirectories(false, new String[]{cachePath, affixPath});
        }
    }
    public final void upload(@NotNull final String uploadType, @NotNull final String filePath, @NotNull final String uuid, @NotNull final Function2<? super Boolean, ? super String, Unit> action) {
        if (uploadType == null) {
            Intrinsics.checkNotNullParameter(null, "uploadType");
            throw null;
        } else if (filePath == null) {
            Intrinsics.checkNotNullParameter(null, "filePath");
            throw null;
        } else if (uuid == null) {
            Intrinsics.checkNotNullParameter(null, "uuid");
            throw null;
        } else if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        } else {
            // upload returns without waiting for the launched coroutine, and the job is not tied
            // to any caller's lifecycle.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> {
                new LogZipUploadCoroutine(scope, this, uploadType, uuid, action, filePath).start();
                return Unit.INSTANCE;
            });
        }
    }
    /**
     * Returns a decimal string in [0, max), so max 10 yields "0" to "9". nextInt throws
     * IllegalArgumentException when max is zero or negative.
     */
    public final String randomNumberString(int max) {
        return String.valueOf((new Random()).nextInt(max));
    }
    /**
     * The loops are kept separate so that, with clearDir true, every listed path is deleted before
     * any is recreated. If one path is a parent of another, a single loop could delete the child
     * after creating it. Any exception is printed and not rethrown.
     */
    public final void prepareDirectories(boolean clearDir, @NotNull String[] filePaths) {
        if (filePaths == null) {
            Intrinsics.checkNotNullParameter(null, "filePaths");
            throw null;
        } else {
            try {
                String path;
                File file;
                for (int index = 0, count = filePaths.length; index < count; ++index) {
                    path = filePaths[index];
                    file = new File(path);
                    if (clearDir && file.exists()) {
                        FileUtils.INSTANCE.deleteRecursively(file);
                    }
                }

                for (int index = 0, count = filePaths.length; index < count; ++index) {
                    path = filePaths[index];
                    file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    static {
        // SYNCHRONIZED mode lets only one thread run UploadFactory's initializer, and every thread
        // sees the same value.
        lazyHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, UploadFactory.INSTANCE);
        cachePath = PathUtils.Companion.getCachePath();
        StringBuilder builder = new StringBuilder();
        // For a base path of /data/x, this gives /data/x/affix, because File.separator is "/" on
        // Android.
        affixPath = builder.append(PathUtils.Companion.getBasePath()).append(File.separator).append("affix").toString();
    }

}
