/*
 * The archive is staged as holmes-upgrade.zip in the cache directory through
 * FileUtils.writeBytesAtomically, then unpacked and published by FileUtils.unzipAndPublish. The
 * offline check runs inside the queued task, so it sees the mode at run time.
 */
package holmes.sdk.internal.core.collect;

import app.config.SdkConstants;
import app.config.SdkState;
import app.util.FileUtils;
import app.util.Logger;
import holmes.sdk.internal.util.HttpUtil;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Fetches the upgrade archive and publishes it into files/holmes_upgrade; nothing while offline.
 */
public class UpgradeHandler {

    private final SdkState state;
    private final ExecutorService pool;

    public UpgradeHandler(SdkState state, ExecutorService pool) {
        this.state = state;
        this.pool = pool;
    }

    public void upgrade() {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                if (state.offlineMode) {
                    return;
                }
                byte[] archive = HttpUtil.send("GET", SdkConstants.UPGRADE_URL, null);
                // HttpUtil.send answers null for any failure or non-200 code, so nothing is
                // written then.
                if (archive == null) {
                    return;
                }
                Context context = state.context;
                File zip = new File(context.getCacheDir(), "holmes-upgrade.zip");
                try {
                    FileUtils.writeBytesAtomically(context, zip, archive);
                    FileUtils.unzipAndPublish(context, zip, new File(context.getFilesDir(), "holmes_upgrade"));
                } catch (Throwable e) {
                    Logger.error(e, "upgrade failed");
                } finally {
                    // Runs after success and failure alike, so the downloaded zip is not left in
                    // the cache by either path.
                    zip.delete();
                }
            }
        });
    }
}
