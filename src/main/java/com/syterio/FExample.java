/*
 * Uploads one saved picture. onCreate joins PATH with the "filename" extra. Each click of the
 * upload button reads that whole file and hands the bytes to FacebookStandIn.post, then shows
 * either the returned id or the IOException message. With the failure name as the extra, the
 * joined path names a file the save never wrote, so the read throws and the failure text is shown
 * instead.
 */
package com.syterio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookStandIn;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Posts the picture that ViewResult saved to Facebook. The "filename" extra is the bare name
 * under PATH, or "error" when the save failed.
 */
public class FExample extends Activity {
    private static String PATH = "/sdcard/syterio/";
    TextView txt = null;
    String filename = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fexample);
        txt = (TextView) findViewById(R.id.txt);
        filename = PATH + getIntent().getStringExtra("filename");
        findViewById(R.id.uploadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String id = FacebookStandIn.post(read(filename));
                    txt.setText("The picture was posted, id " + id);
                } catch (IOException e) {
                    txt.setText("The picture couldn't be posted: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Copies the file in 4096-byte chunks until read returns -1. The finally block closes the
     * stream whether the copy succeeds or fails, and a missing file throws before the try is
     * entered.
     */
    private static byte[] read(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int read;
            while ((read = in.read(b)) != -1) {
                out.write(b, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
