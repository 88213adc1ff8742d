/*
 * Shows one message passed in the "data" extra, with its title, content and a full date-time
 * formatted from create_time, and closes when the toolbar view is tapped.
 */
package game.app.com.yaohuoapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.entity.MessageData;
import game.app.com.yaohuoapp.util.Constants;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends BaseActivity {
    @BindView(R.id.msg_details_title)
    TextView msgTitle;
    @BindView(R.id.msg_details_time)
    TextView msgTime;
    @BindView(R.id.msg_details_content)
    TextView msgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        
        initView();

        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        ShowTitle();
        setTitles(getString(R.string.message_details));
        MessageData data = (MessageData) getIntent().getSerializableExtra("data");
        if (data != null) {
            // Views are bound only when the extra is present; without it, only the screen title is
            // set.
            ButterKnife.bind(this);
            msgTitle.setText(data.getTitle());
            // Seconds are turned into milliseconds (×1000L) and formatted with the time of day,
            // unlike the date-only list rows.
            String time = Constants.dateToStamp("yyyy-MM-dd HH:mm:ss", data.getCreate_time() * 1000L);
            msgTime.setText(time);
            msgContent.setText(data.getContent());
        }
    }
}
