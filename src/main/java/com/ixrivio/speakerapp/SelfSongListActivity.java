/*
 * Screen that only runs BaseTitleActivity's setup and adds nothing of its own.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;

public class SelfSongListActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
