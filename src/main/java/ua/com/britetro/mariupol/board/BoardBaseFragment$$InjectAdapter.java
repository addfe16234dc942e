/*
 * Performs Dagger member injection for BoardBaseFragment. attach asks the Linker for the named
 * BoardDataController binding and for the members binding of BaseFABListFragment, and
 * getDependencies reports both. injectMembers fills the fragment's field, then lets the superclass
 * binding inject its own members. attach must run before injectMembers, because both bindings are
 * null until then.
 */
package ua.com.britetro.mariupol.board;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseFABListFragment;
import ua.com.britetro.mariupol.data.BoardDataController;

public final class BoardBaseFragment$$InjectAdapter extends Binding<BoardBaseFragment> implements MembersInjector<BoardBaseFragment> {
  private Binding<BoardDataController> mBoardDataController;
  private Binding<BaseFABListFragment> supertype;
  
  public BoardBaseFragment$$InjectAdapter() {
    super(null, "members/ua.com.britetro.mariupol.board.BoardBaseFragment", false, BoardBaseFragment.class);
  }
  
  @Override 
  public void attach(Linker linker) {
    mBoardDataController = (Binding<BoardDataController>)linker.requestBinding("@javax.inject.Named(value=BoardDataController)/ua.com.britetro.mariupol.data.BoardDataController", BoardBaseFragment.class, getClass().getClassLoader());
    // This supertype binding is what gets the fields declared in BaseFABListFragment injected as
    // well.
    supertype = (Binding<BaseFABListFragment>)linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFABListFragment", BoardBaseFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBoardDataController);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public void injectMembers(BoardBaseFragment object) {
    object.mBoardDataController = mBoardDataController.get();
    supertype.injectMembers(object);
  }

}
