/*
 * Has no layout of its own: onCreate only passes itself to a new storageInfo, which shows its
 * dialog over this activity.
 */
package com.obviRo.kallOptimizer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Storage screen: shows storageInfo's dialog when it is created.
 */
public class activity_storage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new storageInfo().showDialog(this, "");
    }
}
