package ua.com.britetro.mariupol.news.details;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseFragment;
import ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView;

/**
 * A binding representing injectable members of
 * ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment, which will be used to
 * inject the members without injecting the object itself.
 */
public final class AbstractNewsDetailsFragment$$InjectAdapter extends Binding<AbstractNewsDetailsFragment> implements MembersInjector<AbstractNewsDetailsFragment> {

	private Binding<AbstractNewsDetailsView> mView;
	private Binding<BaseFragment> supertype;

	public AbstractNewsDetailsFragment$$InjectAdapter() {
		// The "members/" key marks a members-only binding: it fills fields of an existing fragment
		// and never constructs one.
		super(null, "members/ua.com.britetro.mariupol.news.details.AbstractNewsDetailsFragment", NOT_SINGLETON, AbstractNewsDetailsFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {

		// Binding for the @Inject field mView, looked up by that type's key.
		mView = (Binding<AbstractNewsDetailsView>) linker.requestBinding( "ua.com.britetro.mariupol.news.views.AbstractNewsDetailsView", AbstractNewsDetailsFragment.class, getClass().getClassLoader() );

		// Binding to BaseFragment's members, so fields injected there are filled on this fragment
		// as well.
		supertype = (Binding<BaseFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseFragment", AbstractNewsDetailsFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally by the linker to arrange the injections in order.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mView);
		injectMembersBindings.add(supertype);
  }

	/**
	 * Injects any member fields annotated with {@code @Inject}.
	 */
	@Override
	public void injectMembers(AbstractNewsDetailsFragment object) {
		// This class's field is set first; the superclass adapter then injects its own fields.
		object.mView = mView.get();
		supertype.injectMembers(object);
	}

}
