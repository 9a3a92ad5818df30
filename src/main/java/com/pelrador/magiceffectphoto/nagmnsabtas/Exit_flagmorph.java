/*
 * A confirm screen with two buttons: yes closes this screen and every one below it in the task,
 * and no brings the home screen back and closes this one.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Asks whether to leave the app: yes leaves it, no goes back to the home screen. */
public class Exit_flagmorph extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP reuses a home screen already in the task and drops
                // anything above it, instead of stacking a new one.
                startActivity(new Intent(getApplicationContext(), MainHomepage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }
}
