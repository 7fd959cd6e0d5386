/*
 * Shows the signed-in user's name, avatar, address and a QR code, all read once in onCreate from
 * PublicDataTool.userForm. The avatar is loaded through ImageManager using size values taken from
 * the avatar view. The QR code is made by CreatCode from a JSON string that holds the user id.
 */
package com.o2o.app.userCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.constant.Constant;
import com.o2o.app.expressService.ExpressServiceComplain;
import com.o2o.app.utils.CreatCode;
import com.o2o.app.utils.ImageManager;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.views.CircleImageView;

public class MineUserCodeActivity extends Activity {

	/**
	 * Avatar display options: the avatar drawable stands in while loading, for an empty URL and on
	 * failure, and images are cached in memory and on disc.
	 */
	private DisplayImageOptions options1 = null;
	/**
	 * Same settings as options1 but with the thtp drawable as the placeholder in every case.
	 */
	private DisplayImageOptions options2 = null;

	private Button btn_back;
	private TextView tv_name;
	private TextView tv_map;

	private CircleImageView iv_pic;
	private ImageView pop_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_code);
		Session.pushOneActivity(this);
		options1 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		options2 = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.thtp)
				.showImageForEmptyUri(R.drawable.thtp)
				.showImageOnFail(R.drawable.thtp)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// 只在测试
		if (Constant.isDebug) {
			ImageButton ibt_bug = (ImageButton) findViewById(R.id.ibt_bug);
			ibt_bug.setVisibility(View.VISIBLE);
			ibt_bug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MineUserCodeActivity.this, ExpressServiceComplain.class);
					intent.putExtra("type_info", "2");
					intent.putExtra("stationtype", "3");
					intent.putExtra("fbType", "2");
					intent.putExtra("name", "使用反馈");
					startActivity(intent);
				}
			});
		}

		// initViews must come first because initData writes to tv_name, tv_map, iv_pic and
		// pop_pic, which are only looked up there.
		initViews();
		initData();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.mine_code1));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_map = (TextView) findViewById(R.id.tv_map);

		pop_pic = (ImageView) findViewById(R.id.pop_pic);
		iv_pic = (CircleImageView) findViewById(R.id.iv_pic);

	}

	private void initData() {

		// When the real name is null, the name view keeps its layout text.
		if (PublicDataTool.userForm.getRealname().getRealname() != null) {
			tv_name.setText(PublicDataTool.userForm.getRealname().getRealname());
		}

		if (PublicDataTool.userForm.getPortrait() != null) {
			String imageUrl = PublicDataTool.userForm.getPortrait();
			// Width and height are measured from iv_pic and passed into the image URL along with
			// the portrait address.
			final int soWidth = Session.getSoWidth(this, iv_pic);
			final int soHeight = Session.getSoHeight(iv_pic);
			// 加载图片的时候进行压缩
			String finalImageUrl = Session.getImageURL(imageUrl, soWidth, soHeight);
			ImageManager.load(finalImageUrl, iv_pic, options1);
		}

		// The four address parts are joined with no separator; for example, estate "A", building
		// "3", unit "2" and house "101" show as "A32101".
		tv_map.setText(PublicDataTool.userForm.getEstateName()
				+ PublicDataTool.userForm.getBuildingName() + PublicDataTool.userForm.getUnitName() + PublicDataTool.userForm.getHouseNo());
		// QR payload: a JSON object with a fixed uuid, type "0" and the user id as a quoted
		// string.
		String AppStr = "{\"uuid\":\"88023f8d-e710-487c-9c78-38dd90ceda68\",\"type\":\"0\",\"userId\":\""+PublicDataTool.userForm.getUserId()+"\"}";
		// Create2DCode throws ZXing's WriterException when the text cannot be encoded; the stack
		// trace is then printed and pop_pic keeps its current image.
		try {
			pop_pic.setImageBitmap(CreatCode.Create2DCode(AppStr));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
