/*
 * Shows one image whose address comes from the "image" intent extra, loaded through GlideManager
 * into the screen's image view, and closes the screen when that image is tapped.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixtanix.dm.R;
import com.ixtanix.dm.util.GlideManager;

/**
 * 查看单张图片（extra: image），点击关闭
 */
public class PhotoDescribeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_describe);
        ImageView image = (ImageView) findViewById(R.id.photo_image);
        GlideManager.getInstance().displayImage(this, getIntent().getStringExtra("image"), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this activity, which returns the user to whichever screen
                // launched it.
                finish();
            }
        });
    }
}
