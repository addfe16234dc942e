/*
 * Lets Dagger inject a JobFragment by handing the whole object to the JobBaseFragment members
 * binding. The linker must call attach before getDependencies or injectMembers, because supertype
 * stays null until then.
 */
package ua.com.britetro.mariupol.job;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class JobFragment$$InjectAdapter extends Binding<JobFragment> implements MembersInjector<JobFragment> {
  private Binding<JobBaseFragment> supertype;

  public JobFragment$$InjectAdapter() {
    super(null, "members/ua.com.britetro.mariupol.job.JobFragment", false, JobFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // No @Inject fields of its own; everything comes from the JobBaseFragment members binding.
    supertype = (Binding<JobBaseFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.job.JobBaseFragment", JobFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing supertype as a members binding lets the linker resolve and check it along with this
    // one.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(JobFragment object) {
    supertype.injectMembers(object);
  }
}
