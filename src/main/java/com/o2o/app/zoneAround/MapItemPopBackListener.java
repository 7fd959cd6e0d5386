/*
 * Callback that hands back a list of strings when a map-mode popup is dismissed.
 */
package com.o2o.app.zoneAround;

import java.util.ArrayList;

public interface MapItemPopBackListener {

    /**
     * 周边·地图模式选择
     */
    void onPopDismiss(ArrayList<String> array);

}
