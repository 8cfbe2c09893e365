package app.config;

import java.io.File;

import app.util.FileUtil2;

public class EnvironmentConfig {

    /**
     * Static, so it is shared across instances. It stays -1 until resetServerState() sets it to 0.
     */
    public static int serverState = -1;

    public EnvironmentConfig() {
        // Only builds paths and creates no file. The name methods are overridable and run during
        // construction, before subclass fields are set.
        devFlagFile = new File(FileUtil2.getUploadMediaDir(), devFlagFileName());
        serverChangedFile = new File(FileUtil2.getUploadMediaDir(), serverChangedFileName());
    } // EnvironmentConfig

    public static EnvironmentConfig getInstance() {
        return InstanceHolder.instance;
    } // getInstance

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        public static final EnvironmentConfig instance = new EnvironmentConfig();
    } // InstanceHolder

    protected File devFlagFile;

    public int getServerState() {
        return serverState;
    }// getServerState

    protected String devFlagFileName() {
        return ".isDev";
    } // devFlagFileName

    protected File serverChangedFile;

    protected String serverChangedFileName() {
        return ".isServerChanged";
    } // serverChangedFileName

    public void resetServerState() {
        serverState = 0;
    } // resetServerState

} // EnvironmentConfig
