package terra.luna.intelligence.test;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
