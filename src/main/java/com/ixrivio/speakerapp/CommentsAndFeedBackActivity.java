/*
 * A feedback menu. Five rows each open FeedBackActivity with a different addressee tag in the
 * "feedbacktype" extra. A link row copies a fixed contact number to the clipboard and shows a
 * toast, and the back arrow finishes the activity. One anonymous listener serves every row and
 * switches on the clicked view's id. onResume and onPause report this screen's visible time to
 * FlowerCollector.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;

public class CommentsAndFeedBackActivity extends Activity {

    /**
     * The only view kept as a field. The five rows and the back arrow are local variables, since
     * only their click registration matters.
     */
    private TextView qqLinkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_and_feed_back);

        RelativeLayout uncleLL = (RelativeLayout) findViewById(R.id.comments_uncle_ll);
        uncleLL.setOnClickListener(clickListener);

        RelativeLayout productLL = (RelativeLayout) findViewById(R.id.comments_product_ll);
        productLL.setOnClickListener(clickListener);

        RelativeLayout technologyLL = (RelativeLayout) findViewById(R.id.comments_technology_ll);
        technologyLL.setOnClickListener(clickListener);

        RelativeLayout designerLL = (RelativeLayout) findViewById(R.id.comments_designer_ll);
        designerLL.setOnClickListener(clickListener);

        RelativeLayout bossLL = (RelativeLayout) findViewById(R.id.comments_boss_ll);
        bossLL.setOnClickListener(clickListener);

        ImageView backBtn = (ImageView) findViewById(R.id.base_title_back);
        backBtn.setOnClickListener(clickListener);

        qqLinkView = (TextView) findViewById(R.id.feedback_link_QQ);
        qqLinkView.setOnClickListener(clickListener);
    }

    /**
     * Field initialisers run before onCreate, so the listener already exists when onCreate
     * registers it on each row.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedback_link_QQ:
                    //将内容复制到剪切板
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText("123456789");
                    ToastUtil.showToast(getString(R.string.copy_success));
                    break;
                case R.id.comments_uncle_ll:
                    // The tag string goes unchanged into the extra, so each row differs only in
                    // the text FeedBackActivity receives.
                    startFeedback("@资源大叔");
                    break;
                case R.id.comments_product_ll:
                    startFeedback("@产品MM");
                    break;
                case R.id.comments_technology_ll:
                    startFeedback("@技术GG");
                    break;
                case R.id.comments_designer_ll:
                    startFeedback("@设计师GG");
                    break;
                case R.id.comments_boss_ll:
                    startFeedback("@老板们");
                    break;
                case R.id.base_title_back:
                    CommentsAndFeedBackActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens FeedBackActivity on top of this screen, which stays on the back stack so returning
     * lands here again.
     */
    private void startFeedback(String string) {
        Intent intent = new Intent(CommentsAndFeedBackActivity.this, FeedBackActivity.class);
        intent.putExtra("feedbacktype", string);
        startActivity(intent);
    }

    /**
     * Paired with onPause so that FlowerCollector sees each period this screen is in the
     * foreground.
     */
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(CommentsAndFeedBackActivity.this);
    };

    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(CommentsAndFeedBackActivity.this);
    };

}
