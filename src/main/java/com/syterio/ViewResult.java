/*
 * Screen that shows a scored photo inside a frame, with a score-based message, a banner ad and
 * three action buttons. onCreate reads the "filename" and "score" extras, decodes the photo from
 * that path and chooses the frame and text from the numeric score. The Facebook and share buttons
 * both render the full-screen layout through fullScreenshot into a PNG under PATH. They then pass
 * it on: to FExample as a bare file name, or to a send intent as a file Uri. The delete button
 * asks for confirmation, removes the record through dbHelper and returns to BeautyPointActivity.
 */
package com.syterio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syterio.base.BaseActivity;
import com.syterio.model.SyteRio;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.LanguageLib;

public class ViewResult extends BaseActivity {
    /**
     * Every screenshot is written to this directory. fullScreenshot returns only the file name, so
     * callers that need the file prepend this path.
     */
    private static String PATH = "/sdcard/syterio/";  //경로지정
    ImageView tofacebook = null;
    ImageView tooutside = null;
    ImageView del = null;
    String filename = null;
    Intent intent =null;
    RelativeLayout fullScreenView = null;
    Bitmap bm = null;
    /**
     * Keeps the path exactly as received so the delete handler matches the stored record.
     */
    String filenameFrom = null;
    String strScore = null;
    TextView txt = null;
    ImageView mFrameImageView = null;
    ImageView mPhotoImageView = null;
    ImageView mBgImageView = null;
    ImageView mQrImageView = null;
    //사각프레임
    BitmapDrawable bitmapDrawableLogo = null;
    /**
     * Background and QR drawables for the composed result layout.
     */
    BitmapDrawable bitmapDrawableLogoBg = null;
    BitmapDrawable bitmapDrawableLogoQr = null;
    Bitmap photo = null;

    /**
     * The new thread only posts to handler, so the AdView is created and attached on the thread
     * that handler runs on. The request is marked as a test request.
     */
    private void loadBannerView() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
                        AdView adView = new AdView(ViewResult.this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
                        linearLayout.addView(adView);
                        AdRequest adRequest = new AdRequest();
                        adRequest.setTesting(true);
                        adView.loadAd(adRequest);
                    }
                });
            }
        });
        thread.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        System.gc();
        loadBannerView();
        tofacebook = (ImageView) findViewById(R.id.tofacebook);
        tooutside = (ImageView)findViewById(R.id.tooutside);
        del = (ImageView)findViewById(R.id.del);
        // The caller must supply both "filename" and "score" extras.
        Intent in = getIntent();  //인텐트 선언을 하는데 aptivity 끼리 데이터를 주고받을수 있다
        Bundle extras = in.getExtras();
        //bundle은 보따리 같은거(묶음같은거) -바구니에 여러개를 담을수 있다
        //putExtra로 보낸걸 bundle로 받아야한다
        filenameFrom = extras.getString("filename");
        filename = filenameFrom;

        strScore = extras.getString("score");
        // decodeFile yields null if the file cannot be decoded, and the photo view then shows
        // nothing.
        photo = BitmapFactory.decodeFile(filename);
        mFrameImageView = (ImageView)findViewById(R.id.img_frame);
        mPhotoImageView = (ImageView)findViewById(R.id.img_bitmap);
        mBgImageView = (ImageView)findViewById(R.id.img_bg_bitmap);
        mQrImageView = (ImageView)findViewById(R.id.img_qr);
        // score must be a plain decimal integer string; otherwise parseInt throws and onCreate
        // stops here.
        int intScore = Integer.parseInt(strScore);
        TextView score = (TextView)findViewById(R.id.score);
        score.setText("Your BP : "+strScore+"bp");
        txt = (TextView)findViewById(R.id.txt);
        fullScreenView = (RelativeLayout)findViewById(R.id.full_screen);
        int returnInt = result(intScore);
        // The frame threshold is 40 inclusive, while result() puts 40 in the 30–40 band, so a
        // score of 40 gets the beauty frame with the result_30_40 text.
        if(intScore >= 40){
            bitmapDrawableLogo = (BitmapDrawable)mFrameImageView.getResources().getDrawable(R.drawable.frame_beauty_02);
        }else if(intScore < 40){
            bitmapDrawableLogo = (BitmapDrawable)mFrameImageView.getResources().getDrawable(R.drawable.frame_ugly_02);
        }
        mFrameImageView.setImageDrawable(bitmapDrawableLogo);
        bitmapDrawableLogoBg = (BitmapDrawable)mBgImageView.getResources().getDrawable(R.drawable.photo_bg);
        mBgImageView.setImageDrawable(bitmapDrawableLogoBg);

        mPhotoImageView.setImageBitmap(photo);
        bitmapDrawableLogoQr = (BitmapDrawable)mQrImageView.getResources().getDrawable(R.drawable.market_qr);
        mQrImageView.setImageDrawable(bitmapDrawableLogoQr);

        // setText(int) treats the value as a string resource id, which is what result() returns.
        txt.setText(returnInt);

        //facebook
        BitmapDrawable fbDrawable = (BitmapDrawable)tofacebook.getResources().getDrawable(R.drawable.btn_fb);
        tofacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Enables the drawing cache so getDrawingCache returns the current rendering of
                // the whole layout.
                fullScreenView.setDrawingCacheEnabled(true);
                bm = fullScreenView.getDrawingCache();
                String filename = fullScreenshot(bm, "mine");
                fullScreenView.destroyDrawingCache();
                // Passes the bare name (such as "mine.png" or "error"), not the full path under
                // PATH.
                intent = new Intent(getApplicationContext(), FExample.class);
                intent.putExtra("filename", filename);
                //putExtra는 activty끼리 데이터 넘길때 이용한다.
                startActivity(intent);
            }
        });
        tofacebook.setImageDrawable(fbDrawable);
        //share button
        BitmapDrawable shareDrawable = (BitmapDrawable)tooutside.getResources().getDrawable(R.drawable.btn_share);
        tooutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                fullScreenView.setDrawingCacheEnabled(true);
                bm = fullScreenView.getDrawingCache();
                // Both buttons save under the name "mine", so each press overwrites the same
                // mine.png.
                String filename = fullScreenshot(bm, "mine");
                fullScreenView.destroyDrawingCache();
                // Builds the full path for the Uri. If saving failed, this becomes PATH + "error".
                filename = PATH+filename;
                File file = new File(filename);
                Uri uri = Uri.fromFile(file);
                // Create the new Intent using the 'Send' action.
                sendMMS(uri);
            }
        });
        tooutside.setImageDrawable(shareDrawable);
        //delete button
        BitmapDrawable trashDrawable = (BitmapDrawable)del.getResources().getDrawable(R.drawable.btn_trash);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewResult.this);
                alertDialog.setPositiveButton("close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //아무것도 하지 않는다
                    }
                });
                // Only the "del" button acts; "close" just dismisses the dialog.
                alertDialog.setNegativeButton("del", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SyteRio gallery = new SyteRio();
                        gallery.setFilename(filenameFrom);
                        gallery.setScore(strScore);
                        // The record is identified by the original file name and score string.
                        dbHelper.delete(gallery);
                        Intent intent = new Intent(getApplicationContext(), BeautyPointActivity.class);
                        startActivity(intent);
                        ViewResult.this.finish();
                    }
                });
                String msg = "delete it?";
                alertDialog.setTitle("");
                alertDialog.setMessage(msg);
                alertDialog.show();
            }
        });
        del.setImageDrawable(trashDrawable);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
    }

    /**
     * Maps the score to one of the LanguageLib keys in steps of ten, upper bound inclusive. For
     * example, 10 gives result_0_10, 45 gives result_40_50, 95 gives result_90_100, 0 gives
     * result_0 and -3 gives result_minus.
     */
    public int result(int intScore){
        int returnInt;
        if(intScore == 0){
            returnInt = LanguageLib.getString("result_0");
        }else if(intScore < 0){
            returnInt = LanguageLib.getString("result_minus");
        }else if(intScore > 0 && intScore <= 10) {
            returnInt = LanguageLib.getString("result_0_10");
        }else if(intScore > 10 && intScore <= 20){
            returnInt = LanguageLib.getString("result_10_20");
        }else if(intScore > 20 && intScore <= 30){
            returnInt = LanguageLib.getString("result_20_30");
        }else if(intScore > 30 && intScore <= 40){
            returnInt = LanguageLib.getString("result_30_40");
        }else if(intScore > 40 && intScore <= 50){
            returnInt = LanguageLib.getString("result_40_50");
        }else if(intScore > 50 && intScore <= 60){
            returnInt = LanguageLib.getString("result_50_60");
        }else if(intScore > 60 && intScore <= 70){
            returnInt = LanguageLib.getString("result_60_70");
        }else if(intScore > 70 && intScore <= 80){
            returnInt = LanguageLib.getString("result_70_80");
        }else if(intScore > 80 && intScore <= 90){
            returnInt = LanguageLib.getString("result_80_90");
        }else if(intScore > 90){
            returnInt = LanguageLib.getString("result_90_100");
        }else {
            returnInt = LanguageLib.getString("result_0");
        }
        return returnInt;
    }
    private void sendMMS(Uri uri) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra("sms_body", "some text");
        it.putExtra(Intent.EXTRA_STREAM, uri);
        it.setType("image/*");
        startActivity(it);

    }
    /**
     * Writes bm as PATH + name + ".png" and returns the file name without the directory. A missing
     * directory or file shows a "save failed" toast and returns "error"; other IO errors return
     * "error" with no toast.
     */
    private String fullScreenshot(Bitmap bm, String name) {
        String filename ;
        try {
            // image naming and path  to include sd card  appending name you choose for file
            filename = name + ".png";
            FileOutputStream out = new FileOutputStream(PATH+filename);
            // PNG is a lossless format, the compression factor is ignored
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 30, out);
            } finally {
                out.close();
            }
            // Recycles the bitmap after writing, before the caller calls destroyDrawingCache.
            bm.recycle();
            Toast toast = Toast.makeText(this, "it saved." ,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        }  catch (FileNotFoundException e) {
            Log.d("FileNotFoundException:", e.getMessage());
            Toast toast = Toast.makeText(this, "save failed." ,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
            filename = "error";
        } catch (IOException e) {
            e.printStackTrace();
            filename = "error";
        }
        return filename;
    }
}
