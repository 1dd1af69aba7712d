package es.obnotix.stayWeex.appframework;

public final class BuildConfig {
  // A park app ("Sample Park"): passive deepview links are dropped when a browser can open them.
  public static final boolean APP_IS_PARK = true;
}
