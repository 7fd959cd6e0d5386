/*
 * Lets the user pick one of up to three property repair types fetched from the server, then opens
 * the complaint screen with that type's id. onCreate wires the views and then posts a request with
 * the user id, session id and property id. On success, showHomeList appends the types to list and
 * fills three name and description pairs. Three choice buttons set index to 0, 1 or 2 and swap
 * highlight backgrounds, and the next button checks index against list's size before launching. A
 * response with error code 405 shows the login error dialog, and other errors toast the server
 * message.
 */
package com.o2o.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.PropertyRepairTypeBean;
import com.o2o.app.bean.PropertyRepairTypeBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ComplaintTypeActivity extends Activity {
    private Button btn_back;
    private Button btn_publish;
    private Button btn_sell;
    private Button btn_exchange;
    private Button btn_buy;
    private TextView tv_jixiu;
    private TextView xiaoxiu;
    private TextView daxiu;
    private TextView tv_des01;
    private TextView tv_des02;
    private TextView tv_des03;

    /**
     * Selected type position, -1 until a choice button is tapped; positions 0 to 2 follow the
     * order of list.
     */
    private int index = -1;

    /**
     * Filled only by showHomeList, which appends, so entries from any earlier response stay in
     * front.
     */
    private ArrayList<PropertyRepairTypeBean> list = new ArrayList<PropertyRepairTypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_type);
        Session.pushOneActivity(this);
        initViews();
        // Runs after initViews because showHomeList writes into the text views assigned there.
        getPropertyRepairType();

    }

    /**
     * 初始化参数
     */
    private void initViews() {

        // Debug builds only: a shortcut to the general feedback screen.
        if (Constant.isDebug) {
            ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
            ibt_bug.setVisibility(View.VISIBLE);
            ibt_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ComplaintTypeActivity.this, ExpressServiceComplain.class);
                    intent.putExtra("type_info", "2");
                    intent.putExtra("stationtype", "3");
                    intent.putExtra("fbType", "2");
                    intent.putExtra("name", "使用反馈");
                    startActivity(intent);
                }
            });
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.complaint_type));
        tv_jixiu = (TextView) findViewById(R.id.tv_jixiu);
        xiaoxiu = (TextView) findViewById(R.id.xiaoxiu);
        daxiu = (TextView) findViewById(R.id.daxiu);
        tv_des01 = (TextView) findViewById(R.id.tv_des01);
        tv_des02 = (TextView) findViewById(R.id.tv_des02);
        tv_des03 = (TextView) findViewById(R.id.tv_des03);

        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(new ClickEvent());
        btn_publish.setVisibility(View.VISIBLE);
        // The title-bar publish button becomes the "next" step of this picker.
        btn_publish.setText(getResources().getString(R.string.next));

        btn_sell = (Button) findViewById(R.id.btn_sell);
        btn_sell.setOnClickListener(new ClickEvent());
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(new ClickEvent());
        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        btn_exchange.setOnClickListener(new ClickEvent());

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ClickEvent());


    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_sell:
                    // Each choice sets index and gives the chosen button v_1 and the other two
                    // v_2.
                    index = 0;
                    btn_sell.setBackgroundResource(R.drawable.v_1);
                    btn_buy.setBackgroundResource(R.drawable.v_2);
                    btn_exchange.setBackgroundResource(R.drawable.v_2);
                    break;
                case R.id.btn_buy:
                    index = 1;
                    btn_sell.setBackgroundResource(R.drawable.v_2);
                    btn_buy.setBackgroundResource(R.drawable.v_1);
                    btn_exchange.setBackgroundResource(R.drawable.v_2);
                    break;
                case R.id.btn_exchange:
                    index = 2;
                    btn_sell.setBackgroundResource(R.drawable.v_2);
                    btn_buy.setBackgroundResource(R.drawable.v_2);
                    btn_exchange.setBackgroundResource(R.drawable.v_1);
                    break;
                case R.id.btn_publish:
                    // Rejects no choice, and a choice beyond the fetched types: with 2 types, the
                    // third button's index 2 is not below size 2. Before the response arrives the
                    // size is 0, so every choice is refused.
                    if (index == -1 || index >= list.size()) {
                        Toast toast = Toast.makeText(ComplaintTypeActivity.this, "请选择维修类型", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Intent intent = new Intent(ComplaintTypeActivity.this, ExpressServiceComplain.class);
                        intent.putExtra("type_info", "3");
                        intent.putExtra("propertytype", "1");
                        // Passes the chosen entry's typeId on; finish() means Back from the
                        // complaint screen skips this picker.
                        intent.putExtra("typeId", list.get(index).getTypeId());
                        intent.putExtra("name", "物业报修类型");
                        startActivity(intent);
                        finish();
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 获取物业报修类型接口
     */

    private void getPropertyRepairType() {
        // The three parameters come from the logged-in userForm; the waiting dialog stays up until
        // a callback dismisses it.
        String url = Constant.getPropertyRepairType;
        RequestParams params = new RequestParams();
        params.put("userId", PublicDataTool.userForm.getUserId());
        params.put("sessionid", PublicDataTool.userForm.getSessionid());
        params.put("propertyId", PublicDataTool.userForm.getProId());
        final ProgressDialog dialog = DialogUtil.waitingDialog(this);
        HttpUtil.post(url, params, new JsonHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads only dismiss the dialog; the user sees no message.
                dialog.dismiss();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                PropertyRepairTypeBeanTools estateBeanTools = PropertyRepairTypeBeanTools.getPropertyRepairTypeBeanTools(response.toString());
                // Content present shows the list; content missing with code 405 opens the login
                // error dialog, any other code toasts the server message; a null parse result does
                // nothing but dismiss.
                if (estateBeanTools != null && estateBeanTools.getContent() != null) {
                    showHomeList(estateBeanTools);
                } else if (estateBeanTools != null) {
                    if (estateBeanTools.getErrorCode() == 405) {
                        LoginUtils.showErrorDialog(ComplaintTypeActivity.this, ComplaintTypeActivity.this);
                    } else {
                        Toast toast = Toast.makeText(ComplaintTypeActivity.this, estateBeanTools.getMessage(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                // Dismissed after every success branch, including the ones that show a dialog or
                // toast.
                dialog.dismiss();
                super.onSuccess(statusCode, headers, response);
            }
        });

    }

    /**
     * 显示报修类型数据
     *
     * @param estateBeanTools 返回的报修类型list数据
     */
    private void showHomeList(PropertyRepairTypeBeanTools estateBeanTools) {
        if (estateBeanTools != null) {
            PropertyRepairTypeBeanTools.PropertyRepairTypeBeans content =
                    estateBeanTools.getContent();
            // An empty or missing list leaves list and the text views unchanged.
            if (content.getList() != null && content.getList().size() != 0) {
                list.addAll(content.getList());

                // Only the first three entries are shown; the size checks stop 1 or 2 entries from
                // reading past the end, e.g. size 2 fills tv_jixiu, xiaoxiu, tv_des01 and tv_des02
                // and leaves daxiu and tv_des03 as the layout set them.
                tv_jixiu.setText(list.get(0).getTypeName());
                if (list.size() > 1) xiaoxiu.setText(list.get(1).getTypeName());
                if (list.size() > 2) daxiu.setText(list.get(2).getTypeName());
                tv_des01.setText(list.get(0).getDesc());
                if (list.size() > 1) tv_des02.setText(list.get(1).getDesc());
                if (list.size() > 2) tv_des03.setText(list.get(2).getDesc());

            }
        }
    }

}
