// Stand-in for React Native's ReactActivity (com.facebook.react:react-android): the activity that hosts
// the JavaScript UI through its ReactActivityDelegate.
package com.facebook.react;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
  private ReactActivityDelegate delegate;

  protected @Nullable String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  /**
   * The delegate is created on first use here, whereas React Native's ReactActivity creates it in
   * its constructor, so a subclass's createReactActivityDelegate may read that subclass's own
   * fields.
   */
  private ReactActivityDelegate getReactDelegate() {
    if (delegate == null) {
      delegate = createReactActivityDelegate();
    }
    return delegate;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getReactDelegate().onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactDelegate().onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    getReactDelegate().onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getReactDelegate().onDestroy();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onBackPressed() {
    if (!getReactDelegate().onBackPressed()) {
      invokeDefaultOnBackPressed();
    }
  }

  /** What back does when JavaScript does not handle it. */
  @SuppressWarnings("deprecation")
  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
