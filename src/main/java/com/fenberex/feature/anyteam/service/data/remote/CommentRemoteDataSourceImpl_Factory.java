/*
 * Builds a CommentRemoteDataSourceImpl from a CommentPathKey and an AnyteamApi, both taken from
 * providers. The factory keeps the two providers and resolves them on each get(). The argument
 * order path key first, then API, is the same in get(), newInstance and the constructor.
 */
package com.fenberex.feature.anyteam.service.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi;
import jp.co.garriren.fenberex.data.remote.api.anyteam.CommentPathKey;

public final class CommentRemoteDataSourceImpl_Factory implements Factory<CommentRemoteDataSourceImpl> {
  /**
   * Resolved on every get(), so a changed key binding is seen by the next instance built.
   */
  private final Provider<CommentPathKey> commentPathKeyProvider;

  private final Provider<AnyteamApi> apiProvider;

  public CommentRemoteDataSourceImpl_Factory(Provider<CommentPathKey> commentPathKeyProvider,
      Provider<AnyteamApi> apiProvider) {
    this.commentPathKeyProvider = commentPathKeyProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public CommentRemoteDataSourceImpl get() {
    // Resolves the path key before the API, then constructs a new remote data source each call.
    return newInstance(commentPathKeyProvider.get(), apiProvider.get());
  }

  public static CommentRemoteDataSourceImpl_Factory create(
      Provider<CommentPathKey> commentPathKeyProvider, Provider<AnyteamApi> apiProvider) {
    return new CommentRemoteDataSourceImpl_Factory(commentPathKeyProvider, apiProvider);
  }

  public static CommentRemoteDataSourceImpl newInstance(CommentPathKey commentPathKey,
      AnyteamApi api) {
    // Swapping these two arguments would not compile, because their types differ.
    return new CommentRemoteDataSourceImpl(commentPathKey, api);
  }
}
