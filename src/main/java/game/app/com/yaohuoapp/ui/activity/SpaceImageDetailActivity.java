/*
 * Full-screen image viewer that zooms an image out from its spot on the calling screen and back
 * again. The caller passes the image URL in "data" and the source view's width, height and screen
 * x/y, and Picasso loads the URL into a SmoothImageView that is the whole content view. A tap or
 * Back first runs transformOut, and the activity finishes only when the listener reports
 * STATE_TRANSFORM_OUT. onPause turns off the default window transition while finishing.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import game.app.com.yaohuoapp.view.SmoothImageView;

public class SpaceImageDetailActivity extends AppCompatActivity {
    private SmoothImageView mSmoothImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL to load. The size and position extras default to 0 when missing, which leaves
        // the animation nothing to start from.
        String data = getIntent().getStringExtra("data");
        mSmoothImageView = new SmoothImageView(this);
        //开启动画
        mSmoothImageView.transformIn();
        //设置原始的位置信息，必须传入以便图片缩放还原位置
        mSmoothImageView.setOriginalInfo(getIntent().getIntExtra("width", 0),
                getIntent().getIntExtra("height", 0),
                getIntent().getIntExtra("locationX", 0),
                getIntent().getIntExtra("locationY", 0));
        // The view fills the screen, and FIT_CENTER keeps the whole image visible at its own
        // aspect ratio.
        mSmoothImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSmoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(getApplicationContext()).load(data).into(mSmoothImageView);
        setContentView(mSmoothImageView);


        mSmoothImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                mSmoothImageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                    @Override
                    public void onTransformComplete(int mode) {
                        // mode为2时结束Activity
                        if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                            finish();
                        }
                    }
                });
                // The listener is set before transformOut so the completion callback that finishes
                // the activity is not missed.
                mSmoothImageView.transformOut();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // 同理返回
        mSmoothImageView.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    finish();
                }
            }
        });
        // Back does not finish at once. finish() waits for the zoom-out to report completion, as
        // with a tap.
        mSmoothImageView.transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Activity结束动画效果
        if (isFinishing()) {
            // Turning off the system exit animation when finishing keeps it from playing over the
            // zoom-out just shown.
            overridePendingTransition(0, 0);
        }
    }
}
