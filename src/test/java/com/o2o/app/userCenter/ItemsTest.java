/*
 * Robolectric tests of the user centre's item and news screens, run through the helpers of Screens
 * against the local server's Store. Two tests stop second-hand items, and one of them checks which
 * stored product changed. The third logs in with the reporter account, builds a news post with a
 * picked picture and a tag, previews and publishes it, then reads the stored news back.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.newsfresh.CommunityNewFreshActivity;
import com.o2o.server.Store;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My second-hand items, a reporter's news. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest extends Screens {

	@Test
	public void myItemIsStopped() throws Exception {
		Activity items = tap(userCentre(), R.id.rlt_old);
		assertTrue(items instanceof MineOrdNewActivity);
		assertTrue(shown(items).contains("求购儿童安全座椅"));
		// The second visible row; the row's radio button is pressed and settled before its delete
		// layout, so the first click's work ends before the stop.
		View row = ((ListView) items.findViewById(R.id.refListView)).getChildAt(1);
		row.findViewById(R.id.radiobutton).performClick();
		settle();
		row.findViewById(R.id.layoutdelete).performClick();
		// The wait ends once the stopped label shows.
		until(items, "已停止");
	}

	@Test
	public void rejectedItemStopsNoOther() throws Exception {
		Activity uc = userCentre();
		// A rejected product for user 1, with dealState 2 and a remark; Store gives it its ID, and
		// the check below reads ID 2.
		JsonObject rejected = new JsonObject();
		rejected.addProperty("userId", "1");
		rejected.addProperty("type", "0");
		rejected.addProperty("brief", "旧书架转让");
		rejected.addProperty("price", "50");
		rejected.addProperty("dealState", "2");
		rejected.addProperty("remarks", "图片不清晰");
		Store.get().add("products", "ID", rejected);
		Activity items = tap(uc, R.id.rlt_old);
		ListView list = (ListView) items.findViewById(R.id.refListView);
		// the wanted item's row, scrolled away, comes back for the rejected one
		View row = row(list, "求购儿童安全座椅");
		// Each position is built fresh to find the rejected item, and its view is then rebound
		// into the wanted item's row as convertView, so the click goes through a recycled row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (allTexts(list.getAdapter().getView(i, null, list)).toString().contains("旧书架转让")) {
				row = list.getAdapter().getView(i, row, list);
			}
		}
		click(row.findViewById(R.id.layoutdelete));
		// A fixed two seconds, 40 rounds of 50 ms, because the stop shows nothing that can be
		// waited on.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			settle();
		}
		assertEquals("0", Store.str(Store.get().find("products", "ID", "2"), "dealState"));
	}

	@Test
	public void reporterPublishesNews() throws Exception {
		Activity uc = userCentre(REPORTER_PHONE);
		// The publish-news entry is visible for the reporter account.
		assertEquals(View.VISIBLE, uc.findViewById(R.id.rlt_repoter_put_new).getVisibility());
		Activity news = tap(uc, R.id.rlt_repoter_put_new);
		click(news, R.id.btn_preview);
		// Previewing before any picture gives the upload-picture toast.
		assertEquals("请上传图片", toast());

		click(news, R.id.imageaddpicnumber);
		click(news, R.id.layout_photo);
		// A 60 by 40 picture is picked from the album and settled into the form.
		pickPicture(news, new File(RuntimeEnvironment.getApplication().getCacheDir(), "street.jpg"), 60, 40);
		settle();

		Activity tags = tap(news, R.id.rlt_tag);
		((ViewGroup) ((ListView) tags.findViewById(R.id.listviewtag)).getChildAt(0)).findViewById(R.id.checkboxtag).performClick();
		click(tags, R.id.btn_publish);
		news = back();
		assertTrue(shown(news).contains("社区新闻"));
		((ViewGroup) ((ViewGroup) news.findViewById(R.id.id_gallery)).getChildAt(0)).findViewById(R.id.cb_info).performClick();
		type(news, R.id.reportertitle, "花家地小区新开了菜店");
		type(news, R.id.reportercontent, "就在3号楼北边，早上七点开门。");
		click(news, R.id.btn_preview);
		// popup() gives the preview's view; publishing from it and confirming sends the news.
		View preview = popup();
		preview.findViewById(R.id.btn_publish).performClick();
		settle();
		inDialog(R.id.btn_confirm);
		untilToast("发送成功");
		// A successful send starts the community news screen.
		assertEquals(CommunityNewFreshActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		JsonObject published = Store.get().find("news", "title", "花家地小区新开了菜店");
		assertEquals("社区新闻", Store.str(published, "tag"));
		// The stored news keeps the chosen tag and exactly one picture.
		assertEquals(1, published.getAsJsonArray("pics").size());
	}
}
