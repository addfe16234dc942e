/*
 * Routes debug and error messages to the com.orhanobut.logger console logger and, when enabled,
 * appends them to a text file. It also acts as an OkHttp HttpLoggingInterceptor.Logger, so HTTP
 * lines go through the same debug path. All state is static and volatile: setTurnOn gates every
 * output and setWriteToFile adds file output. setOutputDir must be called before any file access,
 * because getLogFile throws without it. The file sits on external storage when that is mounted,
 * otherwise in the given directory.
 */
package ua.com.britetro.mariupol.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.logging.HttpLoggingInterceptor;

public class Logger implements HttpLoggingInterceptor.Logger {

    /**
     * The one instance exists to be handed to OkHttp; the logging methods themselves are static.
     */
    private static final Logger INSTANCE = new Logger();

    private static volatile File sAppFilesDir;
    private static volatile String sFileName = "unknown_log.txt";
    private static volatile boolean sTurnOn = false;
    private static volatile boolean sWrightToFile = false;


    private Logger() {}

    public static Logger getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(String message) {
        // HTTP lines arrive with no format args, so createMessage returns them unchanged and any
        // '%' in them is never read as a format specifier.
        d(message);
    }

    //////////    PUBLIC DATA MANAGEMENT METHODS    ////////

    /**
     * if the file already exists will be appended to it
     *
     * @param fileName -file name, means "unknown_log.txt" by default.
     */
    public static void setLogFileName(String fileName) {
        sFileName = fileName;
    }

    public static void setOutputDir(File appFilesDir) {
        sAppFilesDir = appFilesDir;
    }

    public static void setTurnOn(boolean turnOn) {
        sTurnOn = turnOn;
    }

    //files, writeToExternalStorage permissions required
    public static void setWriteToFile(boolean writeToFile) {
        sWrightToFile = writeToFile;
    }

    /**
     * Creates the file if absent; a failed create is only printed, so the returned File may not
     * exist. Example: with storage mounted and the default name, the path is unknown_log.txt in
     * the external storage root rather than in sAppFilesDir, yet sAppFilesDir must still be
     * non-null.
     */
    public static File getLogFile() {
        if (sAppFilesDir == null) {
            throw new IllegalStateException("App files dir no set");
        }
        File output;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            output = new File(Environment.getExternalStorageDirectory(), sFileName);
        }
        else {
            output = new File(sAppFilesDir, sFileName);
        }
        if (!output.exists()) {
            try {
                output.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * The next file write recreates the file through getLogFile.
     */
    public static boolean clear() {
        return getLogFile().delete();
    }

    /**
     * Display log message like error
     */
    public static void e(String message) {
        print(message, true);
    }

    public static void e(Throwable throwable) {
        print(toString(throwable, true), true);
    }

    /**
     * Display log message like debug
     */
    public static void d(String message, Object... args) {
        print(createMessage(message, args), false);
    }

    /**
     * Synchronized so concurrent callers do not interleave appends. Each call opens the file in
     * append mode, writes one entry plus a blank line, flushes and closes, so nothing stays open
     * between calls.
     */
    private static synchronized void print(String message, boolean isError) {
        if (!sTurnOn) {
            return;
        }

        if (isError) {
            com.orhanobut.logger.Logger.e(message);
        }
        else {
            com.orhanobut.logger.Logger.d(message);
        }

        if (!sWrightToFile) {
            return;
        }

        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = getBufferedWriter();
            bufferedWriter.write("CISLog" + ", message: " + message + "\n\n");
            bufferedWriter.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (bufferedWriter != null) {
                final int MAX_ATTEMPT_COUNT = 3;
                // Close is tried up to three times, stopping at the first success; failures are
                // only printed.
                for (int attempt = 0; attempt < MAX_ATTEMPT_COUNT; attempt++) {
                    try {
                        bufferedWriter.close();
                        break;
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static String toString(Throwable e, boolean fullStack) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // With fullStack false and a cause present, only the cause trace is written; e() passes
        // true, so both traces appear.
        if (fullStack || e.getCause() == null) {
            e.printStackTrace(pw);
        }
        if (e.getCause() != null) {
            pw.write("Cause: \n");
            e.getCause().printStackTrace(pw);
        }
        pw.flush();
        return sw.toString();
    }

    public static boolean isLogFileEmpty() {
        return getLogFile() == null || getLogFile().length() == 0;
    }

    private static BufferedWriter getBufferedWriter() throws FileNotFoundException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getLogFile(), true)));
    }

    /**
     * Example: d("id %d", 5) gives "id 5", while d("100%") with no args skips formatting and stays
     * "100%".
     */
    private static String createMessage(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
