/*
 * Collects the app's shared constants in one interface: JSON key names, string keys for handing
 * values between screens and storing preferences, integer request and message codes, delays and
 * distances, search keywords paired with display names, and Chinese texts shown to the user.
 * Interface fields are implicitly public, static and final. As compile-time constants, their
 * values are copied into every class that reads them, so a changed value takes effect only after
 * those classes are recompiled. Several different constants hold equal values, so code that
 * compares values cannot tell such constants apart.
 */
package com.o2o.app.constant;

public interface ConstantNetQ {
	
    /**
     * Each Chinese label is followed by its English code, ACCESSPOINT for the first and SITE for
     * the second; keep every label beside its code.
     */
    public final static String ACCESSPOINTRESOURCE = "资源点";
    public final static String ACCESSPOINTRESOURCE_ACCESSPOINT = "ACCESSPOINT";
    public final static String ACCESSPOINTSTATION = "站点";
    public final static String ACCESSPOINTSTATION_SITE = "SITE";
    
    /**
     * Key names for reading JSON objects; lookups by key are case-sensitive, so errorCode must
     * keep its capital C.
     */
    public final static String JSON_ERRORCODE = "errorCode";
    public static final String JSON_MESSAGE = "message";
    public final static String JSON_COMMENTS = "comments";
    public final static String JSON_SUPPORTS = "supports";
    public final static String JSON_CONTENT = "content";
    
    /**
     * Three negative values that fall in name order: ONE at -55 is above TWO at -75, which is
     * above THREE at -115.
     */
    public final static int ONE = -55;
    public final static int TWO = -75;
    public final static int THREE = -115;
    
    /**
     * The codes 850 through 872 are each used exactly once across this interface, split over
     * several blocks below; a new code must avoid that whole run to stay distinct.
     */
    public final static int AUTOCHANNELLIST = 850;
    public final static int AUTOCHANNELPICS = 851;
    public final static int BROWSEFRAGMENT = 862;
    public final static int EXERCISEPARTAKEFRAGMENT = 863;

    public final static String IS_FIRST_ADDADDRESS = "is_first_addaddress";

    /**
     * RESTAURANT_NAME and RESTAURANT_KEYWORD further down hold the same text.
     */
    public final static String RESTAURANT_NAME = "餐馆";
    public final static String PHONE_SINGLE = "联系电话";
    
    public final static int CONFIRMMYPRIZERECEIPT = 852;
    
    public static final String PUSHTYPE = "pushType";
    
    public final static String GENERAL = "general";
    public final static String DISCOUNTSTORE = "店铺";
    public final static String PRIZEBEAN = "prizebean";
    /**
     * 地铁code
     */
    public static final int SUBWAYCODE = 997;
    /**
     * 社区驿站code
     */
    public static final int COMSTATIONCODE = 995;
    
    /**
     * The codes 9517 through 9521 are each used once: ACTIVITYRESULT_EDIT_RECEIVER,
     * ACTIVITYRESULT_PRIZEADDRESS, ACTIVITYRESULTNEWSLIST, MESSAGE_WHAT_CHOOSEMYLIKE and this one.
     */
    public static final int ACTIVITYRESULTJUBAO = 9521;
    
    /**
     * Together with COMSTATIONCODE 995, COMYOUNGSERVICESTATIONCODE 996, SUBWAYCODE 997,
     * ZINDEX_POLICE 998 and ZINDEX_EASTATE 999, this fills 994 through 999 with one constant each.
     */
    public static final int REPORTERPUTTAG = 994;
    
    public final static String IMAGE = "image";
    
    public final static int ACTIVITYRESULTNEWSLIST = 9519;
    
    public final static String PICTURENUMBER = "picturenumber";
    
    public final static String MSERVICECODE = "mServiceCode";
    
    /**
     * Each _NAME has a matching _KEYWORD. Here and for RECREATION the two texts differ, while for
     * PET, LAUNDRY, HAIRDRESSING, HOTEL and RESTAURANT they are identical.
     */
    public static final String CELLSERVICELIFE_NAME = "小区生活服务";
    
    public static final String CELLSERVICELIFE_KEYWORD = "社区服务站";
    
    public static final String RECREATION_NAME = "休闲娱乐";//休闲娱乐
    
    public static final String RECREATION_KEYWORD = "娱乐";//娱乐
    
    public static final String PET_NAME = "宠物";
    
    public static final String PET_KEYWORD = "宠物";
    
    public static final String LAUNDRY_NAME = "洗衣店";
    
    public static final String LAUNDRY_KEYWORD = "洗衣店";
    
    public final static int ACTIVITYRESULT_PRIZEADDRESS = 9518;//奖品地址管理
    
    public final static int ACTIVITYRESULT_EDIT_RECEIVER = 9517;//编辑收货人信息

    /**
     * SELECTED and PULISH share 0x369, so a message carrying that value matches both, and one
     * switch cannot list both as cases. ESTATE and NEWS take the next two values, 0x36A and 0x36B.
     */
    public final static int HANDLER_FRAGMENT_SELECTED = 0x369;
    
    public final static int HANDLER_FRAGMENT_PULISH = 0x369;
    
    public final static int HANDLER_FRAGMENT_ESTATE = 0x36A;
    
    public final static int HANDLER_FRAGMENT_NEWS = 0x36B;
    
    /**
     * Delays are in milliseconds: 1000 is marked as one second, so 500 is half a second and 2000
     * is two seconds.
     */
    public static final int TIMEDELAY_HALFASECOND = 500;//延时
    
    public final static int TIMEDELAY_ASECOND = 1000;//延时1秒
    
    public final static int TIMEDELAY_TWOSECOND = 2000;//延时2秒
    
    /**
     * Keep this equal to the 6 written in the PAIZHAO text further down, which states the same
     * upper limit in words.
     */
    public static final int LIMITPICTURENUMBER = 6;//本地最多的上传是6张
    
    /**
     * Distances are in metres, since ONEKM = 1000 is marked 1 km. TWOKM equals TIMEDELAY_TWOSECOND
     * and UPDATE_ADDPRODUCT in value, so these constants cannot be told apart by number.
     */
    public static final int FIVEKM = 5000;
    
    public static final int TWOKM = 2000;
    
    public static final int THREEKM = 3000;
    
    public static final int ONEKM = 1000;  // 1km
     
    public static final String NORESULT = "抱歉，未找到结果";
    
    /**
     * Keys under which values are stored and read back; writer and reader must use the same
     * constant, as the key text is all that links them.
     */
    public static final String EXTRA_ADDRESS = "extra_address";//地址
    
    public static final String EXTRA_POSTURL = "extra_posturl";//URL
    
    public static final String EXTRA_POSTTEXTDEC = "extra_posttextdec";//描述
    
    public static final String EXTRA_TEL = "extra_tel";//电话
    
    public static final String EXTRA_TIME = "extra_time";//时间
    
    /**
     * These two keys drop the extra_ prefix used around them. LATITUDE_EXTRAS and LONGITUDE_EXTRAS
     * below are separate keys, so a value written under one pair is not found under the other.
     */
    public static final String EXTRA_LATITUDE = "latitude";
    
    public static final String EXTRA_LONGITUDE = "longitude";
    
    public static final String EXTRA_POINTNAME = "extra_pointname";
    
    public static final String EXTRA_EDIT = "editState";
    
    public static final String EXTRA_EDIT_RECEIVER = "extra_edit_receiver";
    
    /**
     * Labels for latitude and longitude, each ending in a colon.
     */
    public static final String LATITUDE = "纬度:";

    public static final String LONGITUDE = "经度:";
    
    public static final String CENTERNAME = "centername";
    
    public static final String STATIONID = "stationid";//站长ID
    
    public static final String H5_PUT = "h5_put_pic";
    public static final String POST_NAME = "post_name";
    public static final String POST_TIME = "post_time";
    public static final String POST_STATION_URL = "post_station_url";
    
    public static final String BAIDU_TITLENAME = "baidu_titlename";
    public static final String BAIDU_ADDRESS = "baidu_address";
    public static final String BAIDU_PHONE = "baidu_phone";
    public static final String BAIDU_UID = "baidu_uid";
    public static final String BAIDU_TYPE = "baidu_type";
    
    /**
     * Coordinate-type codes; the two values, 1 and 2, must stay distinct for a stored type to be
     * read back as the right one.
     */
    public static final int BAIDU_COORDINATETYPE = 1;
    public static final int GPS_COORDINATETYPE = 2;
    
    /**
     * Keys for passing one map point's position, title, address, phone and attribute list
     * together.
     */
    public static final String POINT_CURPOSITION = "point_curposition";
    public static final String POINT_TITLENAME = "point_titlename";
    public static final String POINT_ADDRESS = "point_address";
    public static final String POINT_PHONE = "point_phone";
    public static final String POINT_ATTRIBUTELIST = "point_attributelist";
    
    public static final String EXTRAID = "extraid";
    
    public static final String BUS_NAME = "附近公交";
    public static final String SCHOOL_NAME = "教育、学校";
    public static final String SCHOOL_KEYWORD = "学校";//学校
    public static final String HOSPITAL_NAME = "医疗机构";
    public static final String HOSPITAL_KEYWORD = "医院";//医院
    public static final String HAIRDRESSING_NAME = "美容美发";
    public static final String HAIRDRESSING_KEYWORD = "美容美发";//美容美发
    public static final String HOTEL_NAME = "酒店";
    public static final String HOTEL_KEYWORD = "酒店";//酒店
    public static final String RESTAURANT_KEYWORD = "餐馆";//餐馆

    /**
     * Same text as the bus-stop title that ZoneAroundBeanToolsFactory compares against with its
     * own literal, so changing it here leaves that check unchanged.
     */
    public static final String BUS_KEYWORD = "公交车站";
    public static final String POLICE_NAME = "警务服务";
    public static final String POLICE_KEYWORD = "派出所";
    /**
     * POLICE_KEYWORD and POLICESTATION hold the same text.
     */
    public static final String POLICESTATION = "派出所";
    
    public static final String TAG_CHOOSECOMUNITYORESTATE = "tag_choosecomunityorestate";
    public static final String TAG_CHOOSESTRING = "tag_chooseString";
    
    public static final String LATITUDE_EXTRAS = "latitude_extras";
    public static final String LONGITUDE_EXTRAS = "longitude_extras";
    
    public static final String DELETEIMAGENAME = "deleteimagename";
    
    public static final String DELETEIMAGEINDEX = "deleteimageindex";
    
    public static final String CATEGORY  = "category";
    
    public static final String CATEGORYID  = "categoryid";
    
    public static final String OFFICE = "办事处";
	/**
	 * SUBWAY and CURCITY are fixed to a single city.
	 */
	public static final String SUBWAY = "北京地铁";
	public static final String CURCITY = "北京";
	public static final String ATM  = "ATM";

	public static final String DRUGSTORE = "药店";
	public static final String GAS = "加油站";
	public static final String BANK  = "银行";
	public static final String netallow = "允许访问";
	public static final String netcanel = "取消";
	public static final String COMSTATION = "社区驿站";
	public static final String EXTRA_POINT_NAME = "LABEL_CN";
	public static final String EXTRA_POINT_CUID = "cuId";


	/**
	 * 2000 lies outside the 850 to 872 run used by the other update and fill codes.
	 */
	public static final int UPDATE_ADDPRODUCT = 2000;
	public  final static int PRIZE_HASOVER_DELETE_ITEM = 857;//已过期和已使用列表删除
	public  final static int PRIZE_HASUSE_DELETE_ITEM = 856;//已使用信息列表删除
    public  final static int QUERY_EDIT_ADDRESS = 855;
    public  final static int UPDATE_EDITE_ADDRESS = 854;
    public  final static int FILL_PRIZE_CHOICEMYPRIZECONADDR = 853;
    public  final static int FILL_PRIZEDELIVERY = 870;// 必中发货列表   
    public  final static int FILL_PRIZEAWARDWAYACTIVITY = 871;
    public  final static int FILL_EXERCISE = 872;
    public  final static int FILL_PRIZE_SETDEFAULT_DELEVERY = 865; // 设置默认配送地址
    public  final static int SAVE_EDIT_ADDRESS = 866; //修改或新增配送地址   
    public  final static int FILL_PRIZE_EDIT_DELIVERY = 867;  // 编辑配送地址
    public  final static int FILL_PRIZE_DELETEE_DELIVERY = 868; //删除
    public  final static int FILL_PRIZE_ADD_EDELIVERY = 869; //新增   
    public final static int PRIZEQRCODE = 864;
    public final static int DISCOUNT_HASOVER_DELETE_ITEM = 858;//优惠券历史信息删除功能
    public final static int DISCOUNT_HASUSE_DELETE_ITEM = 859;//优惠券消息列表删除
	
	public static final String XIUGAI = "修改";
	public static final String SHANCHU = "删除";
	
	public  final static int DELETE_BROWSEFRAGMENT = 861;//删除已选择的浏览记录
	public  final static int DELETE_ALL_BROWSEFRAGMENT = 860;//删除所有的浏览记录
	
	public static final int ZINDEX_POLICE = 998;
	public static final int ZINDEX_EASTATE = 999;
	
	/**
	 * TITLE_ALL and TITLE_NOMAL are key texts, while TITLE_ALLTAG is the Chinese display text
	 * itself.
	 */
	public static final String TITLE_ALL = "title_all";//title 全部
    public static final String TITLE_NOMAL = "title_nomal";
    public static final String TITLE_ALLTAG = "全部"; //全部
	
	/**
	 * A preference file name and the key inside it; both are needed to read the stored login state
	 * back.
	 */
	public final static String HOMESTATESHAREPRENCE = "homeonstate";//登录状态
	public final static String HOMESTATEVALUE = "homeStateValue";//登录状态的Key
	public final static String MARKSALEORBUY = "marksaleorbuy";//出售还是求购的标示
	public final static String IWANTSALE = "iwantsale";
	public final static String IWANTBUY = "iwantbuy";
	public final static String EDITPRODUCTTYPE = "editproductType";//修改帖传入得参数
	public final static String EDITDESC = "editDesc";
	public final static String EDITPRICE = "editPrice";
	public final static String EDITPERSON = "editPerson";
	public final static String EDITTELE = "editTele";
	public final static String ISEDIT = "isedit";
	public final static String UPDATEDATA = "update";
	public final static String ADDDATA = "add";
	public final static String PURCHASE = "purchase";
	public final static String NEWEST = "newest";

	//Action
	public final static  String ACTION_ADDPRODUCT_IWANTBUY = "cn.abel.action.addproduct_buy";
	/**
	 * Action names that differ only in their last segment, addproduct_ or editproduct_ with buy or
	 * sale; sender and receiver must use the same constant.
	 */
	public final static  String ACTION_ADDPRODUCT_IWANTSALE = "cn.abel.action.addproduct_sale";
	public final static  String ACTION_EDITPRODUCT_IWANTBUY = "cn.abel.action.editproduct_buy";
	public final static  String ACTION_EDITPRODUCT_IWANTSALE = "cn.abel.action.editproduct_sale";
	public final static  String ACTION_REFRESH = "expressqueryitemactivity.refresh";

	public final static String THEDEFAULT = "default";

	public static final String LOGINSTATE = "loginstate";
	public static final String YOUNGHUINAME = "younghuiname";
	public static final String YOUNGHUITYPE = "younghuitype";

	public static final String HASLOGIN = "haslogin";
	public static final String HASSIGN_EXPRESSID = "hassign_expressid";
	public static final String IMAGELOADFAIL = "图片加载失败";
	public static final String POLL_TITLE = "poll_title";
	public static final String POLL_TYPE = "poll_type";
    public final static String TYPENAME_EXTRA = "typename_extra";
    public final static String TYPEID_EXTRA = "typeid_extra";
    public final static int MESSAGE_WHAT_CHOOSEMYLIKE = 9520;
	//cn.abel.action.mymarket
	public final static String ACTION_MYMARKET = "cn.abel.action.mymarket";

	public final static String PREBACKRUNNING = "backrunning";
	public final static String DOWNOKHOMEAPK = "downokhomeapk";
	public final static String YOKE = "youke";

	public final static String CURRLOGINSTATE = "currloginstate";

    /**
     * Point-type value in upper case with an underscore; comparisons against it are exact, so the
     * case must be kept.
     */
    public static final String BAIDU_BUSSTATIONTYPE = "BUS_STATION";//站点类型
	//我的市场
	public static final String MINEORD_GONE_BUY = "mineord_gone_buy";
	/**
	 * MARKET_ keys and the ACTION_ strings below name the same operations with different texts, so
	 * the two sets are not interchangeable.
	 */
	public static final String MINEORD_GONE_SALE = "mineord_gone_sale";
	public static final String MINEORD_GONE_TYPE = "mineord_gone_type";
	public static final String KEY_KEYWORDS = "key_keyWords";
	public static final String KEY_TYPE = "key_type";
	public static final String KEY_ISSEARCH = "key_isSearch";
	public static final String EVENT_TAIDU = "event_taidu";
	public static final String EVENT_SHARE = "event_share";
	public static final String MARKET_HUIFUPRODUCT = "market_huifuproduct";
	public static final String MARKET_STOPPRODUCT = "market_stopproduct";
	public static final String MARKET_SHANCHUPRODUCT = "market_shanchuproduct";
	public static final String MARKET_ADDPRODUCT_IWANTBUY = "market_addproduct_buy";
	public static final String MARKET_ADDPRODUCT_IWANTSALE = "market_addproduct_sale";
	public static final String MARKET_EDITPRODUCT_IWANTBUY = "market_editproduct_buy";
	public static final String MARKET_EDITPRODUCT_IWANTSALE = "market_editproduct_sale";
	public static final String MARKET_REPORTERPUBNEW = "market_reporterpubnew";
	//action 
	public static final String ACTION_REPORTERPUBNEW = "cn.abel.action.reporterpubnew";
	public static final String ACTION_SHANCHUPRODUCT = "cn.abel.action.shanchuproduct";
	public static final String ACTION_HUIFUPRODUCT = "cn.abel.action.huifuproduct";
	public static final String ACTION_STOPPRODUCT = "cn.abel.action.stopproduct";
	public static final int COMYOUNGSERVICESTATIONCODE = 996;
    /**
     * netloadserverfail_one, nettimeout_one and networkfail_one hold the same first line; only
     * their _two lines differ.
     */
    public static final String netloadserverfail_one = "抱歉,您的网络不太给力";
    public static final String netloadserverfail_two = "请您耐心等待,稍后进行访问";
    public static final String netloaddetele_one = "抱歉,相关内容已被删除";
    public static final String NOYOUNG_ONE = "抱歉,没有找到青年汇";
    public static final String NOYOUNG_TWO = "在您的当前小区附近,没有找到社区青年汇";
    public static final String COMYOUNGSERVICESTATION = "社区青年汇";
    public static final String netwifinot = "您目前不在WIFI覆盖范围,将产生流量资费";
    public static final String nettimeout_one = "抱歉,您的网络不太给力";
    public static final String nettimeout_two = "请您检查网络是否畅通后,点击页面重试";
    public static final String IS_CLICK_FROM_LIST_BOTTOM = "isClickFromListBottom";
    public static final String networkfail_one = "抱歉,您的网络不太给力";
    public static final String networkfail_two = "请检查您的手机网络设置或者路由器设置";
    public static final String NOCOMSTATION_ONE = "抱歉,没有找到社区驿站";
    public static final String NOCOMSTATION_TWO = "在您的当前小区附近,没有找到社区驿站";
    public static final String BUILDINGDATAERROR = "目前该小区的楼栋信息尚未开通，我们会尽快对楼栋信息进行完善。";
    
    /**
     * A dotted key, unlike the underscore style of the other keys.
     */
    public static final String EXTRA_MAX_ITEMS = "extra.max.items";

    public static final String HUIFU = "恢复";
    public static final String STOP = "停止";
    
    public static final String PAIZHAO = "最多支持上传6张照片";
    
    /**
     * Keys named after update events; each text is unique in the interface.
     */
    public static final String UPDATE_COMPLAINT_DING = "update_complaint_ding";
    public static final String UPDATE_COMPLAINT_JUBAO = "update_complaint_jubao";
    public static final String UPDATE_NEWS_ITEM = "update_news_item";

	/**
	 * Edit and cancel texts, 编辑 and 取消; the cancel text is also held by netcanel.
	 */
	public static final String TEXTVIEWEDIT = "编辑";
    public static final String TEXTVIEWCANEL = "取消";

}
