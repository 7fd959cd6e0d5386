/*
 * Holds the data for one point shown in the zone-around views: its name, contact numbers, icons,
 * coordinates, distance, address, type strings, marker options and list position. It has only
 * getters and setters, with no checks and no derived values. Object fields stay null, and numeric
 * fields stay 0, until a setter is called. The type parameter T is used only for the element type
 * of the attribute list.
 */
package com.o2o.app.zoneAround;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MarkerOptions;
import com.o2o.app.bean.ZoneAroundBean;

import java.util.ArrayList;
import java.util.List;

public class PointEntity<T> {
    private String pointCall;
    private String pointCity;
    private String pointResType;
    private String pointCall1;
    private String pointCall2;
    private Drawable pointIcon;
    private Drawable pointIconTop;
    private String pointCuid;
    private String pointBusinessTime;
    private String pointName;
    /**
     * Both coordinates are 0.0 until set, so an unset point cannot be told apart from one that was
     * set to 0.0.
     */
    private double pointLatitude;
    private double pointLongitude;
    /**
     * Kept as text, so any formatting or units come from the caller.
     */
    private String pointDistance;
    private String pointAddress;
    private String pointNetAddress;
    private String pointResTypeBaidu;
    /**
     * Held by reference. Changes made to the list through the getter or by the original owner show
     * up everywhere it is used.
     */
    private ArrayList<ZoneAroundBean<T>> attributes;
    /**
     * Held by reference, so a caller that edits these options after setting them also changes what
     * this entity returns.
     */
    private MarkerOptions markerOptions;
    private List<String> bundleStringList;
    /**
     * Defaults to 0 when it is never set, which is the same value as the first position.
     */
    private int pointCurPosition;

    public int getPointCurPosition() {
        return pointCurPosition;
    }

    public void setPointCurPosition(int pointCurPosition) {
        this.pointCurPosition = pointCurPosition;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    /**
     * Stores the given options object itself rather than a copy; null is accepted.
     */
    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    public List<String> getBundleStringList() {
        return bundleStringList;
    }

    /**
     * Stores the given list itself; null is accepted and is later returned as null.
     */
    public void setBundleStringList(List<String> bundleStringList) {
        this.bundleStringList = bundleStringList;
    }

    public ArrayList<ZoneAroundBean<T>> getAttributes() {
        return attributes;
    }

    /**
     * Stores the given list itself; a later change to the caller's list also changes this entity's
     * attributes.
     */
    public void setAttributes(ArrayList<ZoneAroundBean<T>> attributes) {
        this.attributes = attributes;
    }

    public String getPointResTypeBaidu() {
        return pointResTypeBaidu;
    }

    public void setPointResTypeBaidu(String pointResTypeBaidu) {
        this.pointResTypeBaidu = pointResTypeBaidu;
    }

    public String getPointCall() {
        return pointCall;
    }

    public void setPointCall(String pointCall) {
        this.pointCall = pointCall;
    }

    public String getPointCity() {
        return pointCity;
    }

    public void setPointCity(String pointCity) {
        this.pointCity = pointCity;
    }

    public String getPointResType() {
        return pointResType;
    }

    public void setPointResType(String pointResType) {
        this.pointResType = pointResType;
    }

    public String getPointCall1() {
        return pointCall1;
    }

    public void setPointCall1(String pointCall1) {
        this.pointCall1 = pointCall1;
    }

    public String getPointCall2() {
        return pointCall2;
    }

    public void setPointCall2(String pointCall2) {
        this.pointCall2 = pointCall2;
    }

    public Drawable getPointIcon() {
        return pointIcon;
    }

    public void setPointIcon(Drawable pointIcon) {
        this.pointIcon = pointIcon;
    }

    public Drawable getPointIconTop() {
        return pointIconTop;
    }

    public void setPointIconTop(Drawable pointIconTop) {
        this.pointIconTop = pointIconTop;
    }

    public String getPointCuid() {
        return pointCuid;
    }

    public void setPointCuid(String pointCuid) {
        this.pointCuid = pointCuid;
    }

    public String getPointBusinessTime() {
        return pointBusinessTime;
    }

    public void setPointBusinessTime(String pointBusinessTime) {
        this.pointBusinessTime = pointBusinessTime;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public double getPointLatitude() {
        return pointLatitude;
    }

    public void setPointLatitude(double pointLatitude) {
        this.pointLatitude = pointLatitude;
    }

    public double getPointLongitude() {
        return pointLongitude;
    }

    public void setPointLongitude(double pointLongitude) {
        this.pointLongitude = pointLongitude;
    }

    public String getPointDistance() {
        return pointDistance;
    }

    public void setPointDistance(String pointDistance) {
        this.pointDistance = pointDistance;
    }

    public String getPointAddress() {
        return pointAddress;
    }

    public void setPointAddress(String pointAddress) {
        this.pointAddress = pointAddress;
    }

    public String getPointNetAddress() {
        return pointNetAddress;
    }

    public void setPointNetAddress(String pointNetAddress) {
        this.pointNetAddress = pointNetAddress;
    }
}
