/*
 * Shows the gift list in a fragment opened from the float menu. onCreateView builds the adapter
 * once and loads the game's gifts, and each tab tap reloads with the matching type. Each load
 * fetches on a new thread, wraps the JSON in GiftFragmentJBean and posts the list to the
 * main-thread handler, with the type in arg1. The handler feeds the adapter. The same handler,
 * passed to the adapter twice, also receives the close message that pops this page off the back
 * stack.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.adapter.GrGiftFragmentAdapter;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.sdk.net.GrHttp;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.statistics.util.Util;

import java.util.List;

/**
 * The gift page: tabs 礼包 and 我的礼包 over the gift list. Its handler serves the adapter, the
 * detail and the claim popup.
 */
public class GrGiftFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = "GrGiftFragment";
	/**
	 * The player's claimed gifts; any other type lists the game's gifts.
	 */
	private static final int TYPE_GIFT = 1, TYPE_MY_GIFT = 1000;
	private Activity mActivity;
	private GrGiftFragmentAdapter mAdapter;
	/**
	 * False until the first list arrives; after that, each list replaces the adapter's data
	 * instead of being added.
	 */
	private boolean mIsLoaded;

	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HANDLER_GIFT:
				// The adapter takes its activity from the first list only.
				if (mIsLoaded) {
					mAdapter.changeData((List<GiftFragmentJBean.GiftDatas>) msg.obj, msg.arg1);
				} else {
					mAdapter.addData((List<GiftFragmentJBean.GiftDatas>) msg.obj, mActivity, msg.arg1);
					mIsLoaded = true;
				}
				break;
			case Constants.HANDLER_GIFT_CLOSE:
				// POP_BACK_STACK_INCLUSIVE also pops the entry named TAG, the name GrMenuLeft gave
				// when it added this page, so the gift page leaves along with any entries above
				// it.
				mActivity.getFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.gr_fragment_gift, container, false);
		view.findViewById(R.id.gr_gift_tab_all).setOnClickListener(this);
		view.findViewById(R.id.gr_gift_tab_mine).setOnClickListener(this);
		// Guarded so that a view recreated from the back stack reuses the loaded adapter and does
		// not fetch again.
		if (mAdapter == null) {
			mAdapter = new GrGiftFragmentAdapter(mHandler, mHandler, getFragmentManager());
			loadGifts(TYPE_GIFT);
		}
		((ListView) view.findViewById(R.id.gr_gift_listview)).setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the mine tab maps to TYPE_GIFT; for example, the mine tab requests
		// /gifts?type=1000.
		loadGifts(v.getId() == R.id.gr_gift_tab_mine ? TYPE_MY_GIFT : TYPE_GIFT);
	}

	private void loadGifts(final int type) {
		// A missing SOLSAVIO_SERVER_URL reads "", so the URL has no protocol and the request fails
		// into the catch below.
		final String url = Util.getStringFromMateData(mActivity, "SOLSAVIO_SERVER_URL") + "/gifts?type=" + type;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					GiftFragmentJBean gifts = new GiftFragmentJBean(GrHttp.getJson(url));
					// The type travels in arg1 so the handler can pass it on with the list.
					mHandler.obtainMessage(Constants.HANDLER_GIFT, type, 0, gifts.getData()).sendToTarget();
				} catch (Exception e) {
					Log.i(TAG, "gifts not loaded: " + e);
				}
			}
		}).start();
	}
}
