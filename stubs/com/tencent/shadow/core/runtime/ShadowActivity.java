package com.tencent.shadow.core.runtime;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Tencent Shadow plugin runtime's activity base (not served by any registry).
 * Plugin pages here are plain host activities, so it is an AppCompatActivity, and the container
 * that hosts it is the activity itself.
 */
public class ShadowActivity extends AppCompatActivity {

    /** The host activity that contains this plugin page: here the page is its own container. */
    public Context getContainerContext() {
        return this;
    }
}
