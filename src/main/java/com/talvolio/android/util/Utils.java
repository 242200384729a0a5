package com.talvolio.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spanned;
import android.text.format.Time;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.bitmap.ImageResizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
    private static String timeStampPrefix = "Last Update: " ;
    private static Time time;

    private Utils() {
    }

    /**
     * @return True if the current version of OS is Froyo or above.
     */
    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * @return True if the current version of OS is Gingerbread or above.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @return True if the current version of OS is Gingerbread MR1 or above.
     */
    public static boolean hasGingerbreadMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * @return True if the current version of OS is Honeycomb or above.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * @return True if the current version of OS is Honeycomb MR1 or above.
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * @return True if the current version of OS is Honeycomb MR2 or above.
     */
    public static boolean hasHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /**
     * @return True if the current version of OS is Ice Cream Sandwich or above.
     */
    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * @return True if the current version of OS is Jelly Bean or above.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     *
     * @param str
     * @return true if the string is not null and has characters
     */
    public static boolean isValidString(String str) {
        boolean isValid = false;
        if (null != str && str.length() > 0) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * @param string
     * @return try to extract the first word in a string.
     */
    public static String getFirstWord(String string) {
        String firstWord = "";
        if (null != string) {
            int pos = string.indexOf(' ');
            // pos > 0, so a string that starts with a space comes back whole; null gives "".
            if (pos > 0) {
                firstWord = string.substring(0, pos);
            } else {
                firstWord = string;
            }
        }
        return firstWord;
    }

    /**
     * @param number
     * @return add commas to string of nummber.
     */
    public static String addCommasToString(String number) {
        String result = number;
        // Splits off the last three digits and recurses on the rest: "1234567" gives "1,234,567".
        // Shorter strings come back unchanged; null throws.
        if (number.length() >= 4) {
            result = addCommasToString(number.substring(0,
                    number.length() - 3))
                    + "," + number.substring(number.length() - 3,
                            number.length());
        }
        return result;
    }

    /**
     * Writes logs if app is in debug.
     */
    public static void pixLog(String TAG, String msg) {
        if (PixApp.inDebug()) {
            Log.d(TAG, msg);
        }
    }
    
    /**
     * Create a new time instance and time to now.
     */
    public static void setTimeToNow() {
        // One shared Time is created lazily and reset to now on every call.
        if (null == time) {
            time = new Time(Time.getCurrentTimezone());
        }
        time.setToNow();
    }

    /**
     * Returns the current time in milliseconds.
     */
    public static long getTimeInMillis() {
        setTimeToNow();
        // The true argument makes toMillis ignore the daylight saving flag and work it out from
        // the date.
        return time.toMillis(true);
    }
    
    public String getTimeStamp() {
        // Gives "Last Update: " followed by the current time as dd/MM/yy HH:mm.
        return timeStampPrefix + dateFormat.format(new Date());
    }
    
    // clean up views
    public static void unbindDrawables(View view)  {
        if (view instanceof ViewGroup)  {
            // Children are released first, while the group still holds them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)    {
                unbindDrawables( ((ViewGroup) view).getChildAt(i) );
            }
            // AdapterView does not support removeAllViews and throws, so adapter views keep their
            // children.
            if (!(AdapterView.class.isInstance(view))) {
                ((ViewGroup) view).removeAllViews();
            }

        } else  {
            Drawable bmp = view.getBackground();
            // An ImageView's own drawable is released only when it has no background.
            if (bmp == null && ImageView.class.isInstance(view)) {
                bmp = ((ImageView) view).getDrawable();
            }
            if (bmp != null)  {
                // Clears the drawable's callback so it no longer refers back to this view.
                bmp.setCallback(null);
            }
        }

    }
     
    /**
     * @return Returns the queried string from the shared preference.
     */
    public static String getSharedPreferencesString(String key, String defValue) {
        SharedPreferences pixSharedPreferences = PixApp.getContext()
                .getSharedPreferences(PixDefs.PIX_SHARED_PREF, Context.MODE_PRIVATE);
        return pixSharedPreferences.getString(key, defValue);
    }    
    
    /**
     * set the string to the shared preference.
     */
    @SuppressLint("NewApi")
    public static void setSharedPreferencesString(String key, String val) {
        SharedPreferences pixSharedPreferences = PixApp.getContext()
                .getSharedPreferences(PixDefs.PIX_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pixSharedPreferences.edit();
        editor.putString(key, val);
        // apply() writes asynchronously and exists from Gingerbread on; older systems fall back to
        // the blocking commit().
        if (Utils.hasGingerbread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }   

    /**
     * @return Returns the queried boolean from the shared preference.
     */
    public static Boolean getSharedPreferencesBoolean(String key, boolean defValue) {
        SharedPreferences pixSharedPreferences = PixApp.getContext()
                .getSharedPreferences(PixDefs.PIX_SHARED_PREF, Context.MODE_PRIVATE);
        return pixSharedPreferences.getBoolean(key, defValue);
    }    
    
    /**
     * set the boolean to the shared preference.
     */
    @SuppressLint("NewApi")
    public static void setSharedPreferencesBoolean(String key, Boolean val) {
        SharedPreferences pixSharedPreferences = PixApp.getContext()
                .getSharedPreferences(PixDefs.PIX_SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pixSharedPreferences.edit();
        editor.putBoolean(key, val);
        // apply() writes asynchronously and exists from Gingerbread on; older systems fall back to
        // the blocking commit().
        if (Utils.hasGingerbread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }   
    
    /**
     * @return Returns hex string from binary array.
     */
    public static String bin2hex(byte[] bin) {
        // The positive signum keeps a leading 1 bit from reading as negative, and the width of two
        // digits per byte keeps leading zeros: {0x00, 0x0f} gives "000f".
        return String.format("%0" + (bin.length * 2) + "x", new BigInteger(1, bin));
    }
    
    /**
     * @return Returns a rect from dimentions.
     */
    public static Rect createRectFromDimentions(int x, int y, int w, int h) {
        // Width and height are added to the origin: (10, 20, 30, 40) gives a Rect from (10, 20) to
        // (40, 60).
        return new Rect(x, y, x + w, y + h);
    }            
    
    /**
     * 
     * @return true if @param target is a valid email string.
     */
    public final static boolean isValidEmail(CharSequence target) {
        // A null target is invalid rather than an error.
        return (target == null) ? false : Patterns.EMAIL_ADDRESS
                .matcher(target).matches();
    }
    
    /**
     * creates a bitmap from a view
     * @param v the view to dump to a bitmap
     * @param w width of the view
     * @param h height of the view
     * @return a bitmap containing a view (null if either one of the
     * arguments is invalid)
     */
    public static Bitmap loadBitmapFromView(View v, int w, int h) {
        Bitmap b = null;
        if(w > 0 && h > 0 && v != null) {
            // ARGB_8888 takes four bytes a pixel, so 100x100 needs 40,000 bytes. Null is returned
            // when the view is null or a size is not positive.
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, w, h);
            v.draw(c);
        }
        return b;
    }
    
    /**
     * rotate a bitmap
     * @param original the original bitmap
     * @param degrees degrees to rotate
     * @return return a bitmap rotated of "degrees" degrees
     */
    public static Bitmap rotateBitmap(Bitmap original, int degrees) {
        Bitmap rotated=null;
        if(original!=null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A 90 or 270 degree turn swaps width and height. A null input gives null.
            rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        }
        return rotated;
    }
    
    /**
     * flip a bitmap
     * @param src the original bitmap to flip
     * @param horizontal if true flips horizontally, else flips vertically
     * @return the flipped bitmap
     */
    public static Bitmap flipBitmap(Bitmap src, boolean horizontal) {
        Matrix m = new Matrix();
        //horizontal
        if (horizontal) {
            // A negative x scale mirrors left to right; a negative y scale in the other branch
            // mirrors top to bottom. A null source throws.
            m.preScale(-1, 1);
        }
        //vertical
        else {
            m.preScale(1, -1);
        }
        //flip
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
        return dst;
    }
        
    /**
     * creates a bitmap from a uri
     * @param uri where the image is saved
     */
    public static Bitmap getBitmap(Uri uri) {

        Bitmap outputImage=null;
        if(null==uri) {
            return null;
        }
        try {
            //check the image dimension before resizing
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            try (InputStream boundsStream = PixApp.getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, opt);
            }
            
            // Caps decoding near 960x960 by a sample size chosen from the bounds read above; the
            // pixels are never loaded at full size.
            opt.inSampleSize = ImageResizer.calculateInSampleSize(opt, PixDefs.SPLIT_BITMAP_SCALE_WIDTH, PixDefs.SPLIT_BITMAP_SCALE_HIGHT);
            //decode to resize
            opt.inJustDecodeBounds = false;
            // The first decode only read the header and used up its stream, so a second stream is
            // opened for the pixel decode. Each stream is closed once its decode is done.
            try (InputStream pixelsStream = PixApp.getContext().getContentResolver().openInputStream(uri)) {
                outputImage = BitmapFactory.decodeStream(pixelsStream, null, opt);
            }
            
            // Rotation runs after decoding, so the sampled bitmap is rotated, not the full image.
            // If it throws, the unrotated bitmap is still returned.
            outputImage = handleBitmapOrientation(outputImage, uri);
            
        }catch(Exception e) {
            e.printStackTrace();
        }
        return outputImage;
    }
    
    /**
     * @param orgImage the bitmap to handle
     * @param bitmapUri the uri where orgImage is shot
     * @return the bitmap with the correct gravity applied
     */
    private static Bitmap handleBitmapOrientation(Bitmap orgImage, Uri bitmapUri) {
        Bitmap outputImage=orgImage;
        if(orgImage!=null && bitmapUri!=null) {
            // The media store value wins; EXIF is read only when the media store reports 0 or has
            // no row for this URI.
            int rotationInDegrees=getOrientationFromMediaStore(bitmapUri);
            if(rotationInDegrees==0) {
                rotationInDegrees = getOrientationFromExif(bitmapUri);
            }
                
            // With no rotation the input bitmap itself is returned, not a copy.
            if (rotationInDegrees != 0) {  
                outputImage = rotateBitmap(orgImage, rotationInDegrees);
            }
        }
        return outputImage;
    }
    
    /**
     * @param photoUri
     * @return the int value of orientation if photoUri exists on mediastore, 0 otherwise
     */
    public static int getOrientationFromMediaStore(Uri photoUri) {
        int rotationInDegrees=0;
        if(photoUri != null) {
            
            Cursor cursor = PixApp.getContext().getContentResolver().query(
                    photoUri,
                    new String[] { "orientation" },
                    null,
                    null,
                    null);
            
            if(cursor != null) {
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        rotationInDegrees = cursor.getInt(0);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if(cursor!=null) {
                        cursor.close();
                    }
                }
                
            }
            
        }
        return rotationInDegrees;
    }
    
    
    /**
     * @param photoUri
     * @return the int value of orientation
     */
    private static int getOrientationFromExif(Uri photoUri) {
        int rotationInDegrees = 0;
        ExifInterface exif=null;
        if(photoUri != null) {
            try {
                    // The URI path is read as a file path, so EXIF is found only where that path
                    // names a readable file.
                    exif = new ExifInterface(photoUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();

        }
        if(exif!=null) {
            // A missing tag counts as normal. Only the 90, 180 and 270 rotations are mapped;
            // mirrored orientations give 0.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationInDegrees = 90;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationInDegrees = 180;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationInDegrees = 270;
            }
        }
    }
        
      return rotationInDegrees;
    }
   
    public static File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // Gives IMG_yyyyMMdd_HHmmss_.jpg in external storage. Nothing is created on disk, and two
        // calls in the same second return the same path.
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File image = new File( Environment.getExternalStorageDirectory(), imageFileName + JPEG_FILE_SUFFIX);
        return image;
    }
    
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    
    /**
     * Shows a toast message to the user, optionally at the top of the screen.
     */
    public static void showMessage(String msg, boolean top) {
        Toast messageToast = Toast.makeText(PixApp.getContext(), msg, Toast.LENGTH_LONG);
        if (top) {
        	// Only the top case moves the toast, using the resource margin as its y offset.
        	messageToast.setGravity(Gravity.TOP, 0, PixApp
                .getContext().getResources()
                .getDimensionPixelOffset(R.dimen.toast_message_top_margin));
        }
        messageToast.show();
    }

    /**
     * send mail
     */
    public static void sendMail(String to, String subject, Spanned body) {
        String mailTo = "mailto:";
        if (false == Utils.isValidString(to)) {
            // An empty recipient still gives a valid "mailto:" URI, and the user fills in the
            // address.
            to = "";
        }
        mailTo += to;
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailTo));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (null != body) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        }
        // Starting an activity from the application context needs a new task, so both the intent
        // and its chooser carry the flag.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PixApp
                .getContext()
                .startActivity(
                        Intent.createChooser(sendIntent, "Send mail...")
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * @param text String to remove emojies from
     * @return String without emojies
     */
    public static String removeEmoji(String text) {
        // Each pass deletes every character in its class; the text is returned unchanged when none
        // match, and a null text throws.
        String newText=text
                .replaceAll("[\u2122\u2196\u2197\u2198\u2199\u23e9\u23ea\u25b6\u25c0\u2600\u2601\u260e\u2614]", "")
                .replaceAll("[\u2615\u261d\u263a\u2648\u2649\u264a\u264b\u264c\u264d\u264e\u264f\u2650\u2651]", "")
                .replaceAll("[\u2652\u2653\u2660\u2663\u2665\u2666\u2668\u267f\u26a0\u26a1\u26bd\u26be\u26c4]", "")
                .replaceAll("[\u26ce\u26ea\u26f2\u26f3\u26f5\u26fa\u26fd\u2702\u2708\u270a\u270b\u270c\u2728]", "")
                .replaceAll("[\u2733\u2734\u274c\u2754\u2755\u2764\u27a1\u27bf\u2b05\u2b06\u2b07\u2b55\u303d]", "")
                .replaceAll("[\u3297\u3299\ud83c\udc04\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c]", "")
                .replaceAll("[\udd8e\ud83c\udd92\ud83c\udd94\ud83c\udd95\ud83c\udd97\ud83c\udd99\ud83c\udd9a]", "")
                .replaceAll("[\ud83c\udde8\ud83c\uddf3\ud83c\udde9\ud83c\uddea\ud83c\uddea\ud83c\uddf8\ud83c]", "")
                .replaceAll("[\uddeb\ud83c\uddf7\ud83c\uddec\ud83c\udde7\ud83c\uddee\ud83c\uddf9\ud83c\uddef]", "")
                .replaceAll("[\ud83c\uddf5\ud83c\uddf0\ud83c\uddf7\ud83c\uddf7\ud83c\uddfa\ud83c\uddfa\ud83c]", "")
                .replaceAll("[\uddf8\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude33\ud83c\ude35]", "")
                .replaceAll("[\ud83c\ude36\ud83c\ude37\ud83c\ude38\ud83c\ude39\ud83c\ude3a\ud83c\ude50\ud83c]", "")
                .replaceAll("[\udf00\ud83c\udf02\ud83c\udf03\ud83c\udf04\ud83c\udf05\ud83c\udf06\ud83c\udf07]", "")
                .replaceAll("[\ud83c\udf08\ud83c\udf0a\ud83c\udf19\ud83c\udf1f\ud83c\udf34\ud83c\udf35\ud83c]", "")
                .replaceAll("[\udf37\ud83c\udf38\ud83c\udf39\ud83c\udf3a\ud83c\udf3b\ud83c\udf3e\ud83c\udf40]", "")
                .replaceAll("[\ud83c\udf41\ud83c\udf42\ud83c\udf43\ud83c\udf45\ud83c\udf46\ud83c\udf49\ud83c]", "")
                .replaceAll("[\udf4a\ud83c\udf4e\ud83c\udf53\ud83c\udf54\ud83c\udf58\ud83c\udf59\ud83c\udf5a]", "")
                .replaceAll("[\ud83c\udf5b\ud83c\udf5c\ud83c\udf5d\ud83c\udf5e\ud83c\udf5f\ud83c\udf61\ud83c]", "")
                .replaceAll("[\udf62\ud83c\udf63\ud83c\udf66\ud83c\udf67\ud83c\udf70\ud83c\udf71\ud83c\udf72]", "")
                .replaceAll("[\ud83c\udf73\ud83c\udf74\ud83c\udf75\ud83c\udf76\ud83c\udf78\ud83c\udf7a\ud83c]", "")
                .replaceAll("[\udf7b\ud83c\udf80\ud83c\udf81\ud83c\udf82\ud83c\udf83\ud83c\udf84\ud83c\udf85]", "")
                .replaceAll("[\ud83c\udf86\ud83c\udf87\ud83c\udf88\ud83c\udf89\ud83c\udf8c\ud83c\udf8d\ud83c]", "")
                .replaceAll("[\udf8e\ud83c\udf8f\ud83c\udf90\ud83c\udf91\ud83c\udf92\ud83c\udf93\ud83c\udfa1]", "")
                .replaceAll("[\ud83c\udfa2\ud83c\udfa4\ud83c\udfa5\ud83c\udfa6\ud83c\udfa7\ud83c\udfa8\ud83c]", "")            
                .replaceAll("[\udfa9\ud83c\udfab\ud83c\udfac\ud83c\udfaf\ud83c\udfb0\ud83c\udfb1\ud83c\udfb5]", "")
                .replaceAll("[\ud83c\udfb6\ud83c\udfb7\ud83c\udfb8\ud83c\udfba\ud83c\udfbe\ud83c\udfbf\ud83c]", "")
                .replaceAll("[\udfc0\ud83c\udfc1\ud83c\udfc3\ud83c\udfc4\ud83c\udfc6\ud83c\udfc8\ud83c\udfca\ud83c\udfe0\ud83c\udfe2\ud83c\udfe3\ud83c\udfe5\ud83c\udfe6\ud83c\udfe7\ud83c\udfe8\ud83c\udfe9\ud83c\udfea\ud83c\udfeb\ud83c\udfec\ud83c\udfed\ud83c\udfef\ud83c\udff0\ud83d\udc0d\ud83d\udc0e\ud83d\udc11\ud83d\udc12\ud83d\udc14\ud83d\udc17\ud83d\udc18\ud83d\udc19\ud83d\udc1a\ud83d]", "")
                .replaceAll("[\udc1b\ud83d\udc1f\ud83d\udc20\ud83d\udc24\ud83d\udc26\ud83d\udc27\ud83d\udc28\ud83d\udc2b\ud83d\udc2c\ud83d\udc2d\ud83d\udc2e\ud83d\udc2f\ud83d\udc30\ud83d\udc31\ud83d\udc33\ud83d\udc34\ud83d\udc35\ud83d\udc36\ud83d\udc37\ud83d\udc38\ud83d\udc39\ud83d\udc3a\ud83d\udc3b\ud83d\udc40\ud83d\udc42\ud83d\udc43\ud83d\udc44\ud83d\udc46\ud83d\udc47\ud83d\udc48\ud83d]", "")
                .replaceAll("[\udc49\ud83d\udc4a\ud83d\udc4b\ud83d\udc4c\ud83d\udc4d\ud83d\udc4e\ud83d\udc4f\ud83d\udc50\ud83d\udc51\ud83d\udc52\ud83d\udc54\ud83d\udc55\ud83d\udc57\ud83d\udc58\ud83d\udc59\ud83d\udc5c\ud83d\udc5f\ud83d\udc60\ud83d\udc61\ud83d\udc62\ud83d\udc63\ud83d\udc66\ud83d\udc67\ud83d\udc68\ud83d\udc69\ud83d\udc6b\ud83d\udc6e\ud83d\udc6f\ud83d\udc71\ud83d\udc72\ud83d]", "")
                .replaceAll("[\udc73\ud83d\udc74\ud83d\udc75\ud83d\udc76\ud83d\udc77\ud83d\udc78\ud83d\udc7b\ud83d\udc7c\ud83d\udc7d\ud83d\udc7e\ud83d\udc7f\ud83d\udc80\ud83d\udc81\ud83d\udc82\ud83d\udc83\ud83d\udc84\ud83d\udc85\ud83d\udc86\ud83d\udc87\ud83d\udc88\ud83d\udc89\ud83d\udc8a\ud83d\udc8b\ud83d\udc8d\ud83d\udc8e\ud83d\udc8f\ud83d\udc90\ud83d\udc91\ud83d\udc92\ud83d\udc93\ud83d]", "")
                .replaceAll("[\udc94\ud83d\udc97\ud83d\udc98\ud83d\udc99\ud83d\udc9a\ud83d\udc9b\ud83d\udc9c\ud83d\udc9d\ud83d\udc9f\ud83d\udca1\ud83d\udca2\ud83d\udca3\ud83d\udca4\ud83d\udca6\ud83d\udca8\ud83d\udca9\ud83d\udcaa\ud83d\udcb0\ud83d\udcb1\ud83d\udcb9\ud83d\udcba\ud83d\udcbb\ud83d\udcbc\ud83d\udcbd\ud83d\udcbf\ud83d\udcc0\ud83d\udcd6\ud83d\udcdd\ud83d\udce0\ud83d\udce1\ud83d]", "")
                .replaceAll("[\udce2\ud83d\udce3\ud83d\udce9\ud83d\udceb\ud83d\udcee\ud83d\udcf1\ud83d\udcf2\ud83d\udcf3\ud83d\udcf4\ud83d\udcf6\ud83d\udcf7\ud83d\udcfa\ud83d\udcfb\ud83d\udcfc\ud83d\udd0a\ud83d\udd0d\ud83d\udd11\ud83d\udd12\ud83d\udd13\ud83d\udd14\ud83d\udd1d\ud83d\udd1e\ud83d\udd25\ud83d\udd28\ud83d\udd2b\ud83d\udd2f\ud83d\udd30\ud83d\udd31\ud83d\udd32\ud83d\udd33\ud83d]", "")
                .replaceAll("[\udd34\ud83d\udd50\ud83d\udd51\ud83d\udd52\ud83d\udd53\ud83d\udd54\ud83d\udd55\ud83d\udd56\ud83d\udd57\ud83d\udd58\ud83d\udd59\ud83d\udd5a\ud83d\udd5b\ud83d\uddfb\ud83d\uddfc\ud83d\uddfd\ud83d\ude01\ud83d\ude02\ud83d\ude03\ud83d\ude04\ud83d\ude09\ud83d\ude0a\ud83d\ude0c\ud83d\ude0d\ud83d\ude0f\ud83d\ude12\ud83d\ude13\ud83d\ude14\ud83d\ude16\ud83d\ude18\ud83d]", "")
                .replaceAll("[\ude1a\ud83d\ude1c\ud83d\ude1d\ud83d\ude1e\ud83d\ude20\ud83d\ude21\ud83d\ude22\ud83d\ude23\ud83d\ude25\ud83d\ude28\ud83d\ude2a\ud83d\ude2d\ud83d\ude30\ud83d\ude31\ud83d\ude32\ud83d\ude33\ud83d\ude37\ud83d\ude45\ud83d\ude46\ud83d\ude47\ud83d\ude4c\ud83d\ude4f\ud83d\ude80\ud83d\ude83\ud83d\ude84\ud83d\ude85\ud83d\ude87\ud83d\ude89\ud83d\ude8c\ud83d\ude8f\ud83d]", "")
                .replaceAll("[\ude91\ud83d\ude92\ud83d\ude93\ud83d\ude95\ud83d\ude97\ud83d\ude99\ud83d\ude9a\ud83d\udea2\ud83d\udea4\ud83d\udea5\ud83d\udea7\ud83d\udeac\ud83d\udead\ud83d\udeb2\ud83d\udeb6\ud83d\udeb9\ud83d\udeba\ud83d\udebb\ud83d\udebc\ud83d\udebd\ud83d\udebe\ud83d\udec0]", "");
        return newText;
    }
    
    public static int countCharOccurrences(String str, char c) {
        int count = 0;
        // A null string throws; an empty one counts 0.
        for(int i = 0; i < str.length(); i++) {
            if(str.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }
    
    public static void gotoPlayStore(Context context) {
        if (null != context) {
            PixAppState.logAppEvent(PixDefs.APP_SCREEN_SETTINGS,
                    PixDefs.APP_EVENT_RATE_ON_APPSTORE_PRESSED, null);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store page is built from this app's own package name, and the event is logged
            // before the activity starts.
            intent.setData(Uri.parse("market://details?id=" + PixApp.getContext().getPackageName()));
            context.startActivity(intent);
        }
    }

    private static File getTempFile(String fileName) {
        File tempFile = null;
        try {
            // The name is only a prefix, which createTempFile requires to be at least three
            // characters. A random suffix keeps equal names apart; an IOException gives null.
            tempFile = File.createTempFile(fileName, null, PixApp.getContext().getCacheDir());
        } catch (IOException e) {
            // Error while creating file
        }
        return tempFile;
    }
    
    public static String storeBitmapInFile(Bitmap bitmapImage, String fileName) {
        String filePath = null;
        File bitmapFile = null;

        // An empty name or a null bitmap stops here and null is returned.
        if (isValidString(fileName) && null != bitmapImage) {
            bitmapFile = getTempFile(fileName);
        }
        if (null != bitmapFile) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(bitmapFile);
                // Use the compress method on the BitMap object to write image to the
                // OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The path is returned only after compress has written to the file.
                filePath = bitmapFile.getPath();
                Utils.pixLog("storeBitmapInFile", "filePath is:" + filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }
    
    public static Bitmap getBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        Bitmap bitmapImage= null;
        if (isValidString(filePath)) {
            Utils.pixLog("getBitmapFromFile", "filePath is:" + filePath);
            // A non-positive requested size decodes the file at full size.
            if (0 >= reqWidth || 0 >= reqHeight) {
                bitmapImage = BitmapFactory.decodeFile(filePath);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the bounds, so the sample size is chosen before any
                // pixels are loaded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inSampleSize = ImageResizer.calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;                
                bitmapImage = BitmapFactory.decodeFile(filePath, options);
             }
        }
        return bitmapImage;
    }
    
    public static void deleteBitmapFile(String filePath) {
        if (isValidString(filePath)) {
            Utils.pixLog("deleteBitmapFile", "filePath is:" + filePath);
            try {
                // Files stored by storeBitmapInFile live in the cache dir, not the files dir
                File file = new File(filePath);
                // If deleting by path fails, a file of the same name in the app's private files
                // dir is removed instead.
                if (!file.delete()) {
                    PixApp.getContext().deleteFile(file.getName());
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }    
    
    // Resize by scale
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap scaledBitmap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) wantedWidth) / width;
        float scaleHeight = ((float) wantedHeight) / height;
        // Scale smaller (width or height) ratio
        float scale = Math.min(scaleWidth, scaleHeight);
        
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        try {
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, false);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }    
    
}
