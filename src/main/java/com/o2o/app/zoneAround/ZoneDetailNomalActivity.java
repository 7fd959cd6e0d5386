/*
 * Shows the details of the point held in the session: its name, address, business hours and up to
 * two phone numbers. Each row is visible only when its value is present. onCreate sets the layout,
 * reads the point and a type extra, builds the top bar and runs initViews. initViews hides the
 * lower list section and fills the rows through method_BaiduData. Phone icons dial through
 * callPhone, while address rows and map icons open ZoneSingleMapActivity at the point's
 * coordinates. method_serverOursData fills a second address row and a label list built from the
 * point's attributes.
 */
package com.o2o.app.zoneAround;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.ZoneAroundNomalAttrBean;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.zoneAround.adapter.Data;
import com.o2o.app.zoneAround.adapter.LabelAdapter;

import java.util.ArrayList;

public class ZoneDetailNomalActivity extends Base {

    /**
     * Read from the session in onCreate and dereferenced without a null check by initViews,
     * method_BaiduData and method_map, so a point must be stored before this activity starts.
     */
    private PointEntity pointEntity;
    private Session mSession;
    private String mAroundType;

    /**
     * Divider under the title; initViews hides it, and method_serverOursData shows it only when
     * there is at least one attribute row.
     */
    private ImageView imageTitleBottom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Session.pushOneActivity(this);
        // The layout must be set before the init methods run, because every findViewById lookup in
        // them returns null until a content view exists.
        setContentView(R.layout.zonedetailnomalactivity);

        Intent intent = getIntent();
        // Intent.getStringExtra returns null when the starting intent lacks this extra.
        mAroundType = intent.getStringExtra("typeid_extra");

        mSession = Session.get(this);
        pointEntity = mSession.getPointEntity();

        initTopbar();

        initViews();

    }

    private void initTopbar() {
        String navTitle = "信息详情";
        TopBar.createTopBar(this, new View[]{findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[2], navTitle);

        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        // The wrapping layout and the back button both finish the activity, so a tap on either
        // area goes back.
        layoutButtonBack.setOnClickListener(new ClickEvent());
        ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
        buttonBack.setOnClickListener(new ClickEvent());
    }


    private void initViews() {
        // 显示上布局
        RelativeLayout layoutTopView = (RelativeLayout) findViewById(R.id.layouttopview);
        layoutTopView.setVisibility(View.VISIBLE);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoupopo);
        TextView titleName = (TextView) findViewById(R.id.zone_around_pop_name_tv);
        imageTitleBottom = (ImageView) findViewById(R.id.imagetitlebottom);

        String poi_titleName = pointEntity.getPointName();
        // A null or empty name leaves the title text as the layout supplies it, rather than
        // clearing it.
        if (!TextUtils.isEmpty(poi_titleName)) {
            titleName.setText(poi_titleName);
        }


        // 隐藏下布局
        RelativeLayout layoutlistview = (RelativeLayout) findViewById(R.id.layoutlistview);
        // Only the top section is kept: the list container and the divider are hidden, so the page
        // shows just the detail rows filled next.
        layoutlistview.setVisibility(View.GONE);
        imageTitleBottom.setVisibility(View.GONE);
        layoutTopView.setVisibility(View.VISIBLE);
        layoutlistview.setVisibility(View.GONE);


        // This runs after the visibility setup above, so the show and hide decisions inside
        // method_BaiduData are the final ones for the detail rows.
        method_BaiduData(pointEntity);
    }


    /**
     * 服务器的数据-----
     */
    private void method_serverOursData(PointEntity _pointEntity) {

        // The second address row is shown only for a non-empty address, so a missing address
        // removes the row together with its tap target.
        String poi_address2 = _pointEntity.getPointAddress();

        RelativeLayout layoutaddresslocal2 = (RelativeLayout) findViewById(R.id.layoutaddresslocal2);
        layoutaddresslocal2.setOnClickListener(new ClickEvent());

        ImageView imagemap2 = (ImageView) findViewById(R.id.imagemap2);
        imagemap2.setOnClickListener(new ClickEvent());

        TextView textContentLoacal2 = (TextView) findViewById(R.id.zone_around_pop_point2);

        if (!TextUtils.isEmpty(poi_address2)) {
            layoutaddresslocal2.setVisibility(View.VISIBLE);
            textContentLoacal2.setText(poi_address2);

        } else {
            layoutaddresslocal2.setVisibility(View.GONE);
        }

        // ----------------------------------------

        ListView listViewPanel = (ListView) findViewById(R.id.listviewpanel);

        // Iterated without a null check, so getAttributes must return a list; an empty list yields
        // no rows.
        ArrayList<ZoneAroundNomalAttrBean> attributes = _pointEntity.getAttributes();

        ArrayList<Data> datalist;

        ArrayList<Data> datalistTemp = new ArrayList<Data>();
        for (ZoneAroundNomalAttrBean zonearoundNomalAttrBean : attributes) {
            String label = zonearoundNomalAttrBean.getKey();
            String content = zonearoundNomalAttrBean.getValue();
            int type = zonearoundNomalAttrBean.getType();

            Data data = new Data();
            data.setLabel(label);
            data.setContent(content);
            // The type is stored as text, so an attribute of type 3 becomes "3" in its Data.
            data.setType(String.valueOf(type));
            datalistTemp.add(data);
        }
        datalist = datalistTemp;

        // The divider tracks the list: it is shown for one or more rows and hidden for none.
        if (datalist.isEmpty()) {
            imageTitleBottom.setVisibility(View.GONE);
        } else {
            imageTitleBottom.setVisibility(View.VISIBLE);
        }

        // ---------------------

        if (datalist == null || datalist.size() == 0)
            return;
        // Reached only with at least one row, and each row is laid out with ngdetail.
        LabelAdapter mAdapter = new LabelAdapter(this, datalist, R.layout.ngdetail);
        listViewPanel.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    // 百度的数据---------------------
    private void method_BaiduData(PointEntity _pointEntity) {

        // 电话1

        RelativeLayout layoutphone1 = (RelativeLayout) findViewById(R.id.layoutphone1);
        TextView textphone1dec = (TextView) findViewById(R.id.textphone1dec);
        ImageView imagephone1 = (ImageView) findViewById(R.id.imagephone1);
        // Every optional row starts hidden and is shown below only when its value is non-empty, so
        // a point lacking a field leaves no blank row.
        layoutphone1.setVisibility(View.GONE);

        // 电话2
        RelativeLayout layoutphone2 = (RelativeLayout) findViewById(R.id.layoutphone2);
        TextView textphone2dec = (TextView) findViewById(R.id.textphone2dec);
        ImageView imagephone2 = (ImageView) findViewById(R.id.imagephone2);
        layoutphone2.setVisibility(View.GONE);

        RelativeLayout layoutaddresss = (RelativeLayout) findViewById(R.id.layoutaddresss);
        layoutaddresss.setOnClickListener(new ClickEvent());
        TextView textContentLoacal = (TextView) findViewById(R.id.zone_around_pop_point);

        ImageView imageMap = (ImageView) findViewById(R.id.imagemap);
        imageMap.setOnClickListener(new ClickEvent());

        // atm ---

        RelativeLayout layoutone = (RelativeLayout) findViewById(R.id.layoutone);
        TextView view = (TextView) findViewById(R.id.textatmcontent);
        layoutone.setVisibility(View.GONE);

        RelativeLayout layouttime = (RelativeLayout) findViewById(R.id.layouttime);
        TextView textBusinessTime = (TextView) findViewById(R.id.textbusinesstime);
        layouttime.setVisibility(View.GONE);

        RelativeLayout layoutnetwork = (RelativeLayout) findViewById(R.id.layoutnetwork);
        TextView view1 = (TextView) findViewById(R.id.textpnetworkcontent);
        layoutnetwork.setVisibility(View.GONE);

        String poi_address = _pointEntity.getPointAddress();
        String poi_businessTitme = _pointEntity.getPointBusinessTime();
        String poi_networkaddress = _pointEntity.getPointNetAddress();
        String poi_phone = _pointEntity.getPointCall();

        if (!TextUtils.isEmpty(poi_address)) {
            layoutaddresss.setVisibility(View.VISIBLE);
            textContentLoacal.setText(poi_address);
        } else {
            layoutaddresss.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(poi_businessTitme)) {

            layouttime.setVisibility(View.VISIBLE);
            textBusinessTime.setText(poi_businessTitme);
        } else {
            layouttime.setVisibility(View.GONE);
        }

        // The literal text "null" also counts as missing, so a phone stored that way hides both
        // phone rows.
        if (TextUtils.isEmpty(poi_phone) || TextUtils.equals("null", poi_phone)) {
            layoutphone1.setVisibility(View.GONE);
            layoutphone2.setVisibility(View.GONE);

        } else {

            if (poi_phone.contains(",")) {
                // Only the first two comma parts are used. "111,222" fills both rows, and
                // "111,222,333" drops 333. ",222" gives an empty first part, so only row two
                // appears. "111," becomes one element because split drops trailing empty strings,
                // so phone2 falls back to "". A lone "," splits into zero elements, which is why
                // both indexes are checked against the length.
                String[] phoneArr = poi_phone.split(",");
                String phone1 = phoneArr.length > 0 ? phoneArr[0] : "";
                String phone2 = phoneArr.length > 1 ? phoneArr[1] : "";

                if (!TextUtils.isEmpty(phone1)) {

                    layoutphone1.setVisibility(View.VISIBLE);
                    textphone1dec.setText(phone1);
                    // Each icon gets a listener bound to its own number, so the click handler
                    // needs no lookup.
                    imagephone1.setOnClickListener(new ButtonOnclicker(phone1));

                }

                if (!TextUtils.isEmpty(phone2)) {
                    layoutphone2.setVisibility(View.VISIBLE);
                    textphone2dec.setText(phone2);
                    imagephone2.setOnClickListener(new ButtonOnclicker(phone2));
                }

            } else {
                if (!TextUtils.isEmpty(poi_phone)) {

                    // Without a comma the whole string is treated as one number, and only the
                    // first row is used.
                    layoutphone1.setVisibility(View.VISIBLE);
                    textphone1dec.setText(poi_phone);
                    imagephone1.setOnClickListener(new ButtonOnclicker(poi_phone));
                }


            }

        }

    }

    private class ButtonOnclicker implements View.OnClickListener {
        /**
         * Fixed at construction; the switch below only picks which branch logs and dials it.
         */
        private String phoneNumber;

        public ButtonOnclicker(String _phoneNumber) {
            phoneNumber = _phoneNumber;
        }

        @Override
        public void onClick(View v) {

            int mark = v.getId();

            // Only the two phone icon ids are handled, so if this listener is attached to any
            // other view a click does nothing.
            switch (mark) {
                case R.id.imagephone1:
                    LogUtils.I("dev==phonenumber= " + phoneNumber);

                    // A number with "-" is dialed with its separators removed, keeping its own
                    // area code and every group. "12-345" dials "12345", and "1-2-3" dials "123".
                    if (phoneNumber.contains("-")) {
                        // The pattern keeps only digits and '+', so spaces and brackets are
                        // dropped too: "+1 2-3" dials "+123".
                        callPhone(phoneNumber.replaceAll("[^0-9+]", ""));
                    } else if (phoneNumber.contains(")")) {
                        // With ")" the separators are removed as well. "(12)345" dials "12345".
                        String numberResult1 = phoneNumber.replaceAll("[^0-9+]", "");
                        LogUtils.I("numberResult1=" + numberResult1);
                        callPhone(numberResult1);

                    } else {
                        // With neither "-" nor ")" the number is passed on unchanged, spaces
                        // included.
                        callPhone(phoneNumber);
                    }


                    break;


                case R.id.imagephone2:
                    LogUtils.I("dev==phonenumber= " + phoneNumber);

                    // The same rules as for the first icon, applied to the second number.
                    if (phoneNumber.contains("-")) {
                        callPhone(phoneNumber.replaceAll("[^0-9+]", ""));
                    } else if (phoneNumber.contains(")")) {
                        String numberResult2 = phoneNumber.replaceAll("[^0-9+]", "");
                        LogUtils.I("numberResult2=" + numberResult2);
                        callPhone(numberResult2);

                    } else {
                        callPhone(phoneNumber);
                    }


                    break;
            }

        }
    }

    private class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int markid = v.getId();
            // Back ids finish the activity, while both address rows and both map icons open the
            // map at this same point's coordinates.
            switch (markid) {

                case R.id.layoutbuttonback:
                    method_back();
                    break;
                case R.id.imagemap2:
                    method_map(pointEntity);
                    break;

                case R.id.layoutaddresslocal2:
                    method_map(pointEntity);
                    break;

                case R.id.layoutaddresss:
                    method_map(pointEntity);
                    break;

                case R.id.imagemap:
                    method_map(pointEntity);
                    break;

                case R.id.top_bar_back:
                    method_back();
                    break;

            }

        }

        // 返回
        private void method_back() {
            ZoneDetailNomalActivity.this.finish();
        }

    }

    /**
     * 直接拨打
     */
    private void callPhone(String phoneNumber) {
        // Session.callThePhoneNum builds the Intent and this method only starts it, so the number
        // must already be in its final form.
        Intent intent = Session.callThePhoneNum(phoneNumber);
        startActivity(intent);
    }

    /**
     * 打开地图
     */
    private void method_map(PointEntity _pointEntity) {
        Intent intentToSingleMap = new Intent();
        intentToSingleMap.setClass(this, ZoneSingleMapActivity.class);

        Bundle extras = new Bundle();
        // The coordinates go as double extras under latitude_extras and longitude_extras, so any
        // reader of them must use these same keys.
        double latitude = _pointEntity.getPointLatitude();
        double longitude = _pointEntity.getPointLongitude();

        extras.putDouble("latitude_extras", latitude);
        extras.putDouble("longitude_extras", longitude);

        intentToSingleMap.putExtras(extras);
        startActivity(intentToSingleMap);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
