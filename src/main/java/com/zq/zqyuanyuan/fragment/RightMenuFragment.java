/*
 * Side menu with three entries that open other screens: entering a card by hand, scanning a QR
 * code, and sharing the user's own card. onCreateView wires each button to this fragment, and
 * onClick switches on the tapped view's id to pick the target activity. The share entry reads the
 * stored card id, user id and profile fields from SharedPreferencesUtils and passes them as intent
 * extras.
 */
package com.zq.zqyuanyuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.activity.EditNameCardActivity;
import com.zq.zqyuanyuan.activity.Share2Activity;
import com.zq.zqyuanyuan.qrcode.QRScanActivity;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

public class RightMenuFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params from the XML are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_right_menu, null);
		view.findViewById(R.id.input_name_card).setOnClickListener(this);
		view.findViewById(R.id.scan_name_card).setOnClickListener(this);
		view.findViewById(R.id.share_name_card).setOnClickListener(this);
		return view;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.input_name_card: {

			Intent intent = new Intent(getActivity(),
					EditNameCardActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.scan_name_card: {

			// Scanning is started through mActivity rather than through the fragment's own
			// startActivity, which the other two entries use.
			Intent intent = new Intent(mActivity, QRScanActivity.class);
			mActivity.startActivity(intent);
			break;

		}

		case R.id.share_name_card: {

			Intent intent = new Intent(getActivity(), Share2Activity.class);
			// The card id and user id are turned into strings by appending "" before being passed
			// to Constants.getShareLink. The card id is also put again below as a separate
			// "cardid" extra in its own stored type.
			intent.putExtra(
					"share_link",Constants.getShareLink("http://namecard.example/m/card/?",
							SharedPreferencesUtils.getCardId(getActivity()
									.getApplicationContext()) + "", SharedPreferencesUtils.getUserId(
									getActivity().getApplicationContext()) + ""));
			intent.putExtra("name",	SharedPreferencesUtils
					.getUserName(getActivity().getApplicationContext()));
			intent.putExtra("job",	SharedPreferencesUtils
					.getYYJob(getActivity().getApplicationContext()));
			intent.putExtra("company",	SharedPreferencesUtils
					.getYYCompany(getActivity().getApplicationContext()));
			intent.putExtra("headimg",	SharedPreferencesUtils
					.getYYHead(getActivity().getApplicationContext()));
			intent.putExtra("cardid",	SharedPreferencesUtils
					.getCardId(getActivity().getApplicationContext()));
			startActivity(intent);

			break;

		}

		default:
			break;
		}

	}

}
