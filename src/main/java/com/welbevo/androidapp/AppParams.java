/*
 * Holds app settings received from the server: the redeem-and-earn values, the update type, the
 * lowest app version and the minimum number of words a review needs. initialize copies them all
 * from a TTMarketDataWrapperTemp; until it runs, the numbers read 0 and the date is null.
 * AddDishFragment reads the word minimum when it validates a description.
 */
package com.welbevo.androidapp;

import com.welbevo.serverApi.TTMarketDataWrapperTemp;

public class AppParams {

	private int redeem_and_earn_running; 	
	private String redeem_before_date;
	private int redeem_before_install_count;
	private int redeem_and_earn_reward;
	private int updateType;
	private int minAppVersion;
	private int minWordsInReview;
	
	public int get_redeem_before_install_count() {
		return redeem_before_install_count;
	}

	public int getMinWordsInReview() {
		return minWordsInReview;
	}

	public void setMinWordsInReview(int minWordsInReview) {
		this.minWordsInReview = minWordsInReview;
	}

	public int get_redeem_and_earn_reward() {
		return redeem_and_earn_reward;
	}

	public String get_redeem_before_date() {
		return redeem_before_date;
	}
	
	public int get_redeem_and_earn_running() {
		return redeem_and_earn_running;
	}
	
	public int getMinAppVersion() {
		return minAppVersion;
	}

	public int getUpdateType() {
		return updateType;
	}
	

	/**
	 * Overwrites every field, so calling it again replaces all values with the new wrapper's.
	 */
	public void initialize(TTMarketDataWrapperTemp ttDataWrapperTemp){
		
		redeem_and_earn_running = ttDataWrapperTemp.getRedeemAndEarnRunning();
		redeem_before_date = ttDataWrapperTemp.getRedeemBeforeDate();
		redeem_before_install_count = ttDataWrapperTemp.getRedeemBeforeInstallCount();
		redeem_and_earn_reward = ttDataWrapperTemp.getRedeemAndEarnReward();
		
		updateType = ttDataWrapperTemp.getUpdateType();
		minAppVersion = ttDataWrapperTemp.getMinAppVersion();
		
		minWordsInReview = ttDataWrapperTemp.getMinWordsInReview();
	}
}
