/*
 * Dagger binding that builds a SplashActivity and fills its two named data-controller fields. The
 * linker first calls attach to resolve each dependency by its string key, then getDependencies
 * reports them; get and injectMembers rely on those bindings being set. Injection also hands the
 * object to the CISBaseActivity members binding, so fields declared in the superclass are filled
 * as well.
 */
package ua.com.britetro.mariupol.splash;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import ua.com.britetro.mariupol.base.CISBaseActivity;
import ua.com.britetro.mariupol.data.BoardDataController;
import ua.com.britetro.mariupol.data.UpdatesDataController;

public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
  private Binding<UpdatesDataController> mUpdatesDataController;
  private Binding<BoardDataController> mBoardDataController;
  private Binding<CISBaseActivity> supertype;

  public SplashActivity$$InjectAdapter() {
    // The first key names the provided type and the second its members-injection key;
    // NOT_SINGLETON fits get, which builds a new activity on every call.
    super("ua.com.britetro.mariupol.splash.SplashActivity", "members/ua.com.britetro.mariupol.splash.SplashActivity", NOT_SINGLETON, SplashActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key includes the @Named qualifier, so it must match the qualifier on the corresponding
    // SplashActivity field exactly or the lookup will not find it.
    mUpdatesDataController = (Binding<UpdatesDataController>) linker.requestBinding("@javax.inject.Named(value=UpdatesDataController)/ua.com.britetro.mariupol.data.UpdatesDataController", SplashActivity.class, getClass().getClassLoader());
    mBoardDataController = (Binding<BoardDataController>) linker.requestBinding("@javax.inject.Named(value=BoardDataController)/ua.com.britetro.mariupol.data.BoardDataController", SplashActivity.class, getClass().getClassLoader());
    // This asks for members injection of the superclass, not for a provided instance of it.
    supertype = (Binding<CISBaseActivity>) linker.requestBinding("members/ua.com.britetro.mariupol.base.CISBaseActivity", SplashActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed to inject the instance's members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mUpdatesDataController);
    injectMembersBindings.add(mBoardDataController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance with its injectable fields and bindings set.
   */
  @Override
  public SplashActivity get() {
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(SplashActivity object) {
    object.mUpdatesDataController = mUpdatesDataController.get();
    object.mBoardDataController = mBoardDataController.get();
    // Runs after this class's own fields are set, so the inherited injectable fields are filled on
    // the same object.
    supertype.injectMembers(object);
  }
}
