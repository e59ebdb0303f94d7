/*
 * Builds FollowSchoolViewModel instances for Dagger from three use cases: one observes a school's
 * follow state, one follows a school and one unfollows it. create stores the three providers once.
 * Each get resolves them and passes them to newInstance, which calls the constructor.
 */
package jp.co.vk.ui.school.follow;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.vk.usecase.ObserveVkSchoolFollowState;
import jp.co.vk.usecase.school.FollowVkSchoolUseCase;
import jp.co.vk.usecase.school.UnfollowVkSchoolUseCase;

public final class FollowSchoolViewModel_Factory implements Factory<FollowSchoolViewModel> {
  private final Provider<ObserveVkSchoolFollowState> observeVkSchoolFollowStateProvider;

  private final Provider<FollowVkSchoolUseCase> followVkSchoolProvider;

  private final Provider<UnfollowVkSchoolUseCase> unfollowVkSchoolProvider;

  public FollowSchoolViewModel_Factory(
      Provider<ObserveVkSchoolFollowState> observeVkSchoolFollowStateProvider,
      Provider<FollowVkSchoolUseCase> followVkSchoolProvider,
      Provider<UnfollowVkSchoolUseCase> unfollowVkSchoolProvider) {
    this.observeVkSchoolFollowStateProvider = observeVkSchoolFollowStateProvider;
    this.followVkSchoolProvider = followVkSchoolProvider;
    this.unfollowVkSchoolProvider = unfollowVkSchoolProvider;
  }

  /**
   * Every call asks each provider again and returns a new view model. Whether two view models
   * share the same use case objects therefore rests on the providers' scoping.
   */
  @Override
  public FollowSchoolViewModel get() {
    return newInstance(observeVkSchoolFollowStateProvider.get(), followVkSchoolProvider.get(), unfollowVkSchoolProvider.get());
  }

  public static FollowSchoolViewModel_Factory create(
      Provider<ObserveVkSchoolFollowState> observeVkSchoolFollowStateProvider,
      Provider<FollowVkSchoolUseCase> followVkSchoolProvider,
      Provider<UnfollowVkSchoolUseCase> unfollowVkSchoolProvider) {
    return new FollowSchoolViewModel_Factory(observeVkSchoolFollowStateProvider, followVkSchoolProvider, unfollowVkSchoolProvider);
  }

  /**
   * Constructor arguments follow the same order as the providers in get: observe, follow,
   * unfollow. Swapping two would not compile unless their types matched, but keep the orders
   * aligned anyway.
   */
  public static FollowSchoolViewModel newInstance(
      ObserveVkSchoolFollowState observeVkSchoolFollowState, FollowVkSchoolUseCase followVkSchool,
      UnfollowVkSchoolUseCase unfollowVkSchool) {
    return new FollowSchoolViewModel(observeVkSchoolFollowState, followVkSchool, unfollowVkSchool);
  }
}
