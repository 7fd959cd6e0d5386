/*
 * Holds the app's process-wide login state and activity bookkeeping in static fields, so every
 * caller shares one copy. The user profile lives in userForm and is mirrored in the "userform"
 * preferences file. writeLogin replaces the object and saves each field, readLogin refills the
 * existing object from those keys, and readNoLogin overlays a few session and location fields from
 * the "youke" file. Separate lists group activities by flow: each add method appends to one list,
 * and the matching finish method closes and empties only that list. Preference keys must stay
 * identical across the write and read methods, or values come back as defaults.
 */
package com.o2o.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.o2o.app.Session;
import com.o2o.app.bean.RealNameBean;
import com.o2o.app.bean.RegistBean;

import java.util.ArrayList;

public class PublicDataTool {

    /**
     * Shared in-memory profile. writeLogin swaps in a new object, while readLogin and readNoLogin
     * change whichever object is current, so a reference a caller cached before writeLogin no
     * longer reflects userForm.
     */
    public static RegistBean userForm = new RegistBean();
    /*
     * 判断是否已经登陆
     */
    public static boolean hasLogin = false;

    /**
     * Filled by readUseInfo from the "userinfo" file, and set to empty strings rather than null
     * when nothing was saved.
     */
    public static String userName;
    public static String userPassWord;
    /**
     * Both flags start true, and nothing in this class changes them.
     */
    public static boolean settingOrd = true;
    public static boolean settingHelp = true;
    /**
     * Each list below holds activities for one flow. Entries are appended in call order and
     * duplicates are kept, so adding the same activity twice makes its finish method call finish()
     * on it twice.
     */
    private static ArrayList<Activity> activityStack = new ArrayList<Activity>();
    private static ArrayList<Activity> activityfamilyStack = new ArrayList<Activity>();
    private static ArrayList<Activity> activitydisStack = new ArrayList<Activity>();
    private static ArrayList<Activity> activitymypStack = new ArrayList<Activity>();
    private static ArrayList<Activity> activityTalk = new ArrayList<Activity>();
    private static ArrayList<Activity> activityputStack = new ArrayList<Activity>();
    private static ArrayList<Activity> activityEtate = new ArrayList<Activity>();

    /**
     * 结束全部的活动.
     */
    public static void finishAllActivity() {
        // Session's own cleanup runs first. After it, this method closes only activityStack, and
        // the other lists in this class keep their entries.
        Session.finishAllActivity();
        int size = activityStack.size();
        // Null entries are skipped instead of stopping the loop, because the add methods store
        // whatever reference they are given, null included.
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        // Clearing after the loop drops the references, so finished activities are not finished
        // again on a later call.
        activityStack.clear();

    }

    public static void addPutActivity(Activity activity) {
        if (null == activityputStack) {
            activityputStack = new ArrayList<Activity>();
        }
        activityputStack.add(activity);
    }

    /**
     * Closes every activity registered through addPutActivity in insertion order, then empties the
     * list; with an empty list it does nothing.
     */
    public static void finishPutActivity() {
        int size = activityputStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityputStack.get(i)) {
                activityputStack.get(i).finish();
            }
        }
        activityputStack.clear();
    }

    /**
     * Same add-then-finish pattern as above, for the list that finishEtateActivity closes.
     */
    public static void addEtateActivity(Activity activity) {
        if (null == activityEtate) {
            activityEtate = new ArrayList<Activity>();
        }
        activityEtate.add(activity);
    }

    public static void finishEtateActivity() {
        int size = activityEtate.size();
        for (int i = 0; i < size; i++) {
            if (null != activityEtate.get(i)) {
                activityEtate.get(i).finish();
            }
        }
        activityEtate.clear();
    }


    /**
     * 添加一个活动到 myp 栈.
     *
     * @param activity the activity
     */
    public static void addmypActivity(Activity activity) {
        if (null == activitymypStack) {
            activitymypStack = new ArrayList<Activity>();
        }
        activitymypStack.add(activity);
    }

    /**
     * 结束 myp 栈里的全部活动.
     */
    public static void finishmypActivity() {
        // Closes only activities added through addmypActivity. An activity that was also added to
        // activityStack stays there and is finished again by finishAllActivity.
        int size = activitymypStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activitymypStack.get(i)) {
                activitymypStack.get(i).finish();
            }
        }
        activitymypStack.clear();

    }

    /**
     * 添加一个活动到 talk 栈.
     *
     * @param activity the activity
     */
    public static void addTalkActivity(Activity activity) {
        // finishAllActivity does not walk this list, so only finishTalkActivity closes its
        // entries.
        if (null == activityTalk) {
            activityTalk = new ArrayList<Activity>();
        }
        activityTalk.add(activity);
    }

    /**
     * 结束 talk 栈里的全部活动.
     */
    public static void finishTalkActivity() {
        int size = activityTalk.size();
        for (int i = 0; i < size; i++) {
            if (null != activityTalk.get(i)) {
                activityTalk.get(i).finish();
            }
        }
        activityTalk.clear();

    }

    /**
     * 添加一个新的活动.
     *
     * @param activity the activity
     */
    public static void addActivity(Activity activity) {
        // Activities added here are the only ones this class closes from its own lists in
        // finishAllActivity.
        if (null == activityStack) {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Only activities registered through addFamilyActivity are closed; the other lists,
     * activityStack included, are left untouched.
     */
    public static void finishFamilyActivity() {
        int size = activityfamilyStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityfamilyStack.get(i)) {
                activityfamilyStack.get(i).finish();
            }
        }
        activityfamilyStack.clear();
    }

    public static void addFamilyActivity(Activity activity) {
        if (null == activityfamilyStack) {
            activityfamilyStack = new ArrayList<Activity>();
        }
        activityfamilyStack.add(activity);
    }

    /**
     * Closes and clears the dis list alone. An activity added to two lists is finished by
     * whichever finish method runs first and gets finish() again from the other.
     */
    public static void finishDisActivity() {
        int size = activitydisStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activitydisStack.get(i)) {
                activitydisStack.get(i).finish();
            }
        }
        activitydisStack.clear();
    }

    public static void addDisActivity(Activity activity) {
        if (null == activitydisStack) {
            activitydisStack = new ArrayList<Activity>();
        }
        activitydisStack.add(activity);
    }

    /**
     * Saves the login name and password to the "userinfo" file, which is separate from the profile
     * in "userform". commit() writes synchronously, so the values are stored when this returns.
     */
    public static void writeUseInfo(Context context, String username,
                                    String userpassword) {
        SharedPreferences settings = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("username", username);
        editor.putString("userpassword", userpassword);
        editor.commit();
    }

    /**
     * Loads the pair saved by writeUseInfo into userName and userPassWord. A missing key yields an
     * empty string, so before any writeUseInfo call both fields become "".
     */
    public static void readUseInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        if (settings != null) {
            userName = settings.getString("username", "");
            userPassWord = settings.getString("userpassword", "");
        }
    }

    /**
     * Makes user the shared profile and saves its fields under the keys readLogin expects.
     * user.getRealname() must be non-null, because its realname and state are read here.
     */
    public static void writeLogin(Context context, RegistBean user) {
        userForm = user;
        SharedPreferences settings = context.getSharedPreferences("userform",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("sessionid", user.getSessionid());
        editor.putString("userType", user.getUserType());
        editor.putString("isWorker", user.getIsWorker());
        editor.putString("userId", user.getUserId());
        editor.putString("portrait", user.getPortrait());
        // The nested real-name bean is flattened into the flat keys "realname" and "state", and
        // readLogin rebuilds a fresh bean from them.
        editor.putString("realname", user.getRealname().getRealname());
        editor.putString("state", user.getRealname().getState());
        editor.putString("nickname", user.getNickname());
        editor.putString("signatrue", user.getSignatrue());
        editor.putString("tel", user.getTel());
        editor.putString("sex", user.getSex());
        editor.putString("birthday", user.getBirthday());
        editor.putString("twoCode", user.getTwoCode());
        // Boolean settings are stored with putBoolean, so they must be read back with getBoolean;
        // reading a key with the other type fails at read time.
        editor.putBoolean("informationState", user.getInformationState());
        editor.putString("estateId", user.getEstateId());
        editor.putString("estateName", user.getEstateName());
        editor.putString("estateAttr", user.getEstateAttr());
        editor.putString("stationId", user.getStationId());
        editor.putString("staName", user.getStaName());
        editor.putString("comId", user.getComId());
        editor.putString("comName", user.getComName());
        editor.putString("proId", user.getProId());
        editor.putString("proName", user.getProName());
        editor.putString("homeAttr", user.getHomeAttr());
        editor.putString("familyId", user.getFamilyId());
        editor.putString("familyNumber", user.getFamilyNumber());
        editor.putString("buildingId", user.getBuildingId());
        editor.putString("buildingName", user.getBuildingName());
        editor.putString("unitId", user.getUnitId());
        editor.putString("unitName", user.getUnitName());
        editor.putString("houseNo", user.getHouseNo());
        editor.putString("username", user.getUsername());
        editor.putString("userpassword", user.getUserpassword());
        editor.putBoolean("SeekHelpMessageReply",
                user.getSeekHelpMessageReply());
        editor.putBoolean("SecondaryMarketMessageReply",
                user.getSecondaryMarketMessageReply());
        editor.putBoolean("expressSwitch", user.getExpressSwitch());
        editor.putBoolean("serviceSwitch", user.getServiceSwitch());
        editor.putBoolean("brokeSwitch", user.getBrokeSwitch());
        editor.putBoolean("weatherSwitch", user.getWeatherSwitch());
        editor.putBoolean("limitSwitch", user.getLimitSwitch());
        editor.putString("isDoor", user.getIsDoor());
        editor.putString("estateLongitude", user.getEstateLongitude());
        editor.putString("estateLatitude", user.getEstateLatitude());
        editor.putString("isQNH", user.getIsQNH());
        editor.putString("isstaff", user.getIsstaff());
        // All puts are applied together in one commit, so the stored profile is never left
        // half-written by this call.
        editor.commit();
    }

    /**
     * Refills the current userForm in place from "userform". Absent keys give "" or false, so on a
     * first launch every string field becomes empty rather than null. hasLogin is not changed
     * here.
     */
    public static void readLogin(Context context) {
        SharedPreferences settings = context.getSharedPreferences("userform",
                Context.MODE_PRIVATE);
        if (settings != null) {
            userForm.setSessionid(settings.getString("sessionid", ""));
            userForm.setUserType(settings.getString("userType", ""));
            userForm.setIsWorker(settings.getString("isWorker", ""));
            userForm.setUserId(settings.getString("userId", ""));
            userForm.setPortrait(settings.getString("portrait", ""));
            // A new RealNameBean is created on every call and replaces whatever realname object
            // userForm held.
            RealNameBean bean = new RealNameBean();
            bean.setRealname(settings.getString("realname", ""));
            bean.setState(settings.getString("state", ""));
            userForm.setRealname(bean);
            userForm.setNickname(settings.getString("nickname", ""));
            userForm.setSignatrue(settings.getString("signatrue", ""));
            userForm.setTel(settings.getString("tel", ""));
            userForm.setSex(settings.getString("sex", ""));
            userForm.setBirthday(settings.getString("birthday", ""));
            userForm.setTwoCode(settings.getString("twoCode", ""));
            userForm.setInformationState(settings.getBoolean(
                    "informationState", false));
            userForm.setEstateId(settings.getString("estateId", ""));
            userForm.setEstateName(settings.getString("estateName", ""));
            userForm.setEstateAttr(settings.getString("estateAttr", ""));
            userForm.setStationId(settings.getString("stationId", ""));
            userForm.setStaName(settings.getString("staName", ""));
            userForm.setComId(settings.getString("comId", ""));
            userForm.setComName(settings.getString("comName", ""));
            userForm.setProId(settings.getString("proId", ""));
            userForm.setProName(settings.getString("proName", ""));
            userForm.setHomeAttr(settings.getString("homeAttr", ""));
            userForm.setFamilyId(settings.getString("familyId", ""));
            userForm.setFamilyNumber(settings.getString("familyNumber", ""));
            userForm.setBuildingId(settings.getString("buildingId", ""));
            userForm.setBuildingName(settings.getString("buildingName", ""));
            userForm.setUnitId(settings.getString("unitId", ""));
            userForm.setUnitName(settings.getString("unitName", ""));
            userForm.setHouseNo(settings.getString("houseNo", ""));
            userForm.setSeekHelpMessageReply(settings.getBoolean(
                    "SeekHelpMessageReply", false));
            userForm.setSecondaryMarketMessageReply(settings.getBoolean(
                    "SecondaryMarketMessageReply", false));
            userForm.setExpressSwitch(settings.getBoolean("expressSwitch",
                    false));
            userForm.setServiceSwitch(settings.getBoolean("serviceSwitch",
                    false));
            userForm.setBrokeSwitch(settings.getBoolean("brokeSwitch", false));
            userForm.setUsername(settings.getString("username", ""));
            userForm.setUserpassword(settings.getString("userpassword", ""));
            userForm.setWeatherSwitch(settings.getBoolean("weatherSwitch",
                    false));
            userForm.setLimitSwitch(settings.getBoolean("limitSwitch", false));
            userForm.setIsDoor(settings.getString("isDoor", ""));
            userForm.setEstateLatitude(settings.getString("estateLatitude", ""));
            userForm.setEstateLongitude(settings.getString("estateLongitude",
                    ""));
            userForm.setIsQNH(settings.getString("isQNH", ""));
            userForm.setIsstaff(settings.getString("isstaff", ""));

        }
    }

    /**
     * 若果没用登陆就读去有客信息
     *
     * @param context
     */
    public static void readNoLogin(Context context) {
        // Overlays values from the "youke" file onto userForm, touching only the session, user id,
        // estate, station, company and coordinate fields. Everything else keeps its earlier value,
        // so calling this after readLogin leaves the saved tel and nickname in place.
        SharedPreferences preYouKe = context.getSharedPreferences("youke",
                Context.MODE_PRIVATE);
        if (preYouKe != null) {
            String estateName = preYouKe.getString("estateName", "");// 小区名
            String estateId = preYouKe.getString("estateId", "");// 小区id
            String stationId = preYouKe.getString("stationId", "");// 驿站id
            String staName = preYouKe.getString("staName", "");// 驿站名
            String comId = preYouKe.getString("comId", "");// 物业id
            String comName = preYouKe.getString("comName", "");// 物业名
            String latitude = preYouKe.getString("estateLatitude", "");// 纬度
            String longitude = preYouKe.getString("estateLongitude", "");// 经度
            String sessionidYouKe = preYouKe.getString("sessionid", "");// sessionid
            String useridYouKe = preYouKe.getString("userId", "");// userid
            userForm.setSessionid(sessionidYouKe);
            userForm.setUserId(useridYouKe);
            userForm.setEstateName(estateName);
            userForm.setEstateId(estateId);
            userForm.setStationId(stationId);
            userForm.setStaName(staName);
            userForm.setComId(comId);
            userForm.setComName(comName);
            userForm.setEstateLatitude(latitude);
            userForm.setEstateLongitude(longitude);
            // The limit switch is forced off in this case instead of being read from storage.
            userForm.setLimitSwitch(false);

        }

    }

    /**
     * 用来保存内存里面的UserForm的值。
     *
     * @param context
     * @param key
     * @param lastValue
     */
    public static void UserFromCommitChange(Context context, String key,
                                            boolean lastValue) {
        // Writes one boolean into "userform" without updating userForm, so memory and storage
        // differ until the caller also sets userForm or readLogin runs. The key matters on reload
        // only if readLogin reads it, such as "weatherSwitch".
        SharedPreferences userfrompreferences = context.getSharedPreferences(
                "userform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userfrompreferences.edit();
        editor.putBoolean(key, lastValue);
        editor.commit();
    }

    /**
     * String counterpart of UserFromCommitChange. For example, key "estateName" with a new name
     * changes what the next readLogin passes to setEstateName.
     */
    public static void UserFromChangeAddress(Context context, String key,
                                             String lastValue) {
        SharedPreferences userfrompreferences = context.getSharedPreferences(
                "userform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userfrompreferences.edit();
        editor.putString(key, lastValue);
        editor.commit();

    }

}
