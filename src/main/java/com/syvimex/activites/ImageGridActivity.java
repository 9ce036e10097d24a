/*
 * Places one ImageGridFragment in the content view and passes the intent's category_id to it as an
 * argument.
 */
package com.syvimex.activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.images.ImageGridFragment;
import app.main.listener2.OnFragmentInteractionListener;

/**
 * Hosts ImageGridFragment for the intent's "category_id", 0 (the image grid) by default.
 */
public class ImageGridActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second grid.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("category_id", getIntent().getIntExtra("category_id", 0));
            ImageGridFragment fragment = new ImageGridFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
