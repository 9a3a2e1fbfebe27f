/*
 * Returns the single private preferences file that holds the use count read and written by
 * AuthRemote.
 */
package com.dalranix.paylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Pay_SharedPreferencesUtils {

	public static SharedPreferences getMinJieKaiFaPreferences(Context context){
		return context.getSharedPreferences("__com_dalranix_pay.properties", Context.MODE_PRIVATE);
	}

}
