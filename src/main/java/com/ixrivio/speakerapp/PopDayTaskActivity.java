/*
 * A daily-practice screen for a grade passed in the launching intent. It shows the grade label,
 * loads the task list into DayTaskAdapter and starts the practice on the device. Tapping the grade
 * label opens PopDayTaskSetGradeActivity for a result; when onActivityResult sees the handled
 * result code, it reads the new grade, updates the label and requests the task list again. The
 * start button runs network and device-state checks before calling requestDailyTask. Tasks are
 * refilled in place in the tasks list that the adapter wraps.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.ResContentRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResListResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.DayTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一练界面
 */
public class PopDayTaskActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 操作视图
     */
    private TextView gradeView;
    /**
     * 今日任务列表
     */
    private ListView taskList;
    /**
     * 开始按钮
     */
    private TextView startButton;
    /**
     * 任务列表adapter
     */
    private DayTaskAdapter taskAdapter;
    /**
     * 任务列表
     */
    private List<ResContentRequest> tasks = new ArrayList<ResContentRequest>();
    /**
     * 请求客户端
     */
    private VboxApiClient requestClient;
    /**
     * 选择年级
     */
    private int grade;
    /**
     * 每日一练任务回调
     */
    VboxApiClient.ResponseCallback<NoeResListResponse> taskCallback = new VboxApiClient.ResponseCallback<NoeResListResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<NoeResListResponse> response) {
            // The list is refilled in place so the adapter sees the new tasks; a reply with any
            // null part leaves the current tasks shown.
            if (null != response && null != response.respParam
                    && null != response.respParam.noeRes) {
                tasks.clear();
                tasks.addAll(response.respParam.noeRes);
                taskAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.showToast(getString(R.string.request_net_error));
        }

        @Override
        public void onResult(ResponseWrapper<NoeResListResponse> result) {
            ToastUtil.showToast(result.respBase.message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_day_task_layout);
        initViews();
        // initViews must run first, because initData writes to titleView and gradeView and sets
        // taskList's adapter.
        initData();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.base_pop_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_pop_title);
        gradeView = (TextView) findViewById(R.id.base_pop_opera);
        gradeView.setOnClickListener(this);
        // The shared header's operation view is made visible here and serves as the grade selector
        // for this screen.
        gradeView.setVisibility(View.VISIBLE);
        taskList = (ListView) findViewById(R.id.pop_day_task_listview);
        startButton = (TextView) findViewById(R.id.pop_day_task_start);
        startButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleView.setText(getString(R.string.day_task));
        Bundle bundle = getIntent().getExtras();
        // When the key is missing, getInt returns 0, which the switch below shows as the unknown
        // label.
        grade = bundle.getInt("day_task_grade");
        // Grades 1 to 6 map to their labels, and any other value, such as 0 or 7, shows the
        // unknown label. The same mapping is repeated in onActivityResult, so the two must change
        // together.
        switch (grade) {
            case 1:
                gradeView.setText(getString(R.string.grade_one));
                break;
            case 2:
                gradeView.setText(getString(R.string.grade_two));
                break;
            case 3:
                gradeView.setText(getString(R.string.grade_three));
                break;
            case 4:
                gradeView.setText(getString(R.string.grade_four));
                break;
            case 5:
                gradeView.setText(getString(R.string.grade_five));
                break;
            case 6:
                gradeView.setText(getString(R.string.grade_six));
                break;
            default:
                gradeView.setText(getString(R.string.unknow));
                break;

        }
        // The adapter is created before the request is sent, because taskCallback calls
        // notifyDataSetChanged on taskAdapter. The request itself takes no grade argument.
        taskAdapter = new DayTaskAdapter(this, tasks);
        requestClient = new VboxApiClient();
        taskList.setAdapter(taskAdapter);
        requestClient.requestNoeResList(taskCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_pop_back:
                finish();
                break;
            case R.id.base_pop_opera: {
                // Sends the current grade and the is_from_day_task flag. Request code 0 is not
                // checked on return; onActivityResult switches on resultCode only.
                Intent intent = new Intent(PopDayTaskActivity.this,
                        PopDayTaskSetGradeActivity.class);
                intent.putExtra("is_from_day_task", true);
                intent.putExtra("day_task_grade", this.grade);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.pop_day_task_start:
                // Checks run in order, and only the first failure shows a toast. Here a vboxState
                // of 8 or 10 is refused, unlike the 9 or 10 refused in PopAskActivity.
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    // 网络未连接
                    ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                } else if (!CloudCommandManager.getInstance().isConnected()) {
                    // 离线
                    ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                } else if (CloudCommandManager.getInstance().isPlayingMode) {
                    // 离线休眠
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().vboxState == 8
                        || CloudCommandManager.getInstance().vboxState == 10) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else {
                    // 请求每日一练
                    ToastUtil.showToast(getString(R.string.vbox_will_learning));
                    CloudCommandManager.getInstance().requestDailyTask();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is inspected. Any other result, including a cancel, leaves the grade and
        // list unchanged, and data is read only in the handled branch.
        switch (resultCode) {
            // 年级已重新设置
            case 151022:
                // The new grade is read from the returned intent's extras under the same key the
                // launching intent used.
                grade = data.getExtras().getInt("day_task_grade");
                switch (grade) {
                    case 1:
                        gradeView.setText(getString(R.string.grade_one));
                        break;
                    case 2:
                        gradeView.setText(getString(R.string.grade_two));
                        break;
                    case 3:
                        gradeView.setText(getString(R.string.grade_three));
                        break;
                    case 4:
                        gradeView.setText(getString(R.string.grade_four));
                        break;
                    case 5:
                        gradeView.setText(getString(R.string.grade_five));
                        break;
                    case 6:
                        gradeView.setText(getString(R.string.grade_six));
                        break;
                    default:
                        gradeView.setText(getString(R.string.unknow));
                        break;

                }
                // The task list is requested again after the grade changes, and the callback
                // refills the adapter in place.
                requestClient.requestNoeResList(taskCallback);
                break;
            default:
                break;
        }
    }
}
