/*
 * Holds the payment and licensing settings read through Pay. The fields are package-private and
 * the constructor is private, so other packages can only fill them through Builder. Builder writes
 * into one instance, and create returns that same instance, so builder calls made after create
 * still change it.
 */
package com.dalranix.paylib;

import java.util.HashSet;
import java.util.Set;

public class PayConfig {
	String proApkUrl;
	String trailApkUrl;
	
	String proPackageName;
	String trailPackageName;

	String googlePublicKey;
	byte[] googleRandomSalt ;

	String alipayProductId ;
	byte[] alipayDesKey ;
	int[] alipayDesKeySort;

	
	/**
	 * This is the only field with a default value; every other field stays null until its setter
	 * is called.
	 */
	Set<String> mExcludeDeviceIds = new HashSet<String>();
	private PayConfig(){
		
	}

	
	public static class Builder{
		private PayConfig c;

		/**
		 * Both package names are required up front, and the setters below can replace them later.
		 */
		public Builder(String proPackageName,String trailPackageName) {
			c = new PayConfig();
			c.proPackageName = proPackageName;
			c.trailPackageName = trailPackageName;
		}


		public Builder setTrailApkUrl(String trailApkUrl) {
			c.trailApkUrl = trailApkUrl;
			return this;
		}


		public Builder setProApkUrl(String proApkUrl) {
			c.proApkUrl = proApkUrl;
			return this;
		}


		public Builder setProPackageName(String proPackageName) {
			c.proPackageName = proPackageName;
			return this;
		}


		public Builder setTrailPackageName(String trailPackageName) {
			c.trailPackageName = trailPackageName;
			return this;
		}


		public Builder setGooglePublicKey(String googlePublicKey) {
			c.googlePublicKey = googlePublicKey;
			return this;
		}


		public Builder setGoogleRandomSalt(byte[] googleRandomSalt) {
			c.googleRandomSalt = googleRandomSalt;
			return this;
		}


		public Builder setAlipayProductId(String alipayProductId) {
			c.alipayProductId = alipayProductId;
			return this;
		}


		public Builder setAlipayDesKey(byte[] alipayDesKey) {
			c.alipayDesKey = alipayDesKey;
			return this;
		}


		public Builder setAlipayDesKeySort(int[] alipayDesKeySort) {
			c.alipayDesKeySort = alipayDesKeySort;
			return this;
		}
				
		/**
		 * The set drops duplicates, so adding the same device id twice has no effect.
		 */
		public Builder addExDeviceId(String deviceId){
			c.mExcludeDeviceIds.add(deviceId);
			return this;
		}
		
		/**
		 * No field is validated; unset values stay null until a getter in Pay returns them.
		 */
		public PayConfig create(){
			return c;
		}
	}
}
