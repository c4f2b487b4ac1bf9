/*
 * Shows the activity_test layout with no further logic.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.nearform.ptsb.business24.R;

/**
 * Bare-bones activity that shows the test layout.
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
    }

}
