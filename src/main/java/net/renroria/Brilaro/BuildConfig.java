package net.renroria.Brilaro;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "net.renroria.Brilaro";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2282;
    public static final String VERSION_NAME = "14.7.0";
}
