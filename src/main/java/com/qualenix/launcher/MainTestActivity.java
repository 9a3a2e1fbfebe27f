/*
 * Activity that only shows the layout RUtils resolves by the name main.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.dalranix.core.util.RUtils;

public class MainTestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtils.getRLayoutID("main"));
    }
}
