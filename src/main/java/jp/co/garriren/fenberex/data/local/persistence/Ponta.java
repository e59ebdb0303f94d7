/*
 * Offers an empty hook for registering protobuf extensions; the private constructor prevents
 * instances.
 */
package jp.co.garriren.fenberex.data.local.persistence;

import com.google.protobuf.ExtensionRegistryLite;

public final class Ponta {
  private Ponta() {
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
