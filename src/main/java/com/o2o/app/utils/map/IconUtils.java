/*
 * Hands out Baidu map marker icons, one static method per kind of place. Each method wraps a
 * single drawable in a BitmapDescriptor through BitmapDescriptorFactory.fromResource and returns
 * it. The methods share no state, cache nothing and can be called in any order, and every call
 * goes back to the factory. Callers pick the method that matches the place a marker stands for.
 * Two of the methods give the same drawable, and the rest each use their own.
 */
package com.o2o.app.utils.map;

import android.content.Context;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.o2o.app.R;

/**
 * Holds no fields, so its methods are stateless. The drawable each method returns is fixed in
 * code, whatever Context is passed in.
 */
public class IconUtils {
    /**
     * 小区图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_EASTATE(Context mContext) {
        // Each call asks the factory again rather than reusing an earlier descriptor. Code that
        // places many estate markers can keep one returned value and reuse it.
        BitmapDescriptor bit_eastate = BitmapDescriptorFactory
                .fromResource(R.drawable.wuzi3);
        return bit_eastate;
    }

    /**
     * 社区驿站图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_POST(Context mContext) {
        // Uses iconcomstation, the same drawable as BIT_COMSTATION, so the two methods give
        // identical markers. Changing the id in only one of them makes them differ.
        BitmapDescriptor bit_eastate = BitmapDescriptorFactory
                .fromResource(R.drawable.iconcomstation);
        return bit_eastate;
    }

    /**
     * 银行图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_BANK(Context mContext) {
        BitmapDescriptor bit_bank = BitmapDescriptorFactory
                .fromResource(R.drawable.iconbank);
        return bit_bank;
    }

    /**
     * ATM图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_ATM(Context mContext) {
        BitmapDescriptor bit_atm = BitmapDescriptorFactory
                .fromResource(R.drawable.iconatm);
        return bit_atm;
    }

    /**
     * 医院图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_HOSPITAL(Context mContext) {
        BitmapDescriptor bit_hospital = BitmapDescriptorFactory
                .fromResource(R.drawable.iconhospital);
        return bit_hospital;
    }

    /**
     * 公交图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_BUS(Context mContext) {
        BitmapDescriptor bit_bus = BitmapDescriptorFactory
                .fromResource(R.drawable.iconbus);
        return bit_bus;
    }

    /**
     * 加油站图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_GAS(Context mContext) {
        BitmapDescriptor bit_gas = BitmapDescriptorFactory
                .fromResource(R.drawable.icongas);
        return bit_gas;
    }

    /**
     * 药店图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_DRUGSTORE(Context mContext) {
        BitmapDescriptor bit_drugstore = BitmapDescriptorFactory
                .fromResource(R.drawable.icondrugstore);
        return bit_drugstore;
    }

    /**
     * 警察图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_POLICE(Context mContext) {
        // Police and police-station markers use separate drawables, iconpolice and
        // iconpolicestation, so the two kinds stay distinguishable on the map.
        BitmapDescriptor bit_police = BitmapDescriptorFactory
                .fromResource(R.drawable.iconpolice);
        return bit_police;
    }

    /**
     * 警察局图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_POLICESTATION(Context mContext) {
        BitmapDescriptor bit_policestation = BitmapDescriptorFactory
                .fromResource(R.drawable.iconpolicestation);
        return bit_policestation;
    }

    /**
     * 政府机关图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor Bit_OFFICE(Context mContext) {
        BitmapDescriptor bit_office = BitmapDescriptorFactory
                .fromResource(R.drawable.iconoffice);
        return bit_office;
    }

    /**
     * 学校图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_SCHOOL(Context mContext) {
        // From here on the method names switch from the Bit_ prefix to BIT_. Eleven methods use
        // Bit_ and twelve use BIT_, and since Java names are case-sensitive, a caller must spell
        // the prefix exactly.
        BitmapDescriptor bit_school = BitmapDescriptorFactory
                .fromResource(R.drawable.iconschool);
        return bit_school;
    }

    /**
     * 生活缴费
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_CELLSERVICELIFE(Context mContext) {
        BitmapDescriptor bit_cellservicelife = BitmapDescriptorFactory
                .fromResource(R.drawable.iconlife);
        return bit_cellservicelife;
    }

    /**
     * 餐馆
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_RESTAURANT(Context mContext) {
        BitmapDescriptor bit_restaurant = BitmapDescriptorFactory
                .fromResource(R.drawable.iconcanguan);
        return bit_restaurant;
    }

    /**
     * 酒店
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_HOTEL(Context mContext) {
        BitmapDescriptor bit_hotel = BitmapDescriptorFactory
                .fromResource(R.drawable.iconjiudian);
        return bit_hotel;
    }

    /**
     * 美发
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_HAIRDRESSING(Context mContext) {
        BitmapDescriptor bit_hairdressing = BitmapDescriptorFactory
                .fromResource(R.drawable.iconmeifa);
        return bit_hairdressing;
    }

    /**
     * 休闲娱乐
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_RECREATION(Context mContext) {
        BitmapDescriptor bit_recreation = BitmapDescriptorFactory
                .fromResource(R.drawable.iconxiuxian);
        return bit_recreation;
    }

    /**
     * 宠物
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_PET(Context mContext) {
        BitmapDescriptor bit_pet = BitmapDescriptorFactory
                .fromResource(R.drawable.iconchongwu);
        return bit_pet;
    }

    /**
     * 默认图标
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_DEFAULT(Context mContext) {
        // icon_finger is used by no other method here, so markers built with it look different
        // from every category icon.
        BitmapDescriptor bit_default = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_finger);
        return bit_default;
    }

    /**
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_YOUNG(Context mContext) {
        // The local is named bit_default but holds iconyoung. The name has no effect, and the
        // returned drawable is iconyoung.
        BitmapDescriptor bit_default = BitmapDescriptorFactory
                .fromResource(R.drawable.iconyoung);
        return bit_default;
    }

    /**
     * 社区驿站
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_COMSTATION(Context mContext) {
        // Same drawable as Bit_POST; check both before changing either id.
        BitmapDescriptor bit_default = BitmapDescriptorFactory
                .fromResource(R.drawable.iconcomstation);
        return bit_default;
    }

    /**
     * 洗衣房
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_LAUNDRY(Context mContext) {
        BitmapDescriptor bit_laundry = BitmapDescriptorFactory
                .fromResource(R.drawable.iconxiyi);
        return bit_laundry;
    }
    /**
     * 特惠商家
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor BIT_DISCOUNTSTORE(Context mContext) {
        // disstore backs discount-store markers. Like the others, the factory's descriptor is
        // returned as is, with no fallback to BIT_DEFAULT.
        BitmapDescriptor bit_store = BitmapDescriptorFactory
                .fromResource(R.drawable.disstore);
        return bit_store;
    }
}
