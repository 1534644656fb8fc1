/*
 * Polls a version endpoint and a terms-of-service document on a background thread, caches what it
 * learns in SharedPreferences, and reports changes to registered observers. The constructor seeds
 * the volatile fields from storage, registers the storage writer as the first observer, binds a
 * Handler to the main looper and starts the worker thread. The worker updates the fields directly
 * and posts messages, so observer callbacks dispatched by the handler run on the main thread.
 * stop() clears the started flag and wakes the worker's timed wait, ending the loop after the
 * current pass.
 */
package com.renlario.juicebox.transports;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class JBNetworkUtils {

    /**
     * Callbacks delivered through onMsgReceived run on the main looper thread.
     */
    public interface JBNetworkObserver {
        void onVersionRequirementsChanged(int minVersion, int targetVersion);

        void onTOSLoaded(boolean loaded, long hash);
    }

    private static final String TAG = "JBNet";

    private static final int MSG_NEW_VERSION = 1001;
    private static final int MSG_TOS_READ = 1003;
    /**
     * Shared across instances and bumped for each started thread, giving names such as
     * JBNetwork-1, JBNetwork-2.
     */
    static int mCount = 1;
    private Thread mThread;
    /**
     * -1 marks an unknown value or a failed fetch, and it keeps the worker on its one-minute retry
     * interval.
     */
    private volatile int minVersion = -1;
    private volatile int targetVersion = -1;
    private volatile boolean tosLoaded = false;
    /**
     * 0 means no hash is known; a successful calcTOSVersion never returns 0.
     */
    private volatile long tosVersion = 0;
    /**
     * Notification follows registration order, so the storage writer, added in the constructor,
     * hears each change first.
     */
    private final ArrayList<JBNetworkObserver> mObservers = new ArrayList<JBNetworkObserver>();
    private final StorageWritter mWritter;
    private final Handler mHandler;
    /**
     * Monitor shared by the worker's timed wait and stop's notifyAll.
     */
    private final Object lock = new Object();
    private volatile boolean started = false;

    public JBNetworkUtils(Context ctx) {
        mWritter = new StorageWritter(ctx);
        this.registerObserver(mWritter);
        minVersion = mWritter.readMinimalVersion();
        targetVersion = mWritter.readTargetVersion();
        tosVersion = mWritter.readTosVersion();
        // Binding to the main looper moves every message-driven observer call onto the UI thread.
        mHandler = new Handler(ctx.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                onMsgReceived(message.what, message.obj);
            }
        };
        start();
    }

    public void start() {
        if (!started) {
            started = true;
            mThread = new Thread("JBNetwork-" + (mCount++)) {
                @Override
                public void run() {
                    doWork();
                }
            };
            mThread.start();
        }
    }

    public void stop() {
        if (started) {
            // The flag is cleared before the notify, so the worker sees false after waking and
            // leaves its loop.
            started = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public int getMinimalVersion() {
        return minVersion;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public boolean isTosLoaded() {
        return tosLoaded;
    }

    public long getTOSVersion() {
        return tosVersion;
    }

    public void resetTOSVersion() {
        tosVersion = 0;
        mWritter.onTOSLoaded(false, tosVersion);
    }

    public void registerObserver(JBNetworkObserver l) {
        // Removing first keeps the list free of duplicates, and re-registering an observer moves
        // it to the end of the order.
        mObservers.remove(l);
        mObservers.add(l);
    }

    public void unregisterObserver(JBNetworkObserver l) {
        mObservers.remove(l);
    }

    private void onMsgReceived(int what, Object obj) {
        switch (what) {
            case MSG_NEW_VERSION: {
                // The fields are read when the message is handled, so observers get whatever
                // values are current then, which may be newer than the ones that triggered the
                // message.
                int oldMin = this.minVersion;
                int oldTar = this.targetVersion;
                Log.d(TAG, "New version requirments: " + oldMin + " -> " + oldTar);
                for (JBNetworkObserver l : mObservers) {
                    l.onVersionRequirementsChanged(oldMin, oldTar);
                }
                break;
            }
            case MSG_TOS_READ: {
                // The long passed to obtainMessage arrives here autoboxed as a Long.
                long version = (Long) obj;
                Log.d(TAG, "TOS version: " + Long.toHexString(version));
                // This is set even when the version is 0, in which case observers receive
                // loaded=false.
                tosLoaded = true;
                for (JBNetworkObserver l : mObservers) {
                    l.onTOSLoaded(version != 0, version);
                }
                break;
            }
        }
    }

    private void doWork() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        // Runs once, before the loop, so observers get an initial TOS message even when the cached
        // hash is reused.
        createTosFile();

        Log.d(TAG, "Started version thread");

        while (started) {
            checkVersion();
            checkTos();
            boolean shortDelay = needToCheckVersion();
            try {
                // Example: while minVersion is -1 the wait is 60,000 ms; once both values are
                // known it is 43,200,000 ms, which is 12 hours.
                long timeout = shortDelay ? (1000 * 60) : (1000 * 60 * 60 * 12);
                synchronized (lock) {
                    // The flag is checked under the lock that stop() uses to notify, so a stop
                    // cannot slip in between this check and the wait and be missed.
                    if (started) {
                        lock.wait(timeout);
                    }
                }
            } catch (InterruptedException e) {
            }
        }

        Log.d(TAG, "Stopped version thread");
    }

    private boolean needToCheckVersion() {
        return (minVersion < 0) || (targetVersion < 0);
    }

    private void checkVersion() {
        HttpURLConnection con = null;
        try {
            URL versionUrl = new URL(Config.VERSION_URL);
            con = (HttpURLConnection) versionUrl.openConnection();
            String content = readContent(con);
            JSONObject version = new JSONObject(content);
            // Missing keys become 0, not -1, so a reply without them still counts as a successful
            // check.
            int newMinVersion = version.optInt("minVersion", 0);
            int newTargetVersion = version.optInt("targetVersion", 0);

            // After a failure both fields are -1, so the first successful reply always counts as
            // changed and is announced.
            boolean changed = (minVersion != newMinVersion) || (targetVersion != newTargetVersion);
            minVersion = newMinVersion;
            targetVersion = newTargetVersion;
            if (changed) {
                mHandler.sendEmptyMessage(MSG_NEW_VERSION);
            }
        } catch (Exception ex) {
            // On any error, whether network, HTTP or JSON, nothing is posted and the -1 values
            // switch the loop to the one-minute retry.
            minVersion = -1;
            targetVersion = -1;
            ex.printStackTrace();
            return;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private void createTosFile() {
        // A nonzero cached hash skips the download; if the download fails, 0 is posted.
        if (tosVersion == 0) {
            tosVersion = calcTOSVersion();
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TOS_READ, tosVersion));
    }

    private void checkTos() {
        long date = mWritter.getTosDate();
        // Runs when no check has ever been stamped, or when the last one is more than 86,400,000
        // ms (24 hours) old.
        if (date == 0 || (date + (24l * 60l * 60l * 1000l)) < System.currentTimeMillis()) {
            long version = calcTOSVersion();
            // A failed download (0) or an unchanged hash produces no message.
            if (version != 0 && version != tosVersion) {
                tosVersion = version;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TOS_READ, version));
            }
            // The date is stamped even when the download failed, so the next attempt waits another
            // full day.
            mWritter.updateTosDate();
        }
    }

    private long calcTOSVersion() {
        long retVal = 0;
        Log.d(TAG, "Calculating TOS version");
        HttpURLConnection con = null;
        try {
            // The 16-byte MD5 digest is folded to 8 bytes by XOR-ing its two longs; a result of 0
            // is bumped to 1 so that 0 keeps meaning "no hash".
            MessageDigest digester = MessageDigest.getInstance("MD5");
            URL license = new URL(Config.TOS_URL);
            con = (HttpURLConnection) license.openConnection();
            // 20 s to connect and 180 s to read the whole document.
            con.setConnectTimeout(20000);
            con.setReadTimeout(180000);
            InputStream in = con.getInputStream();
            byte[] data = new byte[2048];
            int len;
            while ((len = in.read(data)) > 0) {
                digester.update(data, 0, len);
            }
            byte[] rawVersion = digester.digest();
            ByteBuffer buffer = ByteBuffer.wrap(rawVersion);

            retVal = buffer.getLong();
            long tmp = buffer.getLong();

            retVal ^= tmp;
            if (retVal == 0) {
                retVal = 1;
            }
            mWritter.updateTosDate();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // Returns 0 when the download or the digest setup fails.
        return retVal;
    }

    static public String readContent(HttpURLConnection con) throws IOException {
        InputStream is = con.getInputStream();
        return readContent(is);
    }

    static public String readContent(InputStream is) throws IOException {
        StringBuilder content = new StringBuilder();
        char[] buffer = new char[4096];
        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        int readen;
        // read returns -1 only at end of stream, and the text is decoded as UTF-8 in chunks of up
        // to 4096 characters.
        while ((readen = reader.read(buffer, 0, 4096)) >= 0) {
            content.append(buffer, 0, readen);
        }
        return content.toString();
    }

    /**
     * A fixed address, separate from Config.TOS_URL, which is the one hashed.
     */
    public String getTOSUrl() {
        return "https://dashboard.example/Home/Licence";
    }

    /**
     * Persists values to the private preferences file "jbinfo"; its read defaults, -1 for versions
     * and 0 for the hash and date, match the outer class's "unknown" markers.
     */
    static private class StorageWritter implements JBNetworkObserver {
        private final SharedPreferences prefs;

        public StorageWritter(Context ctx) {
            prefs = ctx.getSharedPreferences("jbinfo", Context.MODE_PRIVATE);
        }

        public int readMinimalVersion() {
            int res = prefs.getInt("min_version", -1);
            return res;
        }

        public int readTargetVersion() {
            int res = prefs.getInt("tar_version", -1);
            return res;
        }

        public long readTosVersion() {
            long date = prefs.getLong("tos_version", 0);
            return date;
        }

        public long getTosDate() {
            return prefs.getLong("tos_date", 0);
        }

        public void updateTosDate() {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("tos_date", System.currentTimeMillis());
            editor.apply();
        }

        @Override
        public void onVersionRequirementsChanged(int minVersion, int targetVersion) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("min_version", minVersion);
            editor.putInt("tar_version", targetVersion);
            editor.apply();
        }

        @Override
        public void onTOSLoaded(boolean success, long hash) {
            // Unsuccessful loads are not stored, so a 0 or failed hash never overwrites a saved
            // one.
            if (!success) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("tos_version", hash);
            editor.apply();
        }
    }
}
