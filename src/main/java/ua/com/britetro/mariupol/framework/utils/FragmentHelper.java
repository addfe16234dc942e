/*
 * Wraps an activity's support FragmentManager with one-call helpers for replacing, adding and
 * removing fragments, showing dialogs and popping the back stack. Each transaction method begins
 * and commits its own transaction, and commit only schedules the work, so the change appears once
 * the manager runs its pending transactions. addFragment names its back stack entries with the
 * fragment's canonical class name, and remove(fragment, animOut) compares that name with the top
 * entry to pop it. release drops the activity, so any later call throws NullPointerException.
 */
package ua.com.britetro.mariupol.framework.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class FragmentHelper {

  private AppCompatActivity mActivity;

  public FragmentHelper(AppCompatActivity activity) {
    mActivity = activity;
  }

  public void replaceFragment(int containerId, Fragment fragment, Bundle data) {
    // The fragment must not be active yet, because the framework refuses new arguments on an
    // active fragment.
    fragment.setArguments(data);
    mActivity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
        .commit();
  }

  public void replaceFragment(int containerId, Fragment fragment) {
    mActivity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
        .commit();
  }

  /**
   * The tag lets findFragmentByTag find this fragment later.
   */
  public void replaceFragment(int containerId, Fragment fragment, String tag) {
    mActivity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag)
        .commit();
  }

  public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
    FragmentTransaction transaction =
        mActivity.getSupportFragmentManager().beginTransaction();
    transaction.add(containerId, fragment);
    // The class name labels the entry so remove(Fragment, int) can find it; an anonymous class has
    // no canonical name, so its entry is unnamed.
    if (addToBackStack) transaction.addToBackStack(fragment.getClass().getCanonicalName());
    transaction.commit();
  }

  public void addFragment(Fragment fragment, int containerId, int enter, int exit,
      boolean addToBackStack) {
    FragmentTransaction transaction =
        mActivity.getSupportFragmentManager().beginTransaction();
    // The four slots are enter, exit, popEnter and popExit: enter plays when this fragment is
    // added, and the exit parameter plays only when the back stack is popped.
    transaction.setCustomAnimations(enter, 0, 0, exit);
    transaction.add(containerId, fragment);
    if (addToBackStack) transaction.addToBackStack(fragment.getClass().getCanonicalName());
    transaction.commit();
  }

  public void replaceFragment(Fragment fragment, int container, int anim, int animPop) {
    FragmentTransaction transaction =
        mActivity.getSupportFragmentManager().beginTransaction();
    // The same slot layout as addFragment: anim plays on replace, and animPop only when this
    // transaction is popped.
    transaction.setCustomAnimations(anim, 0, 0, animPop);
    transaction.replace(container, fragment);
    transaction.commit();
  }

  public void remove(Fragment fragment) {
    mActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
  }

  public void remove(Fragment fragment, int animOut) {
    FragmentTransaction transaction =
        mActivity.getSupportFragmentManager().beginTransaction();
    // animOut fills the exit slot and plays as the fragment leaves; the enter slot is 0, so
    // nothing else animates.
    transaction.setCustomAnimations(0, animOut);
    transaction.remove(fragment);
    transaction.commit();
    // If the top back stack entry carries this fragment's class name, as addFragment sets it, that
    // entry is popped too. For example, adding a DetailFragment to the back stack and then calling
    // this pops the DetailFragment entry.
    FragmentManager manager = mActivity.getSupportFragmentManager();
    int count = manager.getBackStackEntryCount();
    if (count > 0 && TextUtils.equals(fragment.getClass().getCanonicalName(),
        manager.getBackStackEntryAt(count - 1).getName())) {
      manager.popBackStack();
    }
  }

  /**
   * Treats the last item in the manager's fragment list as the active fragment and removes it with
   * animOut; does nothing when the list is null or empty.
   */
  public void removeLastActiveFragment(int animOut) {
    if (mActivity.getSupportFragmentManager().getFragments() != null
        && !mActivity.getSupportFragmentManager().getFragments().isEmpty()) {
      int lastIndex = mActivity.getSupportFragmentManager().getFragments().size() - 1;
      Fragment fragment = mActivity.getSupportFragmentManager().getFragments().get(lastIndex);
      remove(fragment, animOut);
    }
  }

  public void showFragmentDialog(DialogFragment fragment) {
    FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
    // show commits the transaction itself, under the fixed tag "dialog".
    fragment.show(ft, "dialog");
  }

  public void clearBackStack() {
    if (mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
      mActivity.getSupportFragmentManager().popBackStack();
    }
  }

  public void clear() {
    mActivity.getSupportFragmentManager().popBackStack();
  }

  public boolean hasFragmentsInStack() {
    return mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0;
  }

  public boolean isSingleFragmentsInStack() {
    return mActivity.getSupportFragmentManager().getBackStackEntryCount() == 1;
  }

  public void pop() {
    pop(1);
  }

  /**
   * Each popBackStack call schedules one pop, so pop(3) schedules three; an amount of zero or less
   * pops nothing. The loop stops at the first exception and prints it.
   */
  public void pop(int amount) {
    int i = 0;
    while (i < amount) {
      try {
        mActivity.getSupportFragmentManager().popBackStack();
      } catch (Exception e) {
        e.printStackTrace();
        break;
      }
      i++;
    }
  }

  public void popAll() {
    popAll(true);
  }

  /**
   * With a null name, POP_BACK_STACK_INCLUSIVE pops every entry, while flags 0 pops only the top
   * one.
   */
  public void popAll(boolean flag) {
    try {
      mActivity.getSupportFragmentManager().popBackStack(null,
          flag ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    } catch (Exception e) {
      // A pop rejected after the activity has saved its state throws IllegalStateException; here
      // it is printed instead of thrown.
      e.printStackTrace();
    }
  }

  public void release() {
    mActivity = null;
  }
}
