/*
 * Base host activity for BaseFragment screens: it hides the title bar, sets the subclass layout,
 * turns on dark status-bar icons and pins the font scale to 1. The changeFragment and addFragment
 * overloads default to the R.id.fragments_contain container and slide animations. Each transaction
 * is tagged with the fragment's own tag and committed allowing state loss, then the
 * onFragmentChange hook is called, as popBack also does.
 */
package com.example.baselibrary.baseActivity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.R;
import com.example.baselibrary.baseFragment.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseNormalFragmentActivity extends LifeFragmentCycleActivity{
    public static String TAG = "BaseNormalFragmentActivity";
    protected BaseFragment topFragment = null;
    /**
     * True only after popBack actually pops an entry; every replace or add resets it to false.
     */
    private boolean isFragmentBack;

    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout id of 0 lets a subclass skip setting content here.
        if (getContentLayout() != 0) {
            setContentView(getContentLayout());
        }

        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Makes text ignore the system font size: with a user scale of 1.3 the configuration is
        // set back to 1 and, on KitKat and later, scaledDensity becomes density times 1, so sp
        // sizes render like dp.
        if (config.fontScale != 1) {
            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                res = createConfigurationContext(config).getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

    protected abstract int getContentLayout();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    public void changeFragment(BaseFragment fragment, boolean addToBackStack) {
        changeFragment(fragment, addToBackStack, true);
    }

    public void changeFragment(BaseFragment fragment, boolean addToBackStack, boolean isAnim) {
        changeFragment(R.id.fragments_contain, fragment, addToBackStack, isAnim);
    }

    public void changeFragment(int frameLayoutId, BaseFragment fragment, boolean addToBackStack, boolean isAnim) {
        isFragmentBack = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAnim) {
            // The four animations are enter, exit, pop enter and pop exit, so popping plays the
            // slide in reverse.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(frameLayoutId, fragment, fragment.getFragmentTag());

        if (addToBackStack) {
            transaction.addToBackStack(fragment.getFragmentTag());
        }
        // Committing while allowing state loss lets this run after the activity has saved its
        // state, but such a change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // The commit is only scheduled, so the fragment manager may not yet show the new fragment
        // when this hook runs.
        onFragmentChange();
    }

    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        addFragment(fragment, addToBackStack, true);
    }

    public void addFragment(BaseFragment fragment, boolean addToBackStack, boolean isAnim) {
        addFragment(R.id.fragments_contain, fragment, addToBackStack, isAnim);
    }

    public void addFragment(int frameLayoutId, BaseFragment fragment, boolean addToBackStack, boolean isAnim) {
        isFragmentBack = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAnim) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.add(frameLayoutId, fragment, fragment.getFragmentTag());

        if (addToBackStack) {
            transaction.addToBackStack(fragment.getFragmentTag());
        } else {
            // Without a back stack entry, all existing entries are popped first; the pop is queued
            // before this commit, so the new fragment is added after the stack is cleared.
            clearPopBackStack();
        }
        transaction.commitAllowingStateLoss();
        onFragmentChange();
    }

    public int fragmentCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public void clearPopBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            isFragmentBack = true;
            getSupportFragmentManager().popBackStack();
        }
        // Runs even when the back stack was empty and nothing was popped.
        onFragmentChange();

    }

    /**
     * Empty hook for subclasses, called after each replace, add or pop request.
     */
    protected void onFragmentChange() {

    }

}
