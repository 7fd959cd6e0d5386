/*
 * A full-screen popup that shows nine map category check items. Each item starts checked when the
 * matching Session flag is true. The constructor inflates the layout, marks the items through
 * getCheckItem, keeps them in a list, and sets the size, focus, background and dismiss handling. A
 * separate listener for handing back the selection can be set through setPopDismissListener.
 */
package com.o2o.app.zoneAround;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.listener.PopTouchListener;
import com.o2o.app.views.ZoneAroundMapCheckItem;

import java.util.ArrayList;

public class ZoneAroundMapCheckPop extends PopupWindow implements
        OnDismissListener {

    /**
     * Filled in a fixed order: bank, bus, hospital, drugstore, office, gas, atm, police,
     * policestation. A position in the list therefore stands for that item.
     */
    private ArrayList<ZoneAroundMapCheckItem> mZoneAroundMapCheckItems = new ArrayList<ZoneAroundMapCheckItem>();

    /**
     * The check flags are read from this Session only once, while the constructor runs.
     */
    private Session session;

    private MapItemPopBackListener mMItemPopBackListener;

    public ZoneAroundMapCheckPop(Activity context, OnClickListener onClickListener, Session mSession) {
        super(context);
        session = mSession;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout_ size attributes on the root are ignored, and
        // the popup's size is set below instead.
        View view = inflater.inflate(R.layout.zone_around_map_select_pop, null);
        // Touches on the content view go to a PopTouchListener that is given this popup.
        view.setOnTouchListener(new PopTouchListener(this));
        getCheckItem(view, mSession);
        this.setContentView(view);
        // Width and height both match the parent, so the popup covers the whole window it is shown
        // over.
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // On older Android versions a PopupWindow closes on the back key or on an outside touch
        // only if it has a background drawable, so an empty BitmapDrawable is set along with
        // focus.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(ZoneAroundMapCheckPop.this);
    }

    /**
     * Each item is marked checked only when its flag is true. An item whose flag is false keeps
     * the state it has in the layout and is not forced off. Each item is added to the list
     * whatever its flag.
     */
    private void getCheckItem(View view,Session session) {

        ZoneAroundMapCheckItem aroundMapCheckItemBank = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_bank);
        if (session.isCheckBank()) {
            aroundMapCheckItemBank.setChecked(true);
            aroundMapCheckItemBank.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemBank);

        ZoneAroundMapCheckItem aroundMapCheckItemBus = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_bus);
        if (session.isCheckBus()) {
            aroundMapCheckItemBus.setChecked(true);
            aroundMapCheckItemBus.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemBus);

        ZoneAroundMapCheckItem aroundMapCheckItemHospital = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_hospital);
        if (session.isCheckHospital()) {
            aroundMapCheckItemHospital.setChecked(true);
            aroundMapCheckItemHospital.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemHospital);

        ZoneAroundMapCheckItem aroundMapCheckItemDrugstore = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_drugstore);
        if (session.isCheckDrugstore()) {
            aroundMapCheckItemDrugstore.setChecked(true);
            aroundMapCheckItemDrugstore.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemDrugstore);

        ZoneAroundMapCheckItem aroundMapCheckItemOffice = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_office);
        if (session.isCheckOffice()) {
            aroundMapCheckItemOffice.setChecked(true);
            aroundMapCheckItemOffice.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemOffice);

        ZoneAroundMapCheckItem aroundMapCheckItemGas = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_gas_map_gas);
        if (session.isCheckGas()) {
            aroundMapCheckItemGas.setChecked(true);
            aroundMapCheckItemGas.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemGas);

        ZoneAroundMapCheckItem aroundMapCheckItemAtm = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_atm);
        if (session.isCheckAtm()) {
            aroundMapCheckItemAtm.setChecked(true);
            aroundMapCheckItemAtm.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemAtm);

        ZoneAroundMapCheckItem aroundMapCheckItemPolice = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_police);
        if (session.isCheckPolice()) {
            aroundMapCheckItemPolice.setChecked(true);
            aroundMapCheckItemPolice.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemPolice);

        ZoneAroundMapCheckItem aroundMapCheckItemPolicestation = (ZoneAroundMapCheckItem) view.findViewById(R.id.zone_around_map_policestation);
        if (session.isCheckPolicestation()) {
            aroundMapCheckItemPolicestation.setChecked(true);
            aroundMapCheckItemPolicestation.refreshCheckItem(true);
        }
        mZoneAroundMapCheckItems.add(aroundMapCheckItemPolicestation);
    }

    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setPopDismissListener(MapItemPopBackListener itemPopBackListener) {
        mMItemPopBackListener = itemPopBackListener;
    }

    @Override
    public void onDismiss() {
    }
}
