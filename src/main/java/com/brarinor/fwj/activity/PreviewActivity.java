/*
 * Shows one bitmap, decoded from the "bitmap" byte-array extra, full screen; if decoding yields
 * null, the image view is left empty.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.brarinor.fwj.R;

public class PreviewActivity extends Activity
{
    ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bitmap bmp = null;
        setContentView(R.layout.preview);
        final Intent intent = getIntent();
        if (intent != null) {
            // The extra must be present, since its length is read right away.
            byte[] bis = intent.getByteArrayExtra("bitmap");
            bmp = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        }
        preview = (ImageView) findViewById(R.id.preview);
        if (bmp != null) preview.setImageBitmap(bmp);
    }
}
