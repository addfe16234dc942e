/*
 * Dagger binding that fills CisWidgetAdapter's mNewsDataController field: attach looks up the
 * named controller binding, getDependencies reports it for linking, and injectMembers copies its
 * value into the adapter, so attach must run before injectMembers.
 */
package ua.com.britetro.mariupol.ciswidget;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.data.NewsDataController;

public final class CisWidgetAdapter$$InjectAdapter extends Binding<CisWidgetAdapter> implements MembersInjector<CisWidgetAdapter> {
  private Binding<NewsDataController> mNewsDataController;

  public CisWidgetAdapter$$InjectAdapter() {
    super(null, "members/ua.com.britetro.mariupol.ciswidget.CisWidgetAdapter", false, ua.com.britetro.mariupol.ciswidget.CisWidgetAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key must match the @Named("NewsDataController") qualifier and the NewsDataController
    // type on the field, or a different binding is requested.
    mNewsDataController = (Binding<NewsDataController>) linker
      .requestBinding("@javax.inject.Named(value=NewsDataController)/" +
                      "ua.com.britetro.mariupol.data.NewsDataController",
                      ua.com.britetro.mariupol.ciswidget.CisWidgetAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectAdaptersBindings) {
    injectAdaptersBindings.add(mNewsDataController);
  }

  @Override
  public void injectMembers(CisWidgetAdapter object) {
    object.mNewsDataController = mNewsDataController.get();
  }
}
