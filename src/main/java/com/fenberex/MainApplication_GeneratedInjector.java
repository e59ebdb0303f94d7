/*
 * Declares a one-method interface that receives the MainApplication instance to act on.
 */
package com.fenberex;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
