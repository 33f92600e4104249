package au.org.melsatia.unitconverter;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
