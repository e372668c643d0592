package com.app.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以把onActivityResult转给登记过的Fragment
 */
public class SimpleCoreActivity extends CoreActivity {
    private final List<Fragment> resultFragments = new ArrayList<>();

    public void registerActivityResult(Fragment fragment) {
        // Duplicates are ignored, so each fragment gets a result once.
        if (!resultFragments.contains(fragment)) {
            resultFragments.add(fragment);
        }
    }

    public void unregisterActivityResult(Fragment fragment) {
        resultFragments.remove(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterates a copy so a fragment may unregister during its callback. Fragments not added
        // are skipped.
        for (Fragment fragment : new ArrayList<>(resultFragments)) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
