/*
 * Dagger members-injection binding for JobBaseFragment. attach asks the linker for the named
 * JobDataController binding and for the BaseListFragment members binding, and getDependencies
 * reports both as members-injection dependencies. injectMembers sets the controller field first
 * and then hands the same object to the supertype binding, so inherited fields get filled as well.
 * attach must run before injectMembers, because both binding fields stay null until then.
 */
package ua.com.britetro.mariupol.job;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import ua.com.britetro.mariupol.base.BaseListFragment;
import ua.com.britetro.mariupol.data.JobDataController;

public final class JobBaseFragment$$InjectAdapter extends Binding<JobBaseFragment> implements MembersInjector<JobBaseFragment> {
  private Binding<JobDataController> mJobDataController;
  private Binding<BaseListFragment> supertype;

  public JobBaseFragment$$InjectAdapter() {
    // No provide key is passed, so this binding only injects into instances that already exist,
    // and the false flag marks it as not a singleton.
    super(null, "members/ua.com.britetro.mariupol.job.JobBaseFragment", false, JobBaseFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mJobDataController = (Binding<JobDataController>) linker.requestBinding("@javax.inject.Named(value=JobDataController)/ua.com.britetro.mariupol.data.JobDataController", JobBaseFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseListFragment>) linker.requestBinding("members/ua.com.britetro.mariupol.base.BaseListFragment", JobBaseFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mJobDataController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(JobBaseFragment object) {
    object.mJobDataController = mJobDataController.get();
    supertype.injectMembers(object);
  }

}
