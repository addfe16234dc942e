/*
 * Dagger binding that fills the injectable fields of an existing FullBoardBaseFragment. attach()
 * resolves two bindings through the Linker: the BoardDataController named "BoardDataController",
 * and the members binding of BaseFABListFragment. getDependencies reports both bindings as members
 * dependencies. injectMembers sets the controller field and then hands the same object to the
 * superclass binding. attach must run before injectMembers, since both binding fields stay null
 * until then.
 */
package ua.com.britetro.mariupol.board;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.data.BoardDataController;

/**
 * A type-safe injector for {@link FullBoardBaseFragment} objects.
 */
@SuppressWarnings("rawtypes")
public final class FullBoardBaseFragment$$InjectAdapter extends Binding<FullBoardBaseFragment>
  implements MembersInjector<FullBoardBaseFragment> {

  private Binding<BoardDataController> mBoardDataController;
  private Binding<BaseFABListFragment> supertype;

  public FullBoardBaseFragment$$InjectAdapter() {
    // The "members/" key means this binding injects fields into an instance it is given; it does
    // not construct fragments.
    super(null, "members/ua.com.britetro.mariupol.board.FullBoardBaseFragment", NOT_SINGLETON,
      FullBoardBaseFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mBoardDataController = (Binding<BoardDataController>)linker.requestBinding(
      "@javax.inject.Named(value=BoardDataController)/ua.com.britetro.mariupol.data.BoardDataController",
      FullBoardBaseFragment.class, getClass().getClassLoader());
    // The extra flags relax the lookup for the superclass binding, which may declare no injectable
    // fields of its own.
    supertype = (Binding<BaseFABListFragment>)linker.requestBinding(
      "members/ua.com.britetro.mariupol.base.BaseFABListFragment", FullBoardBaseFragment.class,
      getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBoardDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FullBoardBaseFragment object) {
    object.mBoardDataController = mBoardDataController.get();
    // Superclass fields are injected after this class's own field, on the same object.
    supertype.injectMembers(object);
  }

}
