/*
 * Lists every stored SyteRio record, reading them all from DatabaseHelper once in onCreate and
 * closing the helper before building the adapter. IconicAdapter indexes the shared bpList by
 * position and fills each row with the score, the registration date and an image decoded from the
 * record's file name, shown over a fixed background. Tapping a row opens ViewResult, passing that
 * record's score and file name as intent extras. Records added after onCreate do not appear until
 * the activity is created again.
 */
package com.syterio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syterio.base.BaseListActivity;
import com.syterio.handler.DatabaseHelper;
import com.syterio.model.SyteRio;

import java.util.List;

import lib.ImageLib;

public class PeopleList extends BaseListActivity
{
    List<SyteRio> bpList = null;
    BitmapDrawable bitmapDrawableLogoBg = null ;

    @Override
    public void onCreate(final Bundle icicle) 
    {
        super.onCreate(icicle);                
        setContentView(R.layout.list); 
        
        dbHelper = new DatabaseHelper(this);
        // The snapshot in bpList is the adapter's only data source; getCount, getView and
        // onListItemClick all read it by position.
        bpList = dbHelper.selectAll();
        dbHelper.close();        
        viewGo();
    }
    
    public void viewGo() 
    { 
        setListAdapter(new IconicAdapter(this));

    }
    
    /**
     * Counts come from bpList instead of the ArrayAdapter's own storage, which stays empty.
     */
    class IconicAdapter extends ArrayAdapter
    {
        Activity context;
        
        IconicAdapter (Activity context)
        {
            super(context, R.layout.row);

            this.context = context;
        }
        
        public int getCount() 
        {
            return bpList.size();
        }

        /**
         * getItem and getItemId return fixed values; row clicks rely on the position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View row = convertView;
            
            // A recycled row is reused as is, and every view in it is overwritten below so no
            // earlier record's data remains.
            if( row == null )
            {              
                LayoutInflater inflater = context.getLayoutInflater();
                row = inflater.inflate(R.layout.row, null);
            }

            TextView label = (TextView) row.findViewById(R.id.label);
            TextView newslabel = (TextView) row.findViewById(R.id.newslabel);
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            ImageView mBgImageView = (ImageView) row.findViewById(R.id.img_bg_bitmap); 
                        
            ImageLib imgLib = new ImageLib();
            SyteRio gallery = bpList.get(position);
            String title = gallery.getScore();
            // Stored scores carry "&quot;", shown as a single quote; a score of 12 displays as "BP
            // : +12".
            title = title.replaceAll("&quot;", "'");
            label.setText("BP : +" + title);

            String regDate = gallery.getRegDate();            
            newslabel.setText(regDate);

            final String filename = gallery.getFilename();            

            // The image is decoded from the file every time a row is bound, including when a
            // recycled row is reused.
            Bitmap bp = imgLib.imageOpenAsBitmap(filename);

            // The field is reassigned on every bind, so it holds the drawable from the last row
            // drawn.
            bitmapDrawableLogoBg = (BitmapDrawable)mBgImageView.getResources().getDrawable(R.drawable.photo_bg); 
            mBgImageView.setImageDrawable(bitmapDrawableLogoBg);
            icon.setImageDrawable(new BitmapDrawable(bp));
            
            return(row);          
        }
        
    }   

    private void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener onItemLongClickListener) 
    {
        
    }

    private void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) 
    {
        
    }

    /**
     * Left empty; loading and adapter setup happen in onCreate and viewGo.
     */
    @Override
    protected void initComponent() 
    {
        
    }

    @Override
    protected void initData() 
    {
        
    }
    
    /**
     * The position indexes bpList directly, matching the order the adapter showed the rows in.
     */
    public void onListItemClick (ListView parent, View v, int position, long id)
    {
        SyteRio gallery = bpList.get(position);
        Intent intent = new Intent(getApplicationContext(),ViewResult.class);
        intent.putExtra("score", gallery.getScore());
        intent.putExtra("filename", gallery.getFilename());        
        startActivity(intent);  //호출 한다
    }
}
