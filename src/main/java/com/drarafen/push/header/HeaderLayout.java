/*
 * A reusable header bar. The constructor inflates a fixed layout, bolds its three text views and
 * adds the inflated view as its only child. The getters hand those inner views to the owning
 * screen so it can set their texts and show or hide the two sections.
 */
package com.drarafen.push.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.push.main.R;

public class HeaderLayout extends LinearLayout {
	
	private Context mContext;
	private View view;
	private LinearLayout header_title_layout,header_under_layout;
	private TextView title_tx,under_tx,first_tx;
	
	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated with no parent, so the root's XML layout params are dropped; the explicit
		// full-width, wrap-height params passed to addView below replace them.
		view = LayoutInflater.from(context).inflate(R.layout.heardlayout,null);
		header_title_layout = (LinearLayout)view.findViewById(R.id.header_title_layout);
		first_tx = (TextView)view.findViewById(R.id.first_tx);
		title_tx = (TextView)view.findViewById(R.id.title_tx);
		under_tx = (TextView)view.findViewById(R.id.under_txt);
		header_under_layout = (LinearLayout)view.findViewById(R.id.header_under_layout);
		// Bold typeface plus fake-bold paint, so text is drawn heavy even when the font has no
		// bold face.
		first_tx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗字体
		first_tx.getPaint().setFakeBoldText(true);
		title_tx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title_tx.getPaint().setFakeBoldText(true);
		under_tx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		under_tx.getPaint().setFakeBoldText(true);
		addView(view,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	}
	
	public LinearLayout getHeader_title_layout(){
		return header_title_layout;
	}
	
	public LinearLayout getHeader_under_layout(){
		return header_under_layout;
	}
	
	public TextView getTitle_tx(){
		return title_tx;
	}
	
	public TextView getFirst_tx(){
		return first_tx;
	}
	
	public TextView getUnder_tx(){
		return under_tx;
	}
	

}
