/*
 * Shows one claimed gift's icon, name, deadline and code, from the data and bitmap that
 * getInstance sets before the fragment is added. Its close button does not remove the fragment
 * itself; it sends HANDLER_GIFT_CLOSE to the handler given through setmPersonHandler, which in
 * GrGiftFragment pops the whole gift page.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.Constants;
import com.solsavio.sdk.net.model.GiftFragmentJBean;

/**
 * A claimed gift: icon, name, deadline and its code.
 */
public class GrGiftFragmentDetail extends Fragment implements View.OnClickListener {
	private GiftFragmentJBean.GiftDatas mData;
	private Bitmap mBitmap;
	private Handler mPersonHandler;

	/**
	 * The fields are set on the instance rather than in an arguments Bundle, so onCreateView reads
	 * them just as given here; a null bitmap leaves the layout's own icon.
	 */
	public static GrGiftFragmentDetail getInstance(GiftFragmentJBean.GiftDatas data, Bitmap bitmap, int giftType) {
		GrGiftFragmentDetail fragment = new GrGiftFragmentDetail();
		fragment.mData = data;
		fragment.mBitmap = bitmap;
		return fragment;
	}

	public void setmPersonHandler(Handler handler) {
		mPersonHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gr_fragment_gift_detail, container, false);
		if (mBitmap != null) {
			((ImageView) view.findViewById(R.id.gr_gift_detail_icon)).setImageBitmap(mBitmap);
		}
		((TextView) view.findViewById(R.id.gr_gift_detail_name)).setText(mData.getName());
		((TextView) view.findViewById(R.id.gr_gift_detail_deadline)).setText("截止日期:" + mData.getE_date());
		((TextView) view.findViewById(R.id.gr_gift_detail_code)).setText("礼包码:" + mData.getCode());
		view.findViewById(R.id.gr_gift_detail_close).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Needs setmPersonHandler to have been called first, since the message goes to that
		// handler.
		mPersonHandler.sendEmptyMessage(Constants.HANDLER_GIFT_CLOSE);
	}
}
