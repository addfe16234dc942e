/*
 * Lets Dagger inject a BoardFragment by passing the whole job to the members binding of
 * BoardBaseFragment, which attach obtains from the Linker. attach has to run before injectMembers,
 * because supertype is null until then.
 */
package ua.com.britetro.mariupol.board;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BoardFragment$$InjectAdapter extends Binding<BoardFragment> implements MembersInjector<BoardFragment> {
  private Binding<BoardBaseFragment> supertype;

  public BoardFragment$$InjectAdapter() {
    // There is no provide key, only a members key, so this binding fills fields of an existing
    // fragment and never constructs one.
    super(null, "members/ua.com.britetro.mariupol.board.BoardFragment", false, BoardFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the BoardBaseFragment members binding.
    supertype = (Binding<BoardBaseFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.board.BoardBaseFragment", BoardFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only injectMembers uses supertype, so it is reported as a members-injection dependency and
    // getBindings is left unchanged.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BoardFragment object) {
    supertype.injectMembers(object);
  }
}
