/*
 * Leaves any registry passed to registerAllExtensions unchanged; the private constructor blocks
 * instantiation.
 */
package jp.co.garriren.fenberex.data.local.persistence;

public final class AnyteamUserInfo {
  private AnyteamUserInfo() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
