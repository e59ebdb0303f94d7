/*
 * Assembles an AnyteamCommentRepositoryImpl from an I/O dispatcher plus remote and local sources
 * for comments and users. The factory stores five providers and reads them in a fixed order on
 * every get(): dispatcher, comment remote, comment local, user remote, user local. That same order
 * is used in create, the constructor, newInstance and the repository constructor. Because the two
 * remote sources share the AnyteamApi type upstream, one API binding feeds both of them.
 */
package com.fenberex.feature.anyteam.service.data.repository;

import com.fenberex.feature.anyteam.service.data.local.CommentLocalDataSource;
import com.fenberex.feature.anyteam.service.data.local.UserLocalDataSource;
import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSource;
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AnyteamCommentRepositoryImpl_Factory implements Factory<AnyteamCommentRepositoryImpl> {
  /**
   * Passed first; the repository receives it as its I/O context.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Each get() resolves this again, building a fresh CommentRemoteDataSourceImpl if that factory
   * backs it.
   */
  private final Provider<CommentRemoteDataSource> commentRemoteDataSourceProvider;

  /**
   * Comes from the module's providesAuthLocalDataSource method when bound through
   * StatefulLocalDataSourceModule.
   */
  private final Provider<CommentLocalDataSource> commentLocalDataSourceProvider;

  /**
   * Resolved after both comment sources.
   */
  private final Provider<UserRemoteDataSource> userRemoteDataSourceProvider;

  /**
   * Resolved last; its instance sharing follows the module method that supplies it.
   */
  private final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  public AnyteamCommentRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CommentRemoteDataSource> commentRemoteDataSourceProvider,
      Provider<CommentLocalDataSource> commentLocalDataSourceProvider,
      Provider<UserRemoteDataSource> userRemoteDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.commentRemoteDataSourceProvider = commentRemoteDataSourceProvider;
    this.commentLocalDataSourceProvider = commentLocalDataSourceProvider;
    this.userRemoteDataSourceProvider = userRemoteDataSourceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public AnyteamCommentRepositoryImpl get() {
    // Five provider lookups happen per call, so a repository built twice gets the dependencies
    // current at each call.
    return newInstance(ioDispatcherProvider.get(), commentRemoteDataSourceProvider.get(), commentLocalDataSourceProvider.get(), userRemoteDataSourceProvider.get(), userLocalDataSourceProvider.get());
  }

  public static AnyteamCommentRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CommentRemoteDataSource> commentRemoteDataSourceProvider,
      Provider<CommentLocalDataSource> commentLocalDataSourceProvider,
      Provider<UserRemoteDataSource> userRemoteDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    // Parameters arrive in the same order the fields are declared, which keeps the mapping easy to
    // check when adding one.
    return new AnyteamCommentRepositoryImpl_Factory(ioDispatcherProvider, commentRemoteDataSourceProvider, commentLocalDataSourceProvider, userRemoteDataSourceProvider, userLocalDataSourceProvider);
  }

  public static AnyteamCommentRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      CommentRemoteDataSource commentRemoteDataSource,
      CommentLocalDataSource commentLocalDataSource, UserRemoteDataSource userRemoteDataSource,
      UserLocalDataSource userLocalDataSource) {
    // The comment sources come before the user sources, and remote comes before local in each
    // pair; the constructor must keep that order.
    return new AnyteamCommentRepositoryImpl(ioDispatcher, commentRemoteDataSource, commentLocalDataSource, userRemoteDataSource, userLocalDataSource);
  }
}
