/*
 * Maps bracketed emoticon tags to mipmap drawable resource ids and turns a tag into a Drawable for
 * a given Context. A static table is filled once when the class loads, and getEmoticonDrawable
 * reads that shared table; a tag with no entry yields null instead of throwing.
 */
package com.elbevik.app.child.common.util.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.elbevik.app.child.R;

import java.util.HashMap;

public class EmoticonParser {
	/**
	 * Public and mutable, so any caller can add or replace entries; it holds 45 keys of the form
	 * "[//faceN]" for N from 1 to 45, each paired with R.mipmap.faceN.
	 */
	public static HashMap<String, Integer> emoticons = new HashMap<String, Integer>();

	static {
		emoticons.put("[//face1]", R.mipmap.face1);
		emoticons.put("[//face2]", R.mipmap.face2);
		emoticons.put("[//face3]", R.mipmap.face3);
		emoticons.put("[//face4]", R.mipmap.face4);
		emoticons.put("[//face5]", R.mipmap.face5);
		emoticons.put("[//face6]", R.mipmap.face6);
		emoticons.put("[//face7]", R.mipmap.face7);
		emoticons.put("[//face8]", R.mipmap.face8);
		emoticons.put("[//face9]", R.mipmap.face9);
		emoticons.put("[//face10]", R.mipmap.face10);
		emoticons.put("[//face11]", R.mipmap.face11);
		emoticons.put("[//face12]", R.mipmap.face12);
		emoticons.put("[//face13]", R.mipmap.face13);
		emoticons.put("[//face14]", R.mipmap.face14);
		emoticons.put("[//face15]", R.mipmap.face15);
		emoticons.put("[//face16]", R.mipmap.face16);
		emoticons.put("[//face17]", R.mipmap.face17);
		emoticons.put("[//face18]", R.mipmap.face18);
		emoticons.put("[//face19]", R.mipmap.face19);
		emoticons.put("[//face20]", R.mipmap.face20);
		emoticons.put("[//face21]", R.mipmap.face21);
		emoticons.put("[//face22]", R.mipmap.face22);
		emoticons.put("[//face23]", R.mipmap.face23);
		emoticons.put("[//face24]", R.mipmap.face24);
		emoticons.put("[//face25]", R.mipmap.face25);
		emoticons.put("[//face26]", R.mipmap.face26);
		emoticons.put("[//face27]", R.mipmap.face27);
		emoticons.put("[//face28]", R.mipmap.face28);
		emoticons.put("[//face29]", R.mipmap.face29);
		emoticons.put("[//face30]", R.mipmap.face30);
		emoticons.put("[//face31]", R.mipmap.face31);
		emoticons.put("[//face32]", R.mipmap.face32);
		emoticons.put("[//face33]", R.mipmap.face33);
		emoticons.put("[//face34]", R.mipmap.face34);
		emoticons.put("[//face35]", R.mipmap.face35);
		emoticons.put("[//face36]", R.mipmap.face36);
		emoticons.put("[//face37]", R.mipmap.face37);
		emoticons.put("[//face38]", R.mipmap.face38);
		emoticons.put("[//face39]", R.mipmap.face39);
		emoticons.put("[//face40]", R.mipmap.face40);
		emoticons.put("[//face41]", R.mipmap.face41);
		emoticons.put("[//face42]", R.mipmap.face42);
		emoticons.put("[//face43]", R.mipmap.face43);
		emoticons.put("[//face44]", R.mipmap.face44);
		emoticons.put("[//face45]", R.mipmap.face45);
	}

	/**
	 * Returns null when the lookup or resource load fails, since every exception is printed and
	 * swallowed; callers must check for null before using the result.
	 */
	public static Drawable getEmoticonDrawable(Context context, String key) {
		Drawable drawable = null;
		try {
			// For an unknown key such as "[//face46]", get returns null and the intValue unboxing
			// throws a NullPointerException, which the catch turns into a null result.
			drawable = ContextCompat.getDrawable(context, emoticons.get(key).intValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
