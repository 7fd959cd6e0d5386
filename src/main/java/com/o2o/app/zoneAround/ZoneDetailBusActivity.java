/*
 * Shows one nearby point taken from the session: its name at the top and a list of bus names below
 * it, while the address row and the map icon open a single-point map. The point is read once in
 * onCreate and then shared by initViews, the click handlers and method_map. Tapping a bus row
 * passes that row's string to searchBusLine, which opens BusStationLineActivity. An empty bus list
 * instead shows the help image and a notice dialog. The panel callbacks required by
 * ZoneMapPanelListener do nothing.
 */
package com.o2o.app.zoneAround;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.BusListDetailAdapter;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.ZoneMapPanelListener;

import java.util.List;

public class ZoneDetailBusActivity extends Base implements ZoneMapPanelListener {

    /**
     * Set in onCreate from the session and dereferenced without a null check in initViews and
     * method_map, so the session must already hold a point when this activity starts.
     */
    private PointEntity pointEntity;
    private Session mSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Session.pushOneActivity(this);
        // The layout must be set before initTopbar and initViews, because both look up views with
        // findViewById, and an Activity returns null for those lookups before a content view
        // exists.
        setContentView(R.layout.zonedetailbusactivity);

        mSession = Session.get(this);
        pointEntity = mSession.getPointEntity();

        initTopbar();

        initViews();

    }

    /**
     * Built at most once per activity instance, and only when the bus list has entries; the item
     * click handler reads rows back from it by position.
     */
    private BusListDetailAdapter busGridAdapter;

    private void initViews() {

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoupopo);
        TextView titleName = (TextView) findViewById(R.id.zone_around_pop_name_tv);

        String pointName = pointEntity.getPointName();
        titleName.setText(pointName);

        RelativeLayout layoutaddresss = (RelativeLayout) findViewById(R.id.layoutaddresss);
        layoutaddresss.setOnClickListener(new ClickEvent());

        TextView view = (TextView) findViewById(R.id.zone_around_pop_point);

        ImageView imageMap = (ImageView) findViewById(R.id.imagemap);
        imageMap.setOnClickListener(new ClickEvent());


        // -----------------------公交信息

        ImageView imagelinehelp = (ImageView) findViewById(R.id.imagelinehelp);

        ListView mBusListview = (ListView) findViewById(R.id.listviewbus);
        // The list is dereferenced by isEmpty just below, so getBundleStringList must not return
        // null.
        List<String> busNameList = pointEntity.getBundleStringList();

        if (busGridAdapter == null) {

            if (!busNameList.isEmpty()) {

                // The help image is hidden but keeps its space.
                imagelinehelp.setVisibility(View.INVISIBLE);

                busGridAdapter = new BusListDetailAdapter(this, ZoneDetailBusActivity.this, busNameList, ZoneDetailBusActivity.this);
                mBusListview.setAdapter(busGridAdapter);
            } else {

                // With no buses the list gets no adapter and so shows no rows, which means the
                // item listener attached below never fires.
                imagelinehelp.setVisibility(View.VISIBLE);
                String errorMessage = "您附近没有公交车信息。";
                LogUtils.showDialogPublic(ZoneDetailBusActivity.this, "提示", errorMessage, false);
            }

        }


        mBusListview.setOnItemClickListener(new BusStationItemclicker());
    }

    // -----------------list列表事件---------------------------------------------------------------------------------------------------------------------

    private final class BusStationItemclicker implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The cast requires the adapter's items to be Strings; the chosen name is then handed
            // to the next screen as its title.
            String stationName = (String) (busGridAdapter.getItem(position));
            searchBusLine(stationName);
        }
    }

    private void initTopbar() {
        String navTitle = "信息详情";
        TopBar.createTopBar(this, new View[]{findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title)}, new int[2], navTitle);

        // The wrapping layout and the back button itself both finish the activity, so a tap on
        // either area goes back.
        RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
        layoutButtonBack.setOnClickListener(new ClickEvent());
        ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
        buttonBack.setOnClickListener(new ClickEvent());
    }

    private class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int markid = v.getId();
            // Each view gets its own ClickEvent instance, but these hold no state, so the action
            // depends only on the clicked id: both back ids finish, and the address row and the
            // map icon open the map.
            switch (markid) {

                case R.id.layoutbuttonback:
                    method_back();
                    break;

                case R.id.layoutaddresss:
                    method_map();
                    break;

                case R.id.imagemap:
                    method_map();
                    break;

                case R.id.top_bar_back:
                    method_back();
                    break;

            }

        }

        // 返回
        private void method_back() {
            ZoneDetailBusActivity.this.finish();
        }
    }


    /**
     * 搜索公交路线
     */
    public void searchBusLine(String stationName) {
        Intent intentToBusLine = new Intent();
        intentToBusLine.setClass(ZoneDetailBusActivity.this, BusStationLineActivity.class);
        // The station name travels under the key title, and the intent carries no other extra.
        intentToBusLine.putExtra("title", stationName);

        startActivity(intentToBusLine);

    }

    private void method_map() {
        Intent intentToSingleMap = new Intent();
        intentToSingleMap.setClass(this, ZoneSingleMapActivity.class);

        Bundle extras = new Bundle();
        // The coordinates go as double extras under latitude_extras and longitude_extras, so any
        // reader of them must use the same keys.
        double latitude = pointEntity.getPointLatitude();
        double longitude = pointEntity.getPointLongitude();

        extras.putDouble("latitude_extras", latitude);
        extras.putDouble("longitude_extras", longitude);

        intentToSingleMap.putExtras(extras);
        startActivity(intentToSingleMap);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // ----------------底部面板 回调-----------------------------------------------
    @Override
    public void closePanel() {

    }

    /**
     * This callback and the other panel callbacks around it have empty bodies, so calls made
     * through ZoneMapPanelListener have no effect here.
     */
    @Override
    public void dissmissPanel() {

    }

    @Override
    public void openBrowser(String urlString) {
    }

    @Override
    public void callPhone(String phoneNumber) {
    }


}
