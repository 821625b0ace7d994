/*
 * Loads images from local files or URLs into memory and decodes them with BitmapFactory into a
 * Bitmap or Drawable. It also saves a Bitmap as JPEG, saves downloaded bytes under sdcardPath, and
 * reads a URL's text into one string. getUrlStream is the network entry that urlOpenAsBitmap and
 * both save-from-URL methods go through. The loaders all follow the same steps: copy the source
 * stream into a byte array with copy, then decode the array. The only shared state is sdcardPath,
 * which sets the target directory for the save-from-URL methods.
 */
package lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLib {
	/**
	 * Size of the copy buffer and of the BufferedOutputStream buffers used when images are read
	 * into memory.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	
	/**
	 * The save-from-URL methods append file names straight onto this value, so it must end with a
	 * separator.
	 */
	String sdcardPath = "/sdcard/girl/";
	
 	/*
	 * BitmapをJPEGとして指定パスに保存
	 *
	 */
    public void saveBitmapAsFile(Bitmap bmp, String path){
        File copyFile = new File(path);

        try{
            // createNewFile returns false rather than failing when the file exists, and the
            // FileOutputStream below then truncates it, so an existing file is overwritten.
            copyFile.createNewFile();
           
            OutputStream out = new FileOutputStream(copyFile);

            // Quality 70 of 100; the stream is closed, so the file is complete once this returns.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } finally {
                out.close();
            }

        }
        catch(IOException e){
            // Failures are only printed, so the caller gets no sign that the file was not written.
            e.printStackTrace();
        }
    }
    
    /*
	 * URLからの文字列取得
	 *
	 */
    public String getTextUrlStream(String fullURL) throws Exception {
		// A connection failure is thrown on to the caller, so callers see an exception rather
		// than null.
		InputStream is = null;

		boolean closeOnError = false;
		try {
			URL sourceImageUrl = new URL(fullURL);
			
			// Connect and read timeouts are set separately, so a slow server can take up to 3 s to
			// accept and then up to 3 s for each blocking read.
			int timeoutMillis = 3000; //timeout設定：ミリセコンド
							
			URLConnection t_connection = sourceImageUrl.openConnection();
			t_connection.setConnectTimeout(timeoutMillis); //タイムアウト時間の設定
			t_connection.setReadTimeout(timeoutMillis); //タイムアウト時間の設定

			is = t_connection.getInputStream();

		} catch (Exception e) {
			if (closeOnError && is != null) {
				is.close();
			}
			throw e;
		}
		
		BufferedReader in= new BufferedReader(new InputStreamReader(is)); 
		String str = null;
		String buffer = null;
		try {
			// readLine strips line terminators, so a body with the lines a and b comes back as ab;
			// an empty body leaves buffer null, and the method returns null.
			while (( str = in.readLine()) != null) {
				if( buffer == null)
					buffer = str;
				else
					buffer += str;
			}
		} finally {
			in.close(); 
		}
		return buffer;
    }

    /*
	 * URLからのストリーム取得
	 *
	 */
    public InputStream getUrlStream(String fullURL) throws Exception {
		InputStream is = null;

		boolean closeOnError = false;
		try {
			URL sourceImageUrl = new URL(fullURL);
			
			int timeoutMillis = 3000; //timeout設定：ミリセコンド
							
			URLConnection t_connection = sourceImageUrl.openConnection();
			t_connection.setConnectTimeout(timeoutMillis); //タイムアウト時間の設定
			t_connection.setReadTimeout(timeoutMillis); //タイムアウト時間の設定

			is = t_connection.getInputStream();

		} catch (Exception e) {
			if (closeOnError && is != null) {
				is.close();
			}
			is = null;
		}
		// Null on any failure, such as a malformed URL, a refused connection or a timeout, so
		// callers must check for it; a non-null stream is owned and closed by the caller.
		return is;
    }
    
    
	/*
	 * SDCard内の画像を開く
	 *
	 */
    public Drawable imageOpen(String sdcardFullPath) {
    	Drawable drawable;
		try {

			InputStream is = new FileInputStream(sdcardFullPath); // trying to open image file

			// The whole file is held in memory before decoding, so memory use is the file size
			// plus the decoded bitmap.
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			try {
				copy(is, out);
			} finally {
				is.close();
			}
			out.flush();
			
			final byte[] data = dataStream.toByteArray();
			
			// decodeByteArray returns null for undecodable data, and so does this method.
			Bitmap b1 = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (b1 == null) return null;
			b1.compress(Bitmap.CompressFormat.JPEG, 30, out);

			
			
			drawable = new BitmapDrawable(b1);
			

			
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, which is an IOException, so it also
			// ends here and yields null.
			Log.v("a", "fail");
			drawable = null;
		}

		return drawable;
	}
	
	/*
	 * SDCard内の画像を開く
	 *
	 */
    public Bitmap imageOpenAsBitmap(String sdcardFullPath) {
    	Bitmap b1;
		try {

			InputStream is = new FileInputStream(sdcardFullPath); // trying to open image file

			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			try {
				copy(is, out);
			} finally {
				is.close();
			}
			out.flush();
			
			final byte[] data = dataStream.toByteArray();
			
			b1 = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Same steps as imageOpen, but the Bitmap is returned directly; undecodable data also
			// gives null.
			if (b1 == null) return null;
			b1.compress(Bitmap.CompressFormat.JPEG, 30, out);
			

			
		} catch (IOException e) {
			Log.v("a", "fail");
			b1 = null;
		}

		return b1;
	}
    
    /*
	 * SDCard内の画像を開く
	 *
	 */
    public Bitmap imageOpenAsBitmapScaled(String sdcardFullPath, int mWidth, int mHeight) {
    	Bitmap b1;
		try {

			InputStream is = new FileInputStream(sdcardFullPath); // trying to open image file

			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			try {
				copy(is, out);
			} finally {
				is.close();
			}
			out.flush();
			
			final byte[] data = dataStream.toByteArray();
			
			b1 = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (b1 == null) return null;
			// Scaling ignores the source aspect ratio and does no filtering, so a 400x200 image
			// asked for at 100x100 shrinks 4 times across but only 2 times down, with
			// nearest-pixel sampling.
			b1 = Bitmap.createScaledBitmap(b1, mWidth, mHeight, false);
			b1.compress(Bitmap.CompressFormat.JPEG, 30, out);
			

			
		} catch (IOException e) {
			Log.v("a", "fail");
			b1 = null;
		}

		return b1;
	}
    
    /*
	 * 画像のURLを指定し、SDCardに保存 名前は第二引数
	 *
	 */
    public void imageSaveFromURL(String urlPrefix, String fileName) {
    	
   		// The URL is the prefix plus the name, but the local file uses only the name: prefix p/
   		// with a.jpg fetches p/a.jpg and saves it as sdcardPath plus a.jpg.
   		String fullImageUrl = urlPrefix + fileName;	    	
	   	String sdcardFullPath = sdcardPath + fileName;
	   	
		InputStream is=null;

    	
		try {
			//URL画像を開く
			is = getUrlStream(fullImageUrl);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//保存先ディレクトリがなければ作成
       	File dir = new File(sdcardPath); 
       	if(!dir.exists()) { 
       		// mkdir creates only the last directory level; if its parent is missing it returns
       		// false, and the FileOutputStream below then fails into the outer catch.
       		dir.mkdir(); 
       	} 
     	

     	// A null stream means the download could not be opened; then no file is created, although
     	// the directory step above has already run.
     	if (is!=null){
     		try {	
				BufferedInputStream bis = new BufferedInputStream(is);
				FileOutputStream fos = new FileOutputStream(new File(sdcardFullPath));
				
				try {
					int value;
					// Each single-byte read is served from the BufferedInputStream's buffer rather
					// than the network, but each write goes to the file unbuffered.
					while ((value = bis.read()) != -1) {
					    fos.write(value);
					}
				} catch (final IOException e) {
				    Log.v("a", "write fail");
				    // On a read or write error the partly written file is deleted.
				    new File(sdcardFullPath).delete();
				} finally {
				    fos.close();
				    bis.close();
				}		 
     		}
     		catch (IOException e) {
     			Log.v("a", "fail");
     		}
    	}
    }

    public Bitmap urlOpenAsBitmap(String url) {
		InputStream is=null;
		try {
			//URL画像を開く
			is = getUrlStream(url);
	
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Bitmap b1;
		try {
			// If getUrlStream returned null, reading here throws IOException ("Stream closed"),
			// and this method returns null.
			BufferedInputStream bin = new BufferedInputStream(is);

			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			try {
				copy(bin, out);
			} finally {
				bin.close();
			}
			out.flush();
			
			final byte[] data = dataStream.toByteArray();

			
			b1 = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (b1 == null) return null;
			b1.compress(Bitmap.CompressFormat.JPEG, 30, out);		
		}
		catch (IOException e) {
			Log.v("a", "fail");
			b1 = null;
		}

		return b1;
	}
	
	/*
	 * 画像のURLを指定し、SDCardに保存 名前は第二引数
	 *
	 */
    public void imageSaveFromFullURL(String urlPrefix, String fileName) {
    	
	   	// Here urlPrefix is used as the complete URL, and fileName only names the saved file.
	   	String sdcardFullPath = sdcardPath + fileName;
	   	
		InputStream is=null;

    	
		try {
			//URL画像を開く
			is = getUrlStream(urlPrefix);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//保存先ディレクトリがなければ作成
       	File dir = new File(sdcardPath); 
       	if(!dir.exists()) { 
       		dir.mkdir(); 
       	} 
     	

     	if (is!=null){
     		try {	
				BufferedInputStream bis = new BufferedInputStream(is);
				FileOutputStream fos = new FileOutputStream(new File(sdcardFullPath));
				
				try {
					int value;
					while ((value = bis.read()) != -1) {
					    fos.write(value);
					}
				} catch (final IOException e) {
				    Log.v("a", "write fail");
				    new File(sdcardFullPath).delete();
				} finally {
				    fos.close();
				    bis.close();
				}		 
     		}
     		catch (IOException e) {
     			Log.v("a", "fail");
     		}
    	}
    }
    
    
    /**
     * Copies until end of stream and leaves both streams open, so callers close the input and
     * flush the output. Each read moves at most 4096 bytes, and only the count actually read is
     * written, e.g. 4096, 4096 and then 1808 for a 10000-byte input.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    
    
}
