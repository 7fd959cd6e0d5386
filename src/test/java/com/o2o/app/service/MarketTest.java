package com.o2o.app.service;

import static com.o2o.app.service.Walk.rows;
import static com.o2o.app.service.Walk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** service.md jobs 6-8: browsing and searching the market, an item's page, posting an item. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	private static Activity market() throws Exception {
		Activity market = Walk.tap(Walk.header(Walk.home()).findViewById(R.id.rlt_jiaodian_03));
		assertTrue(market instanceof ServiceMarketActivity2);
		return market;
	}

	@Test
	public void marketListsTheCommunitysItemsFiltersWantedAndSearches() throws Exception {
		Activity market = market();
		AdapterView<?> list = (AdapterView<?>) market.findViewById(R.id.rlv_comment);
		assertTrue(rows(list).containsAll(java.util.Arrays.asList("双开门冰箱低价转让", "求购儿童安全座椅", "九成新自行车，骑了半年")));
		Walk.clickRow((AdapterView<?>) market.findViewById(R.id.horizontalScrollViewTitle), "求购");
		assertTrue(rows(list).contains("求购儿童安全座椅"));
		assertFalse(rows(list).contains("双开门冰箱低价转让"));
		Activity search = Walk.tap(market.findViewById(R.id.buttonsearch));
		Walk.type(search.findViewById(R.id.editsearchcontent), "冰箱");
		Walk.click(search.findViewById(R.id.buttonsearch));
		assertTrue(AppStart.back() == market);
		AppStart.settle(5);
		assertTrue(rows(list).contains("双开门冰箱低价转让"));
		assertFalse(rows(list).contains("九成新自行车，骑了半年"));
	}

	@Test
	public void anItemShowsItsDetailsAndTakesACommentAndALike() throws Exception {
		Activity market = market();
		Walk.clickRow((AdapterView<?>) market.findViewById(R.id.rlv_comment), "九成新自行车，骑了半年");
		Activity item = Walk.next();
		ListView list = (ListView) item.findViewById(R.id.rlv_market);
		View head = Walk.header(list, R.id.tv_money);
		assertEquals("200元", text(head.findViewById(R.id.tv_money)));
		assertEquals("李先生", text(head.findViewById(R.id.tv_lianxipersondes)));
		assertTrue(rows(list).contains("还在吗？想要"));
		Walk.click(item.findViewById(R.id.btn_put));
		assertTrue(Walk.texts(Walk.dialog()).contains(item.getString(R.string.textcontentnull)));
		Walk.type(item.findViewById(R.id.et_name1), "周末可以看车吗");
		Walk.click(item.findViewById(R.id.btn_put));
		assertTrue(rows(list).contains("周末可以看车吗"));
		Walk.click(item.findViewById(R.id.rlt_zam));
		assertEquals("点赞成功", Walk.toast());
		Walk.click(item.findViewById(R.id.rlt_zam));
		assertEquals("不能重复点赞哟", Walk.toast());
	}

	@Test
	public void aWantedItemIsPostedAndListedAsMine() throws Exception {
		HomeNewActivity home = Walk.home();
		Walk.click(home.findViewById(R.id.llt_jiahao));
		Activity idle = Walk.tap(home.findViewById(R.id.rlt_fabu));
		Activity post = Walk.tap(idle.findViewById(R.id.layoutwantbuy));
		Walk.click(post.findViewById(R.id.btn_fpass));
		assertTrue(Walk.texts(Walk.dialog()).contains("请填写商品描述"));
		Walk.type(post.findViewById(R.id.expr_service_received_et), "求购一辆儿童自行车");
		Walk.type(post.findViewById(R.id.et_price), "150");
		Walk.type(post.findViewById(R.id.et_sendperson), "张先生");
		Walk.click(post.findViewById(R.id.btn_fpass));
		Activity mine = Walk.tap(Walk.dialog().findViewById(R.id.btn_confirm));
		assertTrue(Walk.rows((AdapterView<?>) mine.findViewById(R.id.refListView)).contains("求购一辆儿童自行车"));
	}
}
