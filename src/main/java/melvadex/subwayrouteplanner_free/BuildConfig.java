package melvadex.subwayrouteplanner_free;

/**
 * Application build configuration.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "melvadex.subwayrouteplanner_free";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 20111700;
  public static final String VERSION_NAME = "2020.11.17";
}
