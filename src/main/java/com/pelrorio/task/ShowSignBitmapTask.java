/*
 * Draws a name as a signature image off the main thread and shows it in an ImageView. Earlier
 * results are reused through a shared bitmap cache keyed by the text plus the size mode.
 * onPreExecute tags the view with the text, doInBackground looks up or draws the bitmap into a
 * field, and onPostExecute sets it only if the view still carries that tag. The Size mode sets the
 * canvas size, spacing and colour, and each character is placed in its own slot along one
 * baseline.
 */
package com.pelrorio.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cache.CacheManager;
import com.pelrorio.util.ImageUtils;
import com.pelrorio.util.LogUtils;
import com.pelrorio.util.ScreenUtils;
import com.qimacode.signmaster.R;

public class ShowSignBitmapTask extends AsyncTask<Integer, Integer, Integer>{

    private static final String TAG = "ShowSignBitmapTask";
    private static final String FONT_ONE_FILE = "one.ttf";
    private static final String FONT_TWO_FILE = "two.ttf";

    private Context context;
    private String text;
    private Bitmap bitmap;
    private ImageView imageView;
    private Size size;

    public enum Size {
        For_Show,
        For_Imitate,
        For_Share
    }

    public ShowSignBitmapTask(Context context, String text, ImageView imageView, Size size) {
        this.context = context;
        this.text = text;
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // The key joins the text and the mode, so one name drawn in two modes is cached as two
        // bitmaps. For example, text "AB" in For_Show uses the key "ABFor_Show".
        bitmap = CacheManager.getInstance().getBitmap(text + size.toString());
        if (bitmap == null) {
            bitmap = createBitmap(text);
            if (bitmap == null) {
                LogUtils.error(context, "test", "bitmap is null");
            } else {
                // Only a non-null bitmap is cached, so a failed draw is tried again on the next
                // call rather than served from the cache.
                CacheManager.getInstance().putBitmap(text + size.toString(), bitmap);
            }
            Log.d(TAG, "create bitmap : " + text);
        } else {
            Log.d(TAG, "create bitmap : " + text + " from cache");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // The tag set in onPreExecute is this task's own String object, so an identity check is
        // enough. If a later task has retagged the view, this older result is dropped.
        if (imageView.getTag() == text) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the tag is in place before any result
        // can come back.
        imageView.setTag(text);
    }

    private Bitmap createBitmap(String bitmapText) {

        // Each font is loaded from assets only once and then reused from the shared cache. If
        // loading throws, the error is logged and that typeface stays null.
        Typeface typeface1 = CacheManager.getInstance().getTypeface(FONT_ONE_FILE);
        if (typeface1 == null) {
            try {
                typeface1 = Typeface.createFromAsset(context.getAssets(), FONT_ONE_FILE);
                CacheManager.getInstance().putTypeface(FONT_ONE_FILE, typeface1);
                Log.d(TAG, "create typeface : " + FONT_ONE_FILE);
            } catch (Exception e) {
                LogUtils.error(context, "can't create typeface");
            }
        }
        Typeface typeface2 = CacheManager.getInstance().getTypeface(FONT_TWO_FILE);
        if (typeface2 == null) {
            try {
                typeface2 = Typeface.createFromAsset(context.getAssets(), FONT_TWO_FILE);
                CacheManager.getInstance().putTypeface(FONT_TWO_FILE, typeface2);
                Log.d(TAG, "create typeface : " + FONT_TWO_FILE);
            } catch (Exception e) {
                LogUtils.error(context, "can't create typeface");
            }
        }

        int w = 0;
        int h = 0;
        int textSize = 0;
        int color = 0;
        float x_first = 0;
        float y = 0;
        float x_other = 0;

        switch (size) {
            case For_Show:
                w = (int) ScreenUtils.dpToPx(context, 170);
                h = (int) ScreenUtils.dpToPx(context, 70);
                textSize = ScreenUtils.spToPx(context, 25);
                x_first = ScreenUtils.dpToPx(context, 20);
                y = ScreenUtils.dpToPx(context, 60);
                x_other = ScreenUtils.dpToPx(context, 50);
                color = R.color.gray4;
                break;
            case For_Imitate:
                w = ScreenUtils.getScreenWidth(context);
                h = ScreenUtils.getScreenHeight(context);
                textSize = ScreenUtils.spToPx(context, 115);
                x_first = ScreenUtils.dpToPx(context, 20);
                y = ScreenUtils.dpToPx(context, 330);
                x_other = ScreenUtils.dpToPx(context, 200);
                color = R.color.gray1;
                break;
            default:
                break;
        }

        Bitmap result = ImageUtils.createBlankBitmap(context, w, h, 0);
        if (result != null && !TextUtils.isEmpty(bitmapText)) {
            Canvas canvas = new Canvas(result);
            // The first character is drawn alone at x_first. It gets typeface2 only when it is 张,
            // and typeface1 otherwise; every later character always uses typeface2.
            String first = bitmapText.substring(0, 1);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(context.getResources().getColor(color));
            paint.setTypeface("张".equals(first) ? typeface2 : typeface1);
            canvas.drawText(first, x_first, y, paint);

            paint.setTypeface(typeface2);
            for (int i = 1; i < bitmapText.length(); i++) {
                String text = bitmapText.substring(i, i + 1);
                // Characters sit at fixed steps from x_first. With For_Show, index 2 lands at 20dp
                // + 2 × 50dp = 120dp across the 170dp-wide canvas.
                canvas.drawText(text, x_first + x_other * i, y, paint);
            }
        }

        return result;
    }
}
