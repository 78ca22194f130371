package com.brarinor.fwj.bean;

/**
 * The int counters default to 0, so an unset total cannot be told apart from a real zero.
 * dealTotle and kontCommissionTotle are declared below their accessors.
 */
public class MyStatistics_Info {
	//累计推荐量
	private int recommendTotle ;
	//累计来访量
	private int vistors;
	/**
	 * @return recommendTotle
	 */
	public int getRecommendTotle() {
		return recommendTotle;
	}
	/**
	 * @param recommendTotle 要设置的 recommendTotle
	 */
	public void setRecommendTotle(int recommendTotle) {
		this.recommendTotle = recommendTotle;
	}
	/**
	 * @return vistors
	 */
	public int getVistors() {
		return vistors;
	}
	/**
	 * @param vistors 要设置的 vistors
	 */
	public void setVistors(int vistors) {
		this.vistors = vistors;
	}
	/**
	 * @return dealTotle
	 */
	public int getDealTotle() {
		return dealTotle;
	}
	/**
	 * @param dealTotle 要设置的 dealTotle
	 */
	public void setDealTotle(int dealTotle) {
		this.dealTotle = dealTotle;
	}
	/**
	 * @return kontCommissionTotle
	 */
	public int getKontCommissionTotle() {
		return kontCommissionTotle;
	}
	/**
	 * @param kontCommissionTotle 要设置的 kontCommissionTotle
	 */
	public void setKontCommissionTotle(int kontCommissionTotle) {
		this.kontCommissionTotle = kontCommissionTotle;
	}
	//累计成交量
	private int dealTotle;
	//累计渠道佣金
	private int kontCommissionTotle;

}
