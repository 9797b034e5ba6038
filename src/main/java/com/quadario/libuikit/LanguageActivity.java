/*
 * The base of the screens that were built on the app's language handling. The app has no language
 * setting of its own yet, so this is a plain AppCompatActivity that shows the system language.
 */
package com.quadario.libuikit;

import androidx.appcompat.app.AppCompatActivity;

public class LanguageActivity extends AppCompatActivity {
}
