/*
 * Shows one app's details and lets the user add that app to the blacklist table or remove it.
 * onCreate copies the intent extras into fields, and createView looks up the views.
 * setViewProperty then fills the header and wires the buttons, so it must run after both. Whether
 * the main button adds or removes is fixed once, by whether the info extra was present.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.push.apputil.Common;
import com.drarafen.push.bean.BlackName;
import com.drarafen.push.header.HeaderLayout;

/*
 * 广告明细页面
 */
public class InfoActivity extends Activity{
	
	private String appName;
	private String packagename;
	private Bitmap bm;
	private String info;
	
	private HeaderLayout headerlayout;
	private Button back;
	private Button addBlack;
	private TextView guanggao_tx;
	
	/**
	 * Expects the extras "bitmap", "name", "package" and "info"; in add mode also "version",
	 * "guanggao", "jifenqiang" and "tuisong". Any extra that is missing is read as null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infoactivity);		
		Intent it = getIntent();
		bm = it.getParcelableExtra("bitmap");
		appName = it.getStringExtra("name");
		packagename = it.getStringExtra("package");
		info = it.getStringExtra("info");
		createView();
		setViewProperty();
	}

	private void createView(){
		headerlayout = (HeaderLayout) this.findViewById(R.id.info_headerlayout);
		addBlack = (Button) this.findViewById(R.id.addbalck_btn);
		back = (Button)this.findViewById(R.id.back);
		guanggao_tx = (TextView) this.findViewById(R.id.guanggao_tx);
		// The bold typeface plus fake bold on the paint makes the label render bold even when the
		// font has no bold variant.
		guanggao_tx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    TextPaint paint = guanggao_tx.getPaint();  
	    paint.setFakeBoldText(true);  
	}
	
	private void setViewProperty(){
		headerlayout.getHeader_title_layout().setVisibility(View.VISIBLE);
		headerlayout.getHeader_under_layout().setVisibility(View.VISIBLE);
		headerlayout.getFirst_tx().setText("应用黑名单");
		headerlayout.getUnder_tx().setText("广  告  明  细");
		headerlayout.getTitle_tx().setText(appName);
		headerlayout.getTitle_tx().setTextSize(26);
		// The label always reads "none" here; nothing in this class changes it afterwards.
		guanggao_tx.setText("无");
		// A non-null info extra puts the button in remove mode; otherwise the button builds a new
		// entry from the extras.
		if(info != null){
			addBlack.setText("移除黑名单");
			addBlack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Database db = new Database(Common.DBPATH);
					// Deletes every row of APPNAME_LIBRARY whose package column equals
					// packagename, passed as a bound argument. For example, com.example.app
					// removes all its rows, and nothing if it was never added.
					String where = Database.APACKAGENAME + "=?";
					String[] whereValues = { packagename };
					db.delete(Database.APPNAME_LIBRARY, where, whereValues);
					Toast.makeText(InfoActivity.this, "移除成功", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			addBlack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the launching intent at click time for the remaining fields; a
					// missing extra becomes a null field in the BlackName.
					Intent it = getIntent();
					Database db = new Database(Common.DBPATH);
					db.addToBlackName(new BlackName(appName, it.getStringExtra("version"), packagename,
							it.getStringExtra("guanggao"), it.getStringExtra("jifenqiang"),
							it.getStringExtra("tuisong")));
					Toast.makeText(InfoActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				}
			});
		}
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event){
    	// Back finishes the screen, but every key, back included, is reported as unhandled by
    	// returning false.
    	if(keyCode == KeyEvent.KEYCODE_BACK){			
			this.finish();
    	}		
		return false;
    }
	
}
