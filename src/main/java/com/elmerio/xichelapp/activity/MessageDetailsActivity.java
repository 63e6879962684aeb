/*
 * Shows the title and content of a Message passed as a serializable extra, and plays the right-out
 * animation when the user goes back.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * A text message (type "1") passed under "message": its title and content.
 */
@ContentView(R.layout.activity_message_details)
public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("消息详情");
        Message message = (Message) getIntent().getSerializableExtra("message");
        // Without a message extra, the two text views keep their layout content and nothing else
        // is touched.
        if (message != null) {
            ((TextView) findViewById(R.id.tv_message_title)).setText(message.getTitle());
            ((TextView) findViewById(R.id.tv_message_content)).setText(message.getContent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen first, then AnimUtil.rightOut sets the transition.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
