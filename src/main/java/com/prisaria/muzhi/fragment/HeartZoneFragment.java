/*
 * Drives the heart zone screen: it shows the cached point total, starts worker threads for points,
 * the rating reward and payments, and lets ResultHandler apply their results. onCreateView reads
 * the cached points, wires the three buttons and the share panel, then fetches fresh points. A
 * recharge goes through updateSelection's pay-way dialog, then through startCharge or
 * requestPayment. Each payment start posts RefreshTask two seconds later so the total is fetched
 * again. State is kept in public fields that task classes such as CommentRequestTask read through
 * the fragment they are given.
 */
package com.prisaria.muzhi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.premnirmal.textcounter.CounterView;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.HeartZoneShareTask;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.ShareUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 爱心专区: points, free hearts for sharing and rating, recharge. Shown by the drawer and hosted by
 * Activity_Heart_Zone; the host activity implements RechargeDialogFragment.RechargeListener and
 * hands the chosen amount to updateSelection.
 */
public class HeartZoneFragment extends Fragment implements View.OnClickListener {
	/**
	 * Worker tasks such as CommentRequestTask send their results to this handler.
	 */
	public Handler handler = new ResultHandler(this);
	public View loadingView;
	public SharedPreferences prefs;
	public CounterView pointCounter;
	public int points;
	/**
	 * Set by requestPayment to the current millis followed by a 0–999 random number with no
	 * padding: millis 1234 and random 42 give "123442".
	 */
	public String outTradeNo;
	/**
	 * requestPayment stores the amount here.
	 */
	public int selectedWay;
	public int pendingCount;
	/** Where the activity-flavour helpers show their toasts. */
	public int containerId = R.id.heart_zone_layout;
	private Button commentButton;
	private UMSocialService shareService;
	private HeartZoneShareListener shareListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_heart_zone, container, false);
		prefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
		// The layout has its own toolbar, which is hidden when the layout is shown inside this
		// fragment.
		rootView.findViewById(R.id.tool_bar).setVisibility(View.GONE);
		loadingView = rootView.findViewById(R.id.loadingView);
		pointCounter = (CounterView) rootView.findViewById(R.id.heart_zone_counter);
		// Starts from the cached "point" preference, or 0 when it is missing or not a number,
		// until the server's value arrives.
		points = DataUtil.parseIntOrDefault(prefs.getString("point", "0"), 0);
		pointCounter.setText("" + points);
		rootView.findViewById(R.id.heart_zone_share).setOnClickListener(this);
		rootView.findViewById(R.id.heart_zone_recharge).setOnClickListener(this);
		commentButton = (Button) rootView.findViewById(R.id.heart_zone_comment);
		commentButton.setOnClickListener(this);
		// When IS_COMMENT_PREF is already true, the rate button is hidden from the start.
		if (prefs.getBoolean(Constants.IS_COMMENT_PREF, false)) {
			hideCommentViews();
		}

		shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// Kept in a field so that onDestroy unregisters this same instance.
		shareListener = new HeartZoneShareListener(this);
		ShareUtil.setShareContent(getActivity(), shareService, shareListener, "http://share.example",
				getActivity().getString(R.string.share_tip_weibo), getActivity().getString(R.string.share_tip),
				getActivity().getString(R.string.share_title), new UMImage(getActivity(), AppConfig.SHARE_ICON));
		// Shows the spinner but not the recharge toast, since nothing has just been paid.
		loadData(true, false);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.heart_zone_share:
				shareService.openShare(getActivity(), false);
				MobclickAgent.onEvent(getActivity(), "heart_zone_share");
				break;
			case R.id.heart_zone_comment:
				// If openMarket throws, both the tip and the reward request are skipped and only
				// the notice toast shows; the analytics event below is logged in both cases.
				try {
					AppUtils.openMarket(getActivity());
					handler.post(new CommentTipTask(this));
					// The reward request is sent as soon as the store opens; nothing here waits
					// for a rating.
					new Thread(new CommentRequestTask(this)).start();
				} catch (Exception e) {
					UiUtil.showToastNotice(getActivity(), getString(R.string.comment_exception));
				}
				MobclickAgent.onEvent(getActivity(), "heart_zone_comment");
				break;
			case R.id.heart_zone_recharge:
				new RechargeDialogFragment().show(getFragmentManager(), "recharge");
				break;
		}
	}

	/** Fetches the points; isToCharge makes a grown total show the recharge toast. */
	public void loadData(boolean showLoading, boolean isToCharge) {
		if (showLoading) {
			AppUtils.fadeIn(loadingView);
		}
		new Thread(new PointsRequestTask(this, isToCharge)).start();
	}

	public void hideCommentViews() {
		commentButton.setVisibility(View.GONE);
	}

	/** The amount (5, 10, 30) and its 1-based index were chosen; now the way to pay. */
	public void updateSelection(int amount, int index) {
		// ChoiceClickListener takes the index before the amount, the reverse of this method's
		// parameter order.
		new AlertDialog.Builder(getActivity()).setTitle(R.string.pay_way_title)
				.setItems(R.array.pay_way, new ChoiceClickListener(this, index, amount)).show();
	}

	/** WeChat pay: a prepay id for the amount's index. */
	public void startCharge(int index) {
		AppUtils.fadeIn(loadingView);
		new Thread(new WxOrderTask(this, index)).start();
	}

	/** Alipay: records the order, then pays it (updateOrderSelection). */
	public void requestPayment(int amount, int index) {
		AppUtils.fadeIn(loadingView);
		selectedWay = amount;
		outTradeNo = System.currentTimeMillis() + "" + (int) (Math.random() * 1000);
		// The thread starts only after outTradeNo and selectedWay are set, so anything it reads
		// from this fragment already holds them.
		new Thread(new RequestTask(this, index)).start();
	}

	public void updateOrderSelection(String tradeNo, int amount) {
		// Builds key="value" pairs joined by '&'; trade number "123442" and amount 5 give
		// out_trade_no="123442"&subject="…"&total_fee="5".
		String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + getString(R.string.heart_zone_recharge)
				+ "\"&total_fee=\"" + amount + "\"";
		new Thread(new AlipayTask(this, orderInfo)).start();
		// RefreshTask runs 2000 ms later on the handler whether or not the payment has finished.
		handler.postDelayed(new RefreshTask(this), 2000);
	}

	public void payWithWeChat(String prepayId) {
		// Only appId and prepayId are filled in the request.
		PayReq request = new PayReq();
		request.appId = AppConfig.WX_APP_ID;
		request.prepayId = prepayId;
		WXAPIFactory.createWXAPI(getActivity(), AppConfig.WX_APP_ID).sendReq(request);
		handler.postDelayed(new RefreshTask(this), 2000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listener handed to ShareUtil, so the share service no longer calls into
		// a destroyed fragment.
		shareService.getConfig().unregisterLisreners(shareListener);
	}
}
