/*
 * Backs a gift list view in which each row shows a gift's name, remaining count and end date, plus
 * an icon and one button. The icon comes from a per-game file on external storage, or is
 * downloaded when that file can't be decoded. The button's label and action depend on the gift
 * type set by addData or changeData. Both data methods rebuild a parallel array of ImageViews, one
 * per item, whose tags point at the row icon views that getView binds; the download path reads the
 * icon view back from that array. With type 1000 the button opens a detail fragment, and otherwise
 * it opens a gift-code popup and signals the person handler.
 */
package com.solsavio.mobile.personcenter.fragment.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.personcenter.fragment.GrGiftFragmentDetail;
import com.solsavio.mobile.popwindows.GrGetGiftCodePop;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.statistics.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GrGiftFragmentAdapter extends BaseAdapter {
	/**
	 * Rows in display order; addData appends to this list, while changeData assigns the caller's
	 * list object itself in its place.
	 */
	private List<GiftFragmentJBean.GiftDatas> mList = new ArrayList<GiftFragmentJBean.GiftDatas>();
	/**
	 * Used for the detail fragment transaction; on click it is replaced by the activity's own
	 * manager unless the version metadata reads 1.
	 */
	private FragmentManager mManager = null;

	/**
	 * One helper ImageView per list item, indexed by position; each carries, as its tag, the icon
	 * view of the row that last showed that position.
	 */
	private ImageView [] mImgGameIcons;

	/**
	 * Bitmap decoded by the latest getView call; the field is shared by all rows, so it holds a
	 * meaningful value only within one call.
	 */
	private Bitmap mGameIcon;
	private Activity mActivity;
	/**
	 * 1000 selects the view-detail button mode; any other value selects the claim mode.
	 */
	private int mGiftType;

	private String mGameName;

	private Handler mGiftHandler;

	private Handler mPersonHandler;

	public GrGiftFragmentAdapter(Handler giftHandler, Handler personHandler,FragmentManager manager) {
		this.mGiftHandler = giftHandler;
		this.mPersonHandler = personHandler;
		mManager = manager;
	}


	/**
	 * Sizes the helper array to the list, so it must run after each data change and before getView
	 * reaches a position; it needs mActivity already set, since every ImageView is built from it.
	 */
	private void createImgGameIcons(List<GiftFragmentJBean.GiftDatas> list) {
		mImgGameIcons = new ImageView[list.size()];
		for(int i = 0;i < mImgGameIcons.length;i++){
			mImgGameIcons[i] = new ImageView(mActivity);
		}
	}

	/**
	 * The helper array is rebuilt to the new total size, e.g. 10 existing items plus 5 new gives
	 * 15 fresh views, and the old tags are dropped.
	 */
	public void addData(List<GiftFragmentJBean.GiftDatas> g, Activity activity, int giftType) {
		this.mGiftType = giftType;
		this.mActivity = activity;
		mList.addAll(g);

		createImgGameIcons(mList);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the whole list and type but keeps the activity stored by an earlier addData, which
	 * createImgGameIcons relies on.
	 */
	public void changeData(List<GiftFragmentJBean.GiftDatas> g, int giftType) {
		this.mGiftType = giftType;
		this.mList = g;

		createImgGameIcons(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled one is offered, and its child views are
		// cached in a ViewHolder on the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater
					.from(parent.getContext())
					.inflate(
							R.layout.gr_listview_fragment_personcenter_gift,
							parent,
							false);
			holder.gameIcon = (ImageView) convertView
					.findViewById(R.id.gr_gift_gameicon);
			holder.giftName = (TextView) convertView
					.findViewById(R.id.gr_tv_gift_name);
			holder.giftSurplus = (TextView) convertView
					.findViewById(R.id.gr_tv_gift_surplus);
			holder.giftDeadline = (TextView) convertView
					.findViewById(R.id.gr_tv_gift_deadline);
			holder.getGift = (Button) convertView
					.findViewById(R.id.gr_btn_getgift);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Links this position's helper view to the icon view now showing it, so a later download
		// targets the row currently bound to the position even after rows are recycled.
		if (mImgGameIcons != null) {
			mImgGameIcons[position].setTag(holder.gameIcon);
		}

		final GiftFragmentJBean.GiftDatas data = mList.get(position);
		holder.giftName.setText(data.getName());
		holder.giftSurplus.setText("剩余量:" + data.getNum());
		holder.giftDeadline.setText("截止日期:" + data.getE_date());

		final String url = data.getImg();
		// Game icons are cached on external storage as "<game_id>gift"
		final String filename = data.getGame_id() + "gift";
		// E.g. game id 12 gives the file 12gift in the download folder; decodeFile returns null
		// when the file is absent or can't be decoded, which leads to the download branch.
		String filepath = Environment.getExternalStorageDirectory()
				+ Constants.SOLSAVIO_PATH + filename;
		mGameIcon = BitmapFactory.decodeFile(filepath);

		mGameName = data.getName();

		if (mGameIcon != null) {
			holder.gameIcon.setImageBitmap(mGameIcon);
		} else {
			ImageView view = (ImageView) mImgGameIcons[position].getTag();
			if (view != null) {
				ImageUtils.downLoadAndSetBitmap(position, view,
						parent, filename, url);
			}
		}

		// Type 1000 always gets an enabled view button; otherwise the button is disabled when the
		// gift is already claimed (getHad is 1) or the remaining count is the string "0", checked
		// in that order, so a claimed gift reads as claimed even when none remain.
		if (mGiftType == 1000) {
			holder.getGift.setVisibility(View.VISIBLE);
			holder.getGift.setEnabled(true);
			holder.getGift.setText("查看");
		} else {
			holder.getGift.setVisibility(View.VISIBLE);
			if (data.getHad() == 1) {
				holder.getGift.setEnabled(false);
				holder.getGift.setText("已领取");
			} else if(data.getNum().equals("0")){
				holder.getGift.setEnabled(false);
				holder.getGift.setText("已领完");
			} else {
				holder.getGift.setEnabled(true);
				holder.getGift.setText("领取");
			}
		}

		// A new listener is set on every bind so it captures the current row's data, replacing the
		// one left from an earlier position on a recycled row.
		holder.getGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mGiftType == 1000) {
					String filename = data.getGame_id() + "gift";
					String filepath = Environment.getExternalStorageDirectory()
							+ Constants.SOLSAVIO_PATH + filename;
					// The icon is decoded again at click time, so the detail fragment gets
					// whatever file exists by then; the bitmap may be null.
					Bitmap bitmap = BitmapFactory.decodeFile(filepath);

					// Unless the version tag is 1, use the activity's own fragment manager
					int version = Util.getIntFromMateData(mActivity, Constants.SOLSAVIO_VERSION_TAG);
					if (version != 1) {
						mManager = mActivity.getFragmentManager();
					}
					// Replaces the person-center container with the detail fragment and adds the
					// transaction to the back stack, so Back returns to the list.
					FragmentTransaction transaction = mManager.beginTransaction();
					GrGiftFragmentDetail fragment = GrGiftFragmentDetail.getInstance(data,
							bitmap, mGiftType);
					fragment.setmPersonHandler(mPersonHandler);
					transaction.replace(R.id.gr_personcenter_fragment, fragment);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.addToBackStack(null);
					transaction.commit();
				} else {
					Button btn = (Button) v;
					GrGetGiftCodePop popupWindow;
					// Both orientations build the same popup at four fifths of the screen width;
					// the product is taken first, so 1080 * 4 / 5 gives 864, whereas 4/5 alone
					// would be 0 in integer math.
					if (ImageUtils.getScreenWidth(mActivity) > ImageUtils
							.getScreenHeight(mActivity)) {
						int width = ImageUtils
								.getScreenWidth(mActivity) * 4/5;
						popupWindow = new GrGetGiftCodePop(mActivity,
								width,
								ViewGroup.LayoutParams.WRAP_CONTENT,data,btn,mGiftHandler);
						popupWindow.showPopup(width,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageUtils.setBackGroundAlpha(
								popupWindow, mActivity);
					} else {
						int width = ImageUtils
								.getScreenWidth(mActivity) * 4/5;
						popupWindow = new GrGetGiftCodePop(mActivity,
								width,
								ViewGroup.LayoutParams.WRAP_CONTENT,data,btn,mGiftHandler);
						popupWindow.showPopup(width,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageUtils.setBackGroundAlpha(
								popupWindow, mActivity);
					}

					// Sent once the popup is shown; the popup itself gets the pressed button and
					// the gift handler.
					mPersonHandler.sendEmptyMessage(Constants.HANDLER_GIFT_CLOSE);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView gameIcon;
		TextView giftName;
		TextView giftSurplus;
		TextView giftDeadline;
		Button getGift;
	}
}
