package com.cybenia.ash.toolset.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities; the support action bar and the support fragment manager come from
 * AppCompatActivity.
 */
public abstract class AshActivity extends AppCompatActivity {
}
