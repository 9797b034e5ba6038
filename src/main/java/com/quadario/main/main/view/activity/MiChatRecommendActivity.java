/*
 * The recommended-hosts page: hosts MiChatRecommendFragment, where the user picks hosts from the
 * server's batches and submits them; the fragment closes the page.
 */
package com.quadario.main.main.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quadario.main.main.view.fragment.MiChatRecommendFragment;

public class MiChatRecommendActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MiChatRecommendFragment.newInstance())
                    .commitNow();
        }
    }
}
