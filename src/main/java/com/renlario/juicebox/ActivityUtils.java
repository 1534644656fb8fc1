/*
 * Adds fragments to a container view, one transaction per call, with overloads for both the
 * platform android.app fragment classes and the androidx ones. Every method begins a transaction
 * and adds the fragment to the container with the given id. Some variants also record the add on
 * the back stack or tag the fragment. All then commit with commitAllowingStateLoss, which does not
 * throw when the activity state is already saved, but the change can be lost if the activity is
 * later restored.
 */
package com.renlario.juicebox;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.annotation.NonNull;

public class ActivityUtils {

    public static void addFragmentToActivity (@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // The commit is only scheduled, not run at once, so the fragment is not yet attached when
        // this method returns.
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentBackStackToActivity (@NonNull FragmentManager fragmentManager,
                                                       @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // A null back stack name means pressing Back pops this add and removes the fragment again,
        // but the entry cannot be popped by name.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentBackStackToActivity (@NonNull FragmentManager fragmentManager,
                                                       @NonNull Fragment fragment, int frameId, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lets callers find this fragment later with findFragmentByTag.
        transaction.add(frameId, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentToActivity (@NonNull androidx.fragment.app.FragmentManager fragmentManager,
                                              @NonNull androidx.fragment.app.Fragment fragment, int frameId) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentBackStackToActivity (@NonNull androidx.fragment.app.FragmentManager fragmentManager,
                                                       @NonNull androidx.fragment.app.Fragment fragment, int frameId) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentBackStackToActivity (@NonNull androidx.fragment.app.FragmentManager fragmentManager,
                                                       @NonNull androidx.fragment.app.Fragment fragment, int frameId, String tag) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

}
