/*
 * Sends app log messages through log4j to a size-rotated file in the app's internal files
 * directory, as well as to logcat, and provides helpers to read, clear and share those files.
 * configureLog4j must run first: it sets the file path every file helper uses and creates the
 * logger, and until it succeeds log, warn and info do nothing. After each logged message, a
 * registered listener receives the full text of the current file and its backups, so every log
 * call rereads all log files. The WiConnect helpers only add tag prefixes before delegating.
 */
package com.renlario.juicebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class FileLogger {
    /**
     * Only one listener is kept, and each setWiConnectLogListener call replaces it; null means no
     * notifications are sent.
     */
    private static WiConnectLogUpdateListener wiConnectLogListener;
    public static final String LOGGER_NAME = "logger_name";
    /**
     * createMessage fills this with the message first, then the request, then the response, each
     * after a line break.
     */
    public static final String LOG_MESSAGE_FORMAT = "%s; \nREQUEST: %s; \nRESPONSE: %s";
    public static final String WI_CONNECT_ERROR_TAG = "WiConnect error: ";
    public static final String WI_CONNECT_RESPONSE_TAG = "WiConnect response:";
    public static final String WI_CONNECT_GET_REQUEST_TAG = "WiConnect GET request:";
    public static final String WI_CONNECT_POST_REQUEST_TAG = "WiConnect POST request:";

    public static final String WI_CONNECT_TAG = "WiConnect ";

    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yy MM-dd HH:mm:ss");
    /**
     * Appended to the absolute path of context.getFilesDir(), so the log sits in a subdirectory of
     * app-private storage.
     */
    public static final String LOG_FILE_NAME = "/ev_juice_net/Logs/EMWlog.log";
    /**
     * The number of rotated backups log4j keeps, and also the highest suffix getLogFilesToSend
     * checks for (.1 and .2).
     */
    public static final int MAX_BACKUP_SIZE = 2;
    /**
     * Null until configureLog4j succeeds; log, warn and info return silently while it is null.
     */
    private static Logger logger;
    /**
     * Set only by configureLog4j, so every file helper depends on that call having run.
     */
    private static String fileName;

    /**
     * One shared configurator; each configure call overwrites all of its settings.
     */
    private static final LogConfigurator mLogConfigrator = new LogConfigurator();

    /**
     * fileName must be set before configure, which reads it through getFileName. The pattern
     * writes date, level and message followed by a blank line. Files roll over at 1024 * 1024 =
     * 1,048,576 bytes, with 2 backups kept. If configure throws, the stack trace is printed and
     * logger keeps its previous value, which is null on a first failure.
     */
    public static void configureLog4j(Context context) {
        fileName = context.getFilesDir().getAbsolutePath()+LOG_FILE_NAME;
        try {
            configure("%d - %p : %m%n\n", MAX_BACKUP_SIZE, 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        logger = Logger.getLogger(LOGGER_NAME);
    }

    private static String getFileName() {
        return fileName;
    }

    /**
     * Applies the settings to the shared configurator and adds a logcat appender alongside the
     * file.
     */
    private static void configure(String filePattern, int maxBackupSize, long maxFileSize)
            throws Exception {
        mLogConfigrator.setFileName(getFileName());
        mLogConfigrator.setMaxFileSize(maxFileSize);
        mLogConfigrator.setFilePattern(filePattern);
        mLogConfigrator.setMaxBackupSize(maxBackupSize);
        mLogConfigrator.setUseLogCatAppender(true);
        mLogConfigrator.configure();
    }

    /**
     * Writes at ERROR level; an exception from log4j is printed, not thrown.
     */
    public static void log(String message) {
        if (logger == null) {
            return;
        }
        try {
            logger.error(message);
            // With three files of up to 1 MB each, this notification can reread about 3 MB for
            // every message.
            notifyWiConnectListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds WI_CONNECT_ERROR_TAG in front of the message and logs it at ERROR level.
     */
    public static void logWiConnect(String message) {
        log(WI_CONNECT_ERROR_TAG + message);
    }

    /**
     * Same flow as log, at WARN level.
     */
    public static void warn(String message) {
        if (logger == null) {
            return;
        }
        try {
            logger.warn(message);
            notifyWiConnectListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void warnWiConnect(String message) {
        warn(WI_CONNECT_ERROR_TAG + message);
    }

    /**
     * Same flow as log, at INFO level.
     */
    public static void info(String message) {
        if (logger == null) {
            return;
        }
        try {
            logger.info(message);
            notifyWiConnectListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void infoWiConnectRes(String message) {
        info(WI_CONNECT_RESPONSE_TAG + " " + message);
    }

    /**
     * isPost picks the tag: a GET of "x" is logged as "WiConnect GET request: x".
     */
    public static void infoWiConnectReq(String message, boolean isPost) {
        if(isPost) {
            info(WI_CONNECT_POST_REQUEST_TAG + " " + message);
        } else {
            info(WI_CONNECT_GET_REQUEST_TAG + " " + message);
        }
    }

    private static LogStack logStack;

    /**
     * Deletes the current log file and rewrites it with logStack's text; if the delete fails,
     * nothing is written.
     */
    private static synchronized void saveStack() {
        if (logStack == null) {
            return;
        }
        try {
            removeLogFile();
        } catch (Exception e1) {
            return;
        }
        writeToLogFile();
    }

    private static void writeToLogFile() {
        writeToFile(getLogFile());
    }

    /**
     * Open and write errors are swallowed, and the stream is closed in finally either way. The
     * text is encoded with the platform default charset.
     */
    private static void writeToFile(File f) {
        if (f == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(logStack.toString().getBytes());
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds logStack from the combined text of all log files; on failure logStack keeps its
     * previous value.
     */
    private static void initStackLog() {
        try {
            logStack = LogStack.fromString(getLogString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the file if it is missing and returns null if creation fails, which writeToFile
     * treats as nothing to do.
     */
    private static synchronized File getLogFile() {
        File f = new File(getFileName());
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return f;
    }

    /**
     * Checks the base name, then name.1, then name.2 (i = 0 to MAX_BACKUP_SIZE), and returns only
     * the files that exist, so the list may be empty.
     */
    public static synchronized List<File> getLogFilesToSend() {
        List<File> files = new ArrayList<File>();
        // the current log file plus its numbered backups
        for (int i = 0; i <= MAX_BACKUP_SIZE; i++) {
            String str = getFileName();
            if (i != 0) {
                str += "." + i;
            }
            File f = new File(str);
            if (f.exists()) {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Copies in 1024-byte chunks; the FileOutputStream truncates the target first.
     */
    private static synchronized void copy(File source, File target)
            throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);

        // Copy the bits from input stream to output stream
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Deletes only the current file, not the backups. A missing file is not an error, but a failed
     * delete throws.
     */
    public static void removeLogFile() throws Exception {
        File f = new File(getFileName());
        if (f.exists()) {
            boolean res = f.delete();
            if (!res) {
                throw new Exception("Can't remove file");
            }
        }
    }

    /**
     * Joins the files in getLogFilesToSend order, current file first, and returns an empty string
     * when none exist.
     */
    public static synchronized String getLogString() throws Exception {
        String retStr = "";
        List<File> files = getLogFilesToSend();
        for (int i = 0; i < files.size(); i++) {
            retStr = retStr + getStringFromFile(files.get(i));
        }
        return retStr;
    }

    private static String getStringFromFile(File f) throws Exception {
        InputStream inStream = new FileInputStream(f);
        String str = convertStreamToString(inStream);
        inStream.close();
        return str;
    }

    /**
     * readLine strips line endings and a newline is appended after each line, so CRLF becomes LF
     * and a missing final newline is added.
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static void log(String request, String message, String resp) {
        log(createMessage(request, message, resp));
    }

    /**
     * Passes "non" as the response text.
     */
    public static void log(String request, String message) {
        log(createMessage(request, message, "non"));
    }

    public static void logWiConnect(String request, String message) {
        log(WI_CONNECT_ERROR_TAG + createMessage(request, message, "non"));
    }

    /**
     * The format order differs from the parameter order. For request "GET /a", message "failed"
     * and resp "non", the result is "failed; \nREQUEST: GET /a; \nRESPONSE: non". Returns null if
     * formatting throws.
     */
    public static String createMessage(String request, String message, String resp) {
        try {
            return String.format(LOG_MESSAGE_FORMAT, message, request, resp);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * applicationId must match the prefix of the FileProvider authority used in makeUrisList.
     */
    public static void sendLog(Activity activity, String applicationId) {
        activity.startActivity(createSendLogIntent(activity, applicationId));
    }

    /**
     * Builds an ACTION_SEND_MULTIPLE text/plain intent with a fixed recipient and subject. It
     * attaches a content URI for each existing log file, grants the receiving app read access, and
     * wraps the intent in a chooser.
     */
    public static Intent createSendLogIntent(Context context, String applicationId) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"logs@mail.example"});

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "JuicePass Log");
        ArrayList<Uri> uris = makeUrisList(context, applicationId, getLogFilesToSend());
        emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(emailIntent, "Send email...");
    }

    /**
     * Each URI comes from the FileProvider with authority applicationId + ".provider";
     * FileProvider throws IllegalArgumentException for a file outside its configured paths.
     */
    private static ArrayList<Uri> makeUrisList(Context context, String applicationId, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            uris.add(FileProvider.getUriForFile(context, applicationId+".provider", files.get(i)));
        }
        return uris;
    }

    /**
     * WI_CONNECT_TAG already ends in a space, so "x" is logged as "WiConnect : x".
     */
    public static void infoWiConnect(String message) {
        info(WI_CONNECT_TAG + ": " + message);
    }

    public static void setWiConnectLogListener(WiConnectLogUpdateListener listener) {
        wiConnectLogListener = listener;
    }

    /**
     * Gives the listener the full text of all log files; if reading fails, the error is printed
     * and the listener is not called for that message.
     */
    public static void notifyWiConnectListener() {
        if (wiConnectLogListener == null) {
            return;
        }
        try {
            wiConnectLogListener.onLogUpdated(getLogString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties each existing log file, current and backups, without deleting it.
     */
    public static synchronized void cleanLogFile() {
        List<File> files = getLogFilesToSend();
        for (int i = 0; i < files.size(); i++) {
            cleanLogFile(files.get(i));
        }
    }

    /**
     * Opening a PrintWriter truncates the file to zero length, and closing it right away leaves it
     * empty. If opening fails, the message goes through log, which writes to the same log files.
     */
    private static synchronized void cleanLogFile(File f) {
        if (f == null) {
            return;
        }

        if (f.exists()) {
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(f);
            } catch (FileNotFoundException e) {
                log(e.getMessage());
                return;
            }
            writer.close();
        }
    }
}
