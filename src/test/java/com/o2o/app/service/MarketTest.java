/*
 * Robolectric tests that drive the second-hand market through the helpers of Screens and check
 * rows, dialogs and toasts. Most tests reach the market from the home screen's button through
 * market(). The search checks rely on the search screen going back to the same market activity,
 * whose list view is read again after each back(). The last test opens the post screen directly
 * and answers its album request with a file that is not a picture.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Browsing and searching the market, an item's page, posting an item. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends Screens {

	/**
	 * Fails at once if the home button opens anything but the market activity, so every test that
	 * uses it starts from the same screen.
	 */
	private static Activity market() throws Exception {
		Activity market = fromHome(R.id.rlt_jiaodian_03);
		assertTrue(market instanceof ServiceMarketActivity2);
		return market;
	}

	@Test
	public void marketListsTheCommunitysItemsFiltersWantedAndSearches() throws Exception {
		Activity market = market();
		// The list is looked up once and read again after each filter or search, since results
		// come back into this same activity.
		AdapterView<?> list = (AdapterView<?>) market.findViewById(R.id.rlv_comment);
		assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("双开门冰箱低价转让", "求购儿童安全座椅", "九成新自行车，骑了半年")));
		// The wanted tab keeps the wanted seat and drops the fridge, which is for sale.
		tapRow((AdapterView<?>) market.findViewById(R.id.horizontalScrollViewTitle), "求购");
		assertTrue(rowTexts(list).contains("求购儿童安全座椅"));
		assertFalse(rowTexts(list).contains("双开门冰箱低价转让"));
		Activity search = tap(market, R.id.buttonsearch);
		type(search, R.id.editsearchcontent, "座椅");
		click(search, R.id.buttonsearch);
		// Identity comparison proves the search went back to the existing market and did not open
		// a second one.
		assertTrue(back() == market);
		assertTrue(rowTexts(list).contains("求购儿童安全座椅"));
		assertFalse(rowTexts(list).contains("双开门冰箱低价转让"));
		// a suggested keyword (a category) finds the items of that category
		ViewGroup keywords = (ViewGroup) tap(market, R.id.buttonsearch).findViewById(R.id.layoutsearchfly);
		// Every keyword child is checked; with no match nothing is clicked and the assertions
		// below fail.
		for (int i = 0; i < keywords.getChildCount(); i++) {
			if (text(keywords.getChildAt(i)).equals("家具家电")) {
				click(keywords.getChildAt(i));
			}
		}
		assertTrue(back() == market);
		assertTrue(rowTexts(list).contains("双开门冰箱低价转让"));
		assertFalse(rowTexts(list).contains("求购儿童安全座椅"));
		// back while a search's results are still loading: they come after the screen is gone
		search = tap(market, R.id.buttonsearch);
		type(search, R.id.editsearchcontent, "座椅");
		// performClick without settling, so the request is still pending when both screens are
		// closed.
		search.findViewById(R.id.buttonsearch).performClick();
		AppStart.back();
		// The second back leaves the market too, and settle() then delivers the late answer with
		// no screen left to show it.
		assertTrue(AppStart.back() != market);
		settle();
	}

	@Test
	public void anItemShowsItsDetailsAndTakesACommentAndALike() throws Exception {
		Activity market = market();
		tapRow((AdapterView<?>) market.findViewById(R.id.rlv_comment), "九成新自行车，骑了半年");
		Activity item = next();
		ListView list = (ListView) item.findViewById(R.id.rlv_market);
		// The price and contact sit in the list's header view, not in its rows, so they are read
		// from the header.
		View head = header(list, R.id.tv_money);
		assertEquals("200元", text(head.findViewById(R.id.tv_money)));
		assertEquals("李先生", text(head.findViewById(R.id.tv_lianxipersondes)));
		assertTrue(rowTexts(list).contains("还在吗？想要"));
		assertTrue(rowTexts(list).contains("望京老张"));
		// A send with an empty box must bring up the empty-content dialog; the comment is added to
		// the rows only after text is typed.
		click(item, R.id.btn_put);
		assertTrue(dialog().contains(item.getString(R.string.textcontentnull)));
		type(item, R.id.et_name1, "周末可以看车吗");
		click(item, R.id.btn_put);
		assertTrue(rowTexts(list).contains("周末可以看车吗"));
		click(item, R.id.rlt_zam);
		assertEquals("点赞成功", toast());
		// The second like on the same item must be refused, so the screen keeps the first like.
		click(item, R.id.rlt_zam);
		assertEquals("不能重复点赞哟", toast());
	}

	@Test
	public void aWantedItemIsPostedAndListedAsMine() throws Exception {
		Activity home = home();
		// The plus button opens a menu on home, the post entry opens the idle-goods screen, and
		// the wanted layout opens the form.
		click(home, R.id.llt_jiahao);
		Activity idle = tap(home, R.id.rlt_fabu);
		Activity post = tap(idle, R.id.layoutwantbuy);
		click(post, R.id.btn_fpass);
		assertTrue(dialog().contains("请填写商品描述"));
		type(post, R.id.expr_service_received_et, "求购一辆儿童自行车");
		type(post, R.id.et_price, "150");
		type(post, R.id.et_sendperson, "张先生");
		click(post, R.id.btn_fpass);
		// Confirming sends the post; next() takes the list of my items that opens afterwards.
		inDialog(R.id.btn_confirm);
		Activity mine = next();
		AdapterView<?> mineList = (AdapterView<?>) mine.findViewById(R.id.refListView);
		assertTrue(rowTexts(mineList).contains("求购一辆儿童自行车"));
		// 修改: the editor sends no sale/wanted type and no category; the item keeps both
		tapInRow(mineList, "求购儿童安全座椅", R.id.layoutupdate);
		Activity edit = next();
		type(edit, R.id.expr_service_received_et, "求购儿童安全座椅，九成新");
		click(edit, R.id.btn_fpass);
		inDialog(R.id.btn_confirm);
		assertTrue(back() == mine);
		assertTrue(rowTexts(mineList).contains("求购儿童安全座椅，九成新"));
		// A fresh launch followed by a search on the category name proves the edit kept the
		// category: if it had been cleared, the renamed item would be missing from these results.
		AppStart.launch();
		Activity search = tap(fromHome(next(), R.id.rlt_jiaodian_03), R.id.buttonsearch);
		type(search, R.id.editsearchcontent, "母婴用品");
		click(search, R.id.buttonsearch);
		assertTrue(rowTexts((AdapterView<?>) back().findViewById(R.id.rlv_comment)).contains("求购儿童安全座椅，九成新"));
	}

	/** A picked album file that is no picture leaves the post's photos as they were. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedFileThatIsNoPictureIsNotAdded() throws Exception {
		Activity post = open(NewMarketPutActivity.class);
		GridView photos = (GridView) post.findViewById(R.id.gridcategory);
		assertEquals(1, photos.getAdapter().getCount());
		// Tapping the grid's only cell and then the album option makes the screen start a picker
		// for a result, which is answered below.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		click(post, R.id.lly_img);
		// The name ends in .jpg but the bytes are plain text, so only decoding the file can reject
		// it.
		File notAPicture = new File(post.getCacheDir(), "notes.jpg");
		FileOutputStream out = new FileOutputStream(notAPicture);
		out.write("not a picture".getBytes("UTF-8"));
		out.close();
		// The intent the screen started is answered with RESULT_OK and the file's URI, just as an
		// album would answer.
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(notAPicture)));
		settle();
		// The count is still 1, so the unreadable file added no cell.
		assertEquals(1, photos.getAdapter().getCount());
	}
}
