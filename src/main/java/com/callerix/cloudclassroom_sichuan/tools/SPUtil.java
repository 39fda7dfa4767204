/*
 * Persists one Login object in the private SharedPreferences file "login". saveLogin
 * Java-serializes it and stores the Base64 text under key "login", getLogin reverses that, and
 * clearSP wipes the file. getLogin returns null when nothing is stored or when the stored text
 * fails Base64 decoding or deserialization, for example after Login's class no longer matches the
 * stored form.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.callerix.cloudclassroom_sichuan.bean.Login;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPUtil {

	private Activity ctx;
	public SPUtil(Activity ctx){
		super();
		this.ctx = ctx;
	}
	public void saveLogin(Login mLogin){
		ByteArrayOutputStream baos;
		try {
			baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			// Login must be serializable; otherwise writeObject throws an IOException, which is
			// only logged, and nothing is saved.
			out.writeObject(mLogin);
			SharedPreferences spLogin = ctx.getSharedPreferences("login", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spLogin.edit();
			String mLoginStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString("login", mLoginStr);
			// commit writes synchronously, so getLogin sees the value as soon as this returns.
			editor.commit();
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Login getLogin(){
		Login mLogin = null;
		SharedPreferences spLogin = ctx.getSharedPreferences("login", Context.MODE_PRIVATE);
		String loginStr = spLogin.getString("login", "");
		if(!TextUtils.isEmpty(loginStr)){
			ByteArrayInputStream bais;
			try {
				bais = new ByteArrayInputStream(Base64.decode(loginStr.getBytes(), Base64.DEFAULT));
				ObjectInputStream in = new ObjectInputStream(bais);
				mLogin = (Login) in.readObject();
				in.close();
			} catch (IOException e) {
			} catch (ClassNotFoundException e) {
			}
		}
		return mLogin;
		
	}
	public void clearSP(){
		SharedPreferences spLogin = ctx.getSharedPreferences("login", Context.MODE_PRIVATE);
		// Clears every key in the "login" file, not only the saved Login.
		spLogin.edit().clear().commit();
	}
}
