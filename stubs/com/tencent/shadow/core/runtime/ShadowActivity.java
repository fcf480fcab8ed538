package com.tencent.shadow.core.runtime;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Tencent Shadow plugin runtime's activity base (not served by any registry).
 * Plugin pages here are plain host activities, so it is an AppCompatActivity and nothing more.
 */
public class ShadowActivity extends AppCompatActivity {
}
