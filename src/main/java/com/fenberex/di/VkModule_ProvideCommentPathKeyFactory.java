/*
 * Exposes the CommentPathKey from VkModule as a Dagger Factory with no inputs.
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package com.fenberex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.garriren.fenberex.data.remote.api.anyteam.CommentPathKey;

public final class VkModule_ProvideCommentPathKeyFactory implements Factory<CommentPathKey> {
  @Override
  public CommentPathKey get() {
    return provideCommentPathKey();
  }

  /**
   * Returns the one shared factory held by InstanceHolder rather than a new object.
   */
  public static VkModule_ProvideCommentPathKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentPathKey provideCommentPathKey() {
    return Preconditions.checkNotNullFromProvides(VkModule.INSTANCE.provideCommentPathKey());
  }

  private static final class InstanceHolder {
    static final VkModule_ProvideCommentPathKeyFactory INSTANCE = new VkModule_ProvideCommentPathKeyFactory();
  }
}
