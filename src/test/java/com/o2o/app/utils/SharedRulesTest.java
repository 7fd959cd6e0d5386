/*
 * Checks three shared pieces of the app against a running server. The first is the multipart
 * avatar upload in UploadUtils and the broadcast that reports its result. The second is the
 * parsing of a JSON answer into InformationByUserBeanTools through its static factory, and the
 * third is ExpressionUtil's turning of bracketed tokens into image spans. The upload and message
 * helpers talk to the server over HTTP and read its state back through Store, so each test can
 * open a session with newSession and compare the app's view with the server's.
 */
package com.o2o.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.AppStart;
import com.o2o.app.Screens;
import com.o2o.app.bean.InformationByUserBeanTools;
import com.o2o.app.constant.Constant;
import com.o2o.server.Store;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules of the shared utils and beans, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest extends Screens {
	private Application app;

	@Before
	public void seed() throws Exception {
		// The server is started before each test so every upload and post below has something to
		// reach. The application is the context that uploads broadcast through, and its shadow
		// records those broadcasts.
		AppStart.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	// The upload: one multipart request to FileUploadServlet, its answer broadcast as "res".

	/** An avatar upload for the seed user (userId 1) under sessionid, its result broadcast as action. */
	private int upload(String sessionid, String action, List<String> pics) {
		// The path and the user go in as form fields next to the pictures, so one request both
		// stores the file and names the user whose portrait it becomes.
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", "/service/user/updateUserAvatar.json");
		params.put("userId", "1");
		params.put("sessionid", sessionid);
		String code = new UploadUtils().multiFileUpload(pics, null, params, Constant.FileUploadServlet, app, action);
		// The result is read from the last broadcast the application sent, right after
		// multiFileUpload returns. Its "res" extra must equal the code the call returned, and -1
		// means the extra is missing.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		// An empty action falls back to UploadUtils.DEFAULT_ACTION, and any other action is used
		// as given.
		assertEquals(action.isEmpty() ? UploadUtils.DEFAULT_ACTION : action, last.getAction());
		assertEquals(code, String.valueOf(last.getIntExtra("res", -1)));
		return last.getIntExtra("res", -1);
	}

	@Test
	public void anUploadedPictureIsServedBackAndItsResultBroadcast() throws Exception {
		// The bytes need not be a real JPEG. The check is that the server keeps them as they are
		// and that the user's portrait URL serves exactly these bytes back.
		File picture = new File(app.getCacheDir(), "me.jpg");
		byte[] bytes = "not really a jpeg".getBytes("UTF-8");
		Files.write(picture.toPath(), bytes);
		assertEquals(200, upload(Store.get().newSession("1"), "family_pic", Arrays.asList(picture.getPath())));
		InputStream in = new URL(Store.str(Store.get().user("1"), "portrait")).openStream();
		assertArrayEquals(bytes, in.readAllBytes());
		in.close();
	}

	@Test
	public void anUploadUnderAForgottenSessionBroadcasts405UnderTheDefaultAction() throws Exception {
		// Under an unknown session the answer is 405 even with no pictures, and the portrait stays
		// as it was, so a refused upload changes nothing.
		String before = Store.str(Store.get().user("1"), "portrait");
		assertEquals(405, upload("forgotten", "", Arrays.<String>asList()));
		assertEquals(before, Store.str(Store.get().user("1"), "portrait"));
	}

	// The envelope: {"errorCode","message","content"} parsed by a Tools bean's factory.

	/** The system messages answer for sessionid, as the app's client gets it. */
	private static InformationByUserBeanTools systemMessages(String sessionid) throws Exception {
		RequestParams params = new RequestParams();
		params.put("userId", "1");
		params.put("sessionid", sessionid);
		params.put("type", "2");
		params.put("page", "1");
		// A one-slot array lets the anonymous handler hand the parsed JSON out to this method.
		final JSONObject[] answer = new JSONObject[1];
		HttpUtil.post(Constant.findInformationByUser, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer[0] = response;
			}
		});
		// Waits at most 500 rounds of 10 ms, about 5 s, and idles the main looper each round so a
		// callback posted there can run. If no answer comes, answer[0] stays null and the toString
		// call below throws.
		for (int i = 0; i < 500 && answer[0] == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// The factory parses from text, so the JSON object is turned back into a string.
		return InformationByUserBeanTools.getInformationByUserBeanTools(answer[0].toString());
	}

	@Test
	public void aServerAnswerFillsItsToolsBeanAndA405CarriesNoContent() throws Exception {
		InformationByUserBeanTools page = systemMessages(Store.get().newSession("1"));
		assertEquals(200, page.getErrorCode());
		// With both messages on page 1, the page state is FALSE. The first entry's title and time
		// are compared exactly as the server gives them.
		assertEquals(Boolean.FALSE, page.getContent().getPageState());
		assertEquals(2, page.getContent().getList().size());
		assertEquals("驿站服务时间调整", page.getContent().getList().get(0).getTitle());
		assertEquals("2016-05-02 09:00", page.getContent().getList().get(0).getTime());

		// A forgotten session still parses: the envelope gives errorCode 405 and the factory
		// leaves content null.
		InformationByUserBeanTools expired = systemMessages("forgotten");
		assertEquals(405, expired.getErrorCode());
		assertNull(expired.getContent());
	}

	// The expression spans: [token] shown as its image.

	@Test
	public void aKnownTokenBecomesAnImageAndAnUnknownOneStaysText() {
		// The pattern matches a bracketed run of letters, digits, CJK characters or underscores,
		// so both tokens match. Only d_f019 is expected to have an image, so exactly one span is
		// set, from 1 to 9 (the 8 characters of "[d_f019]" after the one leading character), and
		// the text itself is unchanged.
		String text = "好[d_f019]邻居[d_x999]";
		SpannableString s = ExpressionUtil.getExpressionString(app, text, "\\[[a-zA-Z0-9\\u4e00-\\u9fa5_]+\\]");
		assertEquals(text, s.toString());
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, s.getSpanStart(spans[0]));
		assertEquals(9, s.getSpanEnd(spans[0]));
	}
}
