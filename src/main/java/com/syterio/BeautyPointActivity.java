/*
 * Launcher screen: on create it shows the logo layout, makes PATH when it is missing, and wires
 * two buttons, one starting PeopleList and the other starting FormWeb with the main_url string as
 * the "url" extra.
 */
package com.syterio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

/**
 * The launcher: opens the saved results or the fan page, and makes the folder that results are
 * saved in.
 */
public class BeautyPointActivity extends Activity {
    private static String PATH = "/sdcard/syterio/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        // ViewResult saves its pictures under PATH and FExample reads them from there, so the
        // folder is created here when missing; mkdirs also makes any missing parents.
        File dir = new File(PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        findViewById(R.id.btn_image_mybp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PeopleList.class));
            }
        });
        findViewById(R.id.btn_image_fanPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FormWeb.class);
                intent.putExtra("url", getString(R.string.main_url));
                startActivity(intent);
            }
        });
    }
}
