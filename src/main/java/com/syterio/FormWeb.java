/*
 * Shows a web page full-screen in a WebView, loading the address passed in the launching intent's
 * "url" extra with JavaScript enabled. The inner PageClient handles the WebView's callbacks: it
 * hands "tel:" links to another activity through an ACTION_VIEW intent, and it shows a spinner
 * dialog while each page loads. The dialog lives in the shared mProgress field, which is created
 * on page start and dismissed and cleared on page finish. When the activity is destroyed it
 * dismisses any open dialog and deletes the files under the app cache directory.
 */
package com.syterio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.File;

public class FormWeb extends Activity 
{
    WebView browser;
    ProgressDialog mProgress;
    String sdcardPath = "/sdcard/syterio/";
    BitmapDrawable bitmapDrawableLogo = null;    
    Bitmap bitmapLogo = null;
    ImageView ivtoon = null;
    ImageView ivtclose = null;
    ImageView ivfacebook = null;
    ImageView ivtwitter = null;
    ImageView ivme2day = null;
    ImageView ivmail = null;
    ImageView ivpopup = null;
    ImageView iv1 = null;
    ImageView iv2 = null;
    ImageView iv3 = null;
    ImageView iv4 = null;
    ImageView iv5 = null;
    ImageView ivm1 = null;
    ImageView ivm2 = null;
    ImageView ivm3 = null;
    ImageView ivm4 = null;
    ImageView ivm5 = null;
    ImageView ivb1 = null;
    ImageView ivb2 = null;
    ImageView ivb3 = null;
    ImageView ivb4 = null;    
    ImageView ivb5 = null;
    ImageView loadingIv = null;    
    Intent intent = null;
    /**
     * Kept so the inner PageClient can use this activity as the dialog's context.
     */
    final Activity activity = this;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);        
        System.gc();
        
        browser = (WebView) findViewById(R.id.webkit);
        browser.getSettings().setJavaScriptEnabled(true);      
        
        Intent in =getIntent();
        
        // The launching intent must carry extras holding a "url" string; getExtras() is
        // dereferenced without a check.
        String url = in.getExtras().getString("url");

        browser.loadUrl(url);
        browser.setWebViewClient(new PageClient());
    }
    
    private class PageClient extends WebViewClient 
    {
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) 
    	{            	
    		Log.v("overind",url);
    		boolean result = false;
    	    // Only "tel:" links are taken away from the WebView; any other URL returns false, so
    	    // the WebView loads it itself.
    	    if( url.startsWith("tel:") )
    	    {
    	    	Intent call_phone = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
    	        startActivity(call_phone);
    	        // Returning true tells the WebView not to load the tel: address, since the started
    	        // activity handles it.
    	        result = true;
    	    }

    		return result;
    	}
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) 
    	{
    	    
    	    // A dialog is made when none is pending; onPageFinished clears it, so each page load
    	    // shows a spinner.
    	    if(mProgress == null) 
    	    {
    	        mProgress = new ProgressDialog(activity);
    	        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	        mProgress.setMessage("loading..");
    	        mProgress.show();
    	    }

    	}
    	
        @Override
        public void onPageFinished(WebView view, String url) 
        {
            if (mProgress != null && mProgress.isShowing()) 
            {
                mProgress.dismiss();
            }            
            // Nulling the field lets the next onPageStarted build a new dialog.
            mProgress = null;
        }    	

    }
    
    /**
     * Recurses into subdirectories and deletes only plain files, so the directories themselves
     * remain; a null argument means the app cache directory.
     */
    private void clearApplicationCache(File dir) 
    {
      if(dir==null)
          dir = getCacheDir();
      if(dir==null)
          return;

      File[] children = dir.listFiles();
      
      // Any exception ends the walk silently, so files not yet reached stay on disk.
      try
      {
          for(int i=0;i<children.length;i++)
              if(children[i].isDirectory())
                  clearApplicationCache(children[i]);
              else children[i].delete();
      }
      catch(Exception e)
      {
          
      }
    }    
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();        
        // Dismissed here so a dialog still showing at teardown is not left on the destroyed
        // activity.
        if (mProgress != null) mProgress.dismiss();
        clearApplicationCache(null);
    }    
}
