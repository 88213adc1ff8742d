/*
 * Shows one notification passed as the Serializable "data" extra: its title, full date and time,
 * and content. When the extra is absent, the views are never bound and the layout stays as
 * inflated.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.entity.MessageData;
import com.ixtanix.dm.util.Constants;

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
    }

    private void initView() {
        setTitle(R.string.message_details);
        MessageData messageData = (MessageData) getIntent().getSerializableExtra("data");
        // Binding happens only inside this check, so the view fields stay null when no message was
        // passed.
        if (messageData != null) {
            ButterKnife.bind(this);

            msgTitle.setText(messageData.getTitle());
            // Seconds are turned into milliseconds. Unlike the list rows, the format here includes
            // the time of day.
            msgTime.setText(Constants.dateToStamp("yyyy-MM-dd HH:mm:ss", messageData.getCreate_time() * 1000L));
            msgContent.setText(messageData.getContent());
        }
    }
}
