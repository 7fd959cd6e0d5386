/*
 * Maps numeric codes to app content. getUrlById turns a string type code into one of the Constant
 * endpoint URLs. getBeanById builds a ServiceEditBean for a service tile id from 1000 to 1021,
 * filling in its icon, label, target Activity class, id and a new CheckBox. A single instance is
 * created lazily by getManagerUtil and kept in a static field together with the Context and
 * Resources it was first given.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.CheckBox;

import com.o2o.app.R;
import com.o2o.app.bean.ServiceEditBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressNewActivity;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.service.BQNewspaperActivity;
import com.o2o.app.service.CommunityExerciseActivity;
import com.o2o.app.service.CommunityMapActivity;
import com.o2o.app.service.LimitLineRemind;
import com.o2o.app.service.MipcaActivityCapture;
import com.o2o.app.service.PutMessageActivity;
import com.o2o.app.service.ServiceGirlActivity;
import com.o2o.app.service.ServiceHelpActivity;
import com.o2o.app.service.ServiceMarketActivity2;
import com.o2o.app.service.ServicePostActivity;
import com.o2o.app.service.ServiceWeatherActivity;
import com.o2o.app.service.ServiewHealthydietActivity;
import com.o2o.app.service.ServiewZyYsActivity;
import com.o2o.app.service.WuyeComplaintActivity;
import com.o2o.app.service.WuyeNotebookActivity;
import com.o2o.app.service.WuyeNotificationActivity;
import com.o2o.app.service.YellowPagesActivity;
import com.o2o.app.zoneAround.ZoneAroundNewActivity;

public class ManagerUtil {
	
/**
 * Created on the first getManagerUtil call and never replaced or cleared, so it keeps that call's
 * Context for the life of the process.
 */
private static ManagerUtil m_ManagerUtil = null;
	
	private Context mContext = null;
	/**
	 * Stays null when the constructor gets a null Context. getBeanById then throws
	 * NullPointerException for any id from 1000 to 1021, while other ids still return a bean.
	 */
	private Resources mResource = null;
	
	/**
	 * The context argument is used only on the first call; later calls ignore it and return the
	 * existing instance.
	 */
	public static ManagerUtil getManagerUtil(Context context){
		if(m_ManagerUtil == null){
			m_ManagerUtil = new ManagerUtil( context);
		}
		return m_ManagerUtil;
	}
	
	/**
	 * Package-private, so code in this package can create separate instances that do not share the
	 * static one.
	 */
	ManagerUtil(Context context){
		mContext = context;
		if(mContext != null){
			mResource = mContext.getResources();
		}
	}
	

	/**
	 * Maps a type code string to a detail URL constant. For example, "30005" parses to 30005 and
	 * returns getActivitiesDetailsById, "30050" returns getCarListitem, and "2" or "99" return
	 * null.
	 */
	public String getUrlById(String code){
		String url = null;
		// code must be a decimal integer string. A null or non-numeric value makes parseInt throw
		// NumberFormatException, which is not caught here.
		int i_code = Integer.parseInt(code);
		// Short codes and 300xx codes share endpoints. 3 and 30004 both give
		// getPopertyDetailsById, 4 and 30003 give getStationDetailsById, 9 and 30030 give
		// chinmedichenacareDetails, and 10 and 30031 give healthydietDetails. 0 and 30002 reach
		// getJournalismDetailsById through separate cases.
		switch (i_code) {
		case 0:
			url = Constant.getJournalismDetailsById; 
			break;
		case 1:
			url = Constant.getMyInformationById;
			break;
		// Codes 2, 5, 6 and 8 have their own cases but leave url null, the same result as any
		// unlisted code.
		case 2:
			break;
		case 3:
		case 30004:
			url = Constant.getPopertyDetailsById;
			break;
		case 4:
		case 30003:
			url = Constant.getStationDetailsById;
			break;
		case 5:
			break;
		case 6:
			break;
		 case 30002:
			 url = Constant.getJournalismDetailsById;
			break;
		case 7:
			//求助
			 url = Constant.getSeekHelpDetailsByIdHTML;
			break;
		case 8:
			
			break;
		case 9:
		case 30030:	
			//中医坐堂义诊
			url = Constant.chinmedichenacareDetails;
			break;
		case 10:
		case 30031:
			//健康饮食
			 url = Constant.healthydietDetails;
			break;
		case 30005:
			//居民活动
			url = Constant.getActivitiesDetailsById;
			break;
		case 30050:
			//汽车服务
			url = Constant.getCarListitem;
			break;

		// Null here means no URL is known for the code, so the result must be checked before it is
		// used.
		default:
			url = null;
			break;
		}
		return url;
	}

	/**
	 * Always returns a new bean, never null. For an id outside 1000 to 1021, none of the setters
	 * are called, so an unknown id cannot be detected by a null check.
	 */
	public ServiceEditBean getBeanById(int index){
		ServiceEditBean bean = new ServiceEditBean();
		switch (index) {
		case 1000:
			    // Every case follows the same five steps: icon drawable, label string, Activity
			    // class to open, id, and a new CheckBox. A new tile needs all five to match the
			    // others.
			    bean.setDrawpic(mResource.getDrawable(R.drawable.shequbao));
	            bean.setText(mResource.getString(R.string.service_text_info_02));
	            bean.setActivity(BQNewspaperActivity.class);
	            // Each case sets the id to its own case value, so the bean's id always equals the
	            // requested index when a case matches.
	            bean.setId(1000);
	            // Each call creates a new CheckBox bound to mContext, so beans built twice for the
	            // same id never share checked state.
	            bean.setCb(new CheckBox(mContext));
			break;
		case 1001:
			bean.setDrawpic(mResource.getDrawable(R.drawable.shequhuodong));
            bean.setText(mResource.getString(R.string.service_text_info_06));
            bean.setActivity(CommunityExerciseActivity.class);
            bean.setId(1001);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1002:
			bean.setDrawpic(mResource.getDrawable(R.drawable.linliqiuzhu));
            bean.setText(mResource.getString(R.string.service_text_info_03));
            bean.setActivity(ServiceHelpActivity.class);
            bean.setId(1002);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1003:
			bean.setDrawpic(mResource.getDrawable(R.drawable.tiaozaoshichang));
            bean.setText(mResource.getString(R.string.service_text_info_07));
            bean.setActivity(ServiceMarketActivity2.class);
            bean.setId(1003);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1004:
			bean.setDrawpic(mResource.getDrawable(R.drawable.saoyisao));
            bean.setText(mResource.getString(R.string.service_text_info_09));
            bean.setActivity(MipcaActivityCapture.class);
            bean.setId(1004);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1005:
			bean.setDrawpic(mResource.getDrawable(R.drawable.yizhanfuwu));
            bean.setText(mResource.getString(R.string.service_text_info_10));
            bean.setActivity(ServicePostActivity.class);
            bean.setId(1005);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1006:
			bean.setDrawpic(mResource.getDrawable(R.drawable.yizhannvhai));
            bean.setText(mResource.getString(R.string.girl));
            bean.setActivity(ServiceGirlActivity.class);
            bean.setId(1006);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1007:
			bean.setDrawpic(mResource.getDrawable(R.drawable.yizhangonggao));
            bean.setText(mResource.getString(R.string.service_text_info_05));
            bean.setActivity(PutMessageActivity.class);
            bean.setId(1007);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1008:
			bean.setDrawpic(mResource.getDrawable(R.drawable.kuaidifuwu));
            bean.setText(mResource.getString(R.string.service_text_info_01));
            bean.setActivity(ExpressNewActivity.class);
            bean.setId(1008);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1009:
			bean.setDrawpic(mResource.getDrawable(R.drawable.wuyebaoxiu));
            bean.setText(mResource.getString(R.string.service_text_info_15));
            bean.setActivity(WuyeComplaintActivity.class);
            bean.setId(1009);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1010:
			bean.setDrawpic(mResource.getDrawable(R.drawable.wuyeshouce));
            bean.setText(mResource.getString(R.string.service_text_info_16));
            bean.setActivity(WuyeNotebookActivity.class);
            bean.setId(1010);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1011:
			bean.setDrawpic(mResource.getDrawable(R.drawable.wuyetongzhi));
            bean.setText(mResource.getString(R.string.service_text_info_17));
            bean.setActivity(WuyeNotificationActivity.class);
            bean.setId(1011);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1012:
			bean.setDrawpic(mResource.getDrawable(R.drawable.wuyejianyi));
            bean.setText(mResource.getString(R.string.service_text_info_18));
            // 1012, 1013 and 1021 all open ExpressServiceComplain and differ only in icon, label
            // and id, so the id is what tells them apart.
            bean.setActivity(ExpressServiceComplain.class);
            bean.setId(1012);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1013:
			bean.setDrawpic(mResource.getDrawable(R.drawable.wuyetoushu));
            bean.setText(mResource.getString(R.string.service_text_info_19));
            bean.setActivity(ExpressServiceComplain.class);
            bean.setId(1013);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1014:
			bean.setDrawpic(mResource.getDrawable(R.drawable.xiaoquzhoubian));
            bean.setText(mResource.getString(R.string.service_text_info_11));
            bean.setActivity(ZoneAroundNewActivity.class);
            bean.setId(1014);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1015:
			bean.setDrawpic(mResource.getDrawable(R.drawable.xiaoquditu));
            bean.setText(mResource.getString(R.string.service_text_info_12));
            bean.setActivity(CommunityMapActivity.class);
            bean.setId(1015);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1016:
			bean.setDrawpic(mResource.getDrawable(R.drawable.huangye));
            bean.setText(mResource.getString(R.string.service_text_info_08));
            bean.setActivity(YellowPagesActivity.class);
            bean.setId(1016);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1017:
			bean.setDrawpic(mResource.getDrawable(R.drawable.zhongyi));
            bean.setText(mResource.getString(R.string.zyys));
            bean.setActivity(ServiewZyYsActivity.class);
            bean.setId(1017);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1018:
			bean.setDrawpic(mResource.getDrawable(R.drawable.jiankang));
            bean.setText(mResource.getString(R.string.jkys));
            bean.setActivity(ServiewHealthydietActivity.class);
            bean.setId(1018);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1019:
			bean.setDrawpic(mResource.getDrawable(R.drawable.tianqi));
            bean.setText(mResource.getString(R.string.service_text_info_21));
            bean.setActivity(ServiceWeatherActivity.class);
            bean.setId(1019);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1020:
			bean.setDrawpic(mResource.getDrawable(R.drawable.xianxing));
            bean.setText(mResource.getString(R.string.service_text_info_22));
            bean.setActivity(LimitLineRemind.class);
            bean.setId(1020);
            bean.setCb(new CheckBox(mContext));
			break;
		case 1021:				// 意见反馈
			bean.setDrawpic(mResource.getDrawable(R.drawable.fankui));
            bean.setText(mResource.getString(R.string.feedback));
            bean.setActivity(ExpressServiceComplain.class);
            bean.setId(1021);
            bean.setCb(new CheckBox(mContext));
			break;

		default:
			break;
		}
		
		return bean;
	}
}
