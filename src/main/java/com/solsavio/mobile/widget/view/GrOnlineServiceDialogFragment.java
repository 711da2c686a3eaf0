/*
 * Customer service screen whose type decides the whole path. For type 2, onCreate hands the saved
 * QQ address to another app and dismisses at once; for any other type, onCreateView returns a
 * WebView on the saved service page. Both addresses come from the preferences GrAPI fills at app
 * start, so they read "" until that load finishes.
 */
package com.solsavio.mobile.widget.view;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsavio.mobile.utils.Constants;
import com.solsavio.mobile.utils.ImageUtils;

/**
 * Online customer service. Type 1 (the default) shows the saved service page; type 2 opens the
 * saved QQ chat address in the app that handles it.
 */
public class GrOnlineServiceDialogFragment extends DialogFragment {
	private int mType = 1;

	public GrOnlineServiceDialogFragment() {
	}

	public GrOnlineServiceDialogFragment(int type) {
		mType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setShowsDialog(false) keeps a dialog from being built for this short-lived fragment.
		if (mType == 2) {
			setShowsDialog(false);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					ImageUtils.getStringKeyForValue(getActivity(), Constants.SOLSAVIO_KFQQADDRESS_URL))));
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mType == 2) {
			return null;
		}
		WebView webView = new WebView(getActivity());
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ImageUtils.getStringKeyForValue(getActivity(), Constants.SOLSAVIO_KFADDRESS_URL));
		return webView;
	}
}
