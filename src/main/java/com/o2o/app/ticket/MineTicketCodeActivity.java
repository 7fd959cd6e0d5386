/*
 * Displays a scannable QR code for one ticket. onCreate reads the code, name, time and id extras
 * from the launching Intent, and initViews binds the title, back button and views. initData then
 * shows the name and time and encodes a JSON object into the QR bitmap through
 * CreatCode.Create2DCode. The back button finishes the screen.
 */
package com.o2o.app.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.utils.CreatCode;
import com.o2o.app.utils.PublicDataTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门票扫码界面
 */
public class MineTicketCodeActivity extends ErrorActivity implements View.OnClickListener {

    private ImageView pop_pic; // 二维码图片
    private TextView tv_info;
    private TextView tv_time; // 活动时间

    private String code; // 二维码
    private String name;
    private String time;
    private String idTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_ticket_code);

        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        idTicket = getIntent().getStringExtra("id");

        initViews();
        initData();
    }

    private void initViews() {
        // Title
        ((TextView) findViewById(R.id.tv_title)).setText("二维码扫描");
        Button back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        pop_pic = (ImageView) findViewById(R.id.pop_pic);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_time = (TextView) findViewById(R.id.tv_time);

    }

    private void initData() {
        tv_info.setText(name);
        tv_time.setText("  活动时间：" + time);
        // 二维码内容为 JSON
        JSONObject person = null;
        try {
            person = new JSONObject();
            person.put("uuid", "88023f8d-e710-487c-9c78-38dd90ceda68");
            person.put("type", "9");
            person.put("ID", idTicket);
            person.put("honoreeId", PublicDataTool.userForm.getUserId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String aa = person.toString();
        // If encoding throws WriterException, the stack trace is printed and the image view is
        // left without a bitmap.
        try {
            pop_pic.setImageBitmap(CreatCode.Create2DCode(aa));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    // ----------------- overrides -------------------------
    @Override
    public void finishThisActivity(Context mContext) {
    }

    @Override
    public void onClickNodata(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLoading(Activity context) {
    }
}
