/*
 * Injects a FullBoardFragment by delegating to the FullBoardBaseFragment members binding. The
 * Linker sets supertype in attach, and injectMembers depends on that call having happened first.
 */
package ua.com.britetro.mariupol.board;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FullBoardFragment$$InjectAdapter extends Binding<FullBoardFragment> implements MembersInjector<FullBoardFragment> {
  private Binding<FullBoardBaseFragment> supertype;

  public FullBoardFragment$$InjectAdapter() {
    // The null first argument means no provide key, so the graph can only inject into a
    // FullBoardFragment that already exists, never create one.
    super(null, "members/ua.com.britetro.mariupol.board.FullBoardFragment", false, FullBoardFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the FullBoardBaseFragment members binding.
    supertype = (Binding<FullBoardBaseFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.board.FullBoardBaseFragment", FullBoardFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The supertype is the only dependency, and it goes into the members-injection set because it
    // is used only to fill fields.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FullBoardFragment object) {
    supertype.injectMembers(object);
  }
}
