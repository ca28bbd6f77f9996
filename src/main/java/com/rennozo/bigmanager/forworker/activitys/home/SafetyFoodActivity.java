/*
 * Lists video monitoring channels in a grid and opens a player for the tapped one. onCreate reads
 * the login info and the title extra, then sets up views, listeners and the adapter before
 * getVideoList shows a progress dialog and requests the channels with the access token. On status
 * 200 the parsed channels are appended to vderos, the grid redraws and saveChannels writes them
 * into TABLE_D. Other statuses are toasted with the status and msg. The dialog is dismissed in the
 * finally block.
 */
package com.rennozo.bigmanager.forworker.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.BaseActivity;
import com.rennozo.bigmanager.forworker.activitys.video.VideoPlayActivity;
import com.rennozo.bigmanager.forworker.adapters.SafetyFoodAdapter;
import com.rennozo.bigmanager.forworker.business.PublicUserService;
import com.rennozo.bigmanager.forworker.db.DBAdapter;
import com.rennozo.bigmanager.forworker.entity.Monitoring;
import com.rennozo.bigmanager.forworker.entity.RegisterMessage;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
安全设备视频监控
 */
public class SafetyFoodActivity extends BaseActivity implements View.OnClickListener{

    private ImageView get_back;
    private RegisterMessage registerMessage;
    private GridView gridView;
    private List<Monitoring> vderos = new ArrayList<>();
    private SafetyFoodAdapter adapter;
    private TextView tv_title;
    /**
     * Taken from the "title" intent extra; a caller that omits it leaves the header text empty.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_food);
        registerMessage = LoginUserInfoUtil.getLoginUserInfoBean(this);
        // title is read before initView because initView copies it into tv_title.
        title = getIntent().getStringExtra("title");
        initView();
        initListener();
        setAdapter();
        getVideoList();
    }

    private void initView() {
        get_back= (ImageView) findViewById(R.id.get_back);
        gridView= (GridView) findViewById(R.id.gridView);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    private void initListener() {
        get_back.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // position indexes vderos directly, which matches the grid because the adapter is
                // built over this same list; the Monitoring object itself travels as the "dizhi"
                // extra.
                intent.putExtra("dizhi", vderos.get(position));
                // This extra is one-based and a string: tapping the first cell, position 0, sends
                // "1".
                intent.putExtra("position", position + 1 + "");
                startActivity(intent);
            }
        });
    }

    private void setAdapter() {
        adapter = new SafetyFoodAdapter(this, vderos);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_back:
                finish();
                break;
        }
    }

    // 摄像头存为监控通道，播放时按DVR分组切换(MyApplication.getmSortData，按d_id倒序读出，故倒序存入)
    private void saveChannels(List<Monitoring> list) {
        DBAdapter db = new DBAdapter(this);
        db.open();
        // dropTable runs before the loop, so the rows written below take the place of whatever an
        // earlier load stored.
        db.dropTable(DBAdapter.TABLE_D);
        // Example: for channels [A, B, C] the loop inserts C, then B, then A.
        for (int i = list.size() - 1; i >= 0; i--) {
            Monitoring m = list.get(i);
            // Values follow D_KEYS order: the channel name fills both the first and third
            // positions, the channel number becomes a string through "" +, and the last five
            // values are fixed constants.
            db.insertData(DBAdapter.TABLE_D, DBAdapter.D_KEYS, new String[]{m.getName(), m.getDVRId(), m.getName(), m.getIp(),
                    m.getServerIp(), m.getServerPort(), "" + m.getChan(), m.getCompany(), "1", "0", "0", "0.0", "0.0"});
        }
        // The database is opened and closed within this method, so no handle outlives a single
        // save.
        db.close();
    }

    private void getVideoList() {
        showProgressDialog("请稍等...");
        PublicUserService.getVideoList(this, "getVideoList", registerMessage.getAccess_token(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        List<Monitoring> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<Monitoring>>() {}.getType());
                        // Channels are appended rather than replaced; in the code shown,
                        // getVideoList is called only once, from onCreate.
                        vderos.addAll(list);
                        adapter.notifyDataSetChanged();
                        saveChannels(list);
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optInt("status"), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    myDialog.dismiss();
                }
            }
        });
    }
}
